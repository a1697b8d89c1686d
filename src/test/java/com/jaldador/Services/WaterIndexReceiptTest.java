/*
 * Drives the water-index receipt list of unit B2 through one confirmation. Both yearly receipts
 * must start unfilled. The 2026 receipt is opened, given a contact whose phone the form refuses,
 * then a valid phone, and submitted. Only that row must turn filled. Reopened, it must be
 * read-only, and the server must hold it as received with the typed contact.
 */
package com.jaldador.Services;

import static com.jaldador.Services.WaterBalanceTest.backTo;
import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.WaterBalanceTest.clickRow;
import static com.jaldador.Services.WaterBalanceTest.dialogText;
import static com.jaldador.Services.WaterBalanceTest.next;
import static com.jaldador.Services.WaterBalanceTest.openUnitScreen;
import static com.jaldador.Services.QuarterReportTest.post;
import static com.jaldador.Services.WaterBalanceTest.type;
import static com.jaldador.Services.WaterBalanceTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The yearly water-index receipts (Service tab item 25) of a bound unit: confirmed once, then shown as confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WaterIndexReceiptTest {

    @Test
    public void confirmAReceiptOnceThenItShowsAsConfirmed() throws Exception {
        // openUnitScreen opens the unit's screen under the named service item, and the list must
        // show the unit's user number 100001.
        Activity list = openUnitScreen("B2", "水指标回执");
        waitText(list, "2025年度计划用水指标回执单 | 未填写 | 2026年度计划用水指标回执单 | 未填写");
        assertTrue(AppDriver.shown(list).contains("用户号 ： 100001"));

        clickRow(list, "2026年度计划用水指标回执单");
        Activity info = next(list);
        waitText(info, "东方纺织有限公司二厂");
        // The first phone, beginning 128, makes the submit raise a dialog asking for a correct
        // number, so nothing is sent until it is retyped.
        type(info, R.id.c_person, "孙丽");
        type(info, R.id.c_phone, "12812345678");
        click(info.findViewById(R.id.bup));
        assertTrue(dialogText().contains("请填写联系人的正确联系电话"));
        type(info, R.id.c_phone, "13812345678");
        click(info.findViewById(R.id.bup));
        // backTo waits for the info screen to close and for the 2026 row to read filled; the 2025
        // row must stay untouched.
        backTo(list, info, "2026年度计划用水指标回执单 | 已填写");
        assertTrue(AppDriver.shown(list).contains("2025年度计划用水指标回执单 | 未填写"));

        // Opened again it shows what was confirmed, read-only.
        clickRow(list, "2026年度计划用水指标回执单");
        Activity again = next(list);
        waitText(again, "孙丽 | 联系电话 | 13812345678");
        // The button bar is hidden and the contact field is disabled, so a confirmed receipt
        // cannot be submitted twice.
        assertEquals(View.GONE, again.findViewById(R.id.linear).getVisibility());
        assertFalse(again.findViewById(R.id.c_person).isEnabled());
        // The server is asked directly, with the id and token saved at login, so the check does
        // not depend on what the screen shows.
        JSONObject stored = post("appAnnualTargetController/getList", "USER_ID", SPUtil.getString("UserId"), "TOKEN", SPUtil.getString("Token"),
                "businessCode", "100001", "year", "2026").getJSONObject("data");
        assertEquals("1", stored.getString("is_receive"));
        assertEquals("孙丽", stored.getString("CONTACTS"));
    }
}

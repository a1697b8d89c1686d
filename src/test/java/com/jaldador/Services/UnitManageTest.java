/*
 * Sets up a unit and a user bound to it through direct server calls, then logs in as staff and
 * edits that unit on screen. It opens unit management, finds the unit by search and checks the
 * bound user's screen. Changing the trade clears the economic class, so the class is picked again
 * before water objects are added. The final server read checks trade, class and water objects
 * together. choose and numberPicker turn the first NumberPicker in the latest dialog.
 */
package com.jaldador.Services;

import static com.jaldador.Services.WaterBalanceTest.backTo;
import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.WaterBalanceTest.clickRow;
import static com.jaldador.Services.WaterBalanceTest.dialogClick;
import static com.jaldador.Services.WaterBalanceTest.dialogText;
import static com.jaldador.Services.WaterBalanceTest.login;
import static com.jaldador.Services.WaterBalanceTest.next;
import static com.jaldador.Services.WaterBalanceTest.pickerOk;
import static com.jaldador.Services.QuarterReportTest.post;
import static com.jaldador.Services.WaterBalanceTest.serviceItem;
import static com.jaldador.Services.WaterBalanceTest.type;
import static com.jaldador.Services.WaterBalanceTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Weight.FairySearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Unit management for the authority's staff (Service tab item 15): find a unit, see who bound it, edit it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UnitManageTest {

    @Test
    public void editAUnitsAddressTradeClassAndWaterObjects() throws Exception {
        AppDriver.startServer();
        AppDriver.onWifi();
        // A unit the staff added, and a user who bound it.
        JSONObject staff = post("appSWTUser/appSWTLogin", "USERNAME", "13900000001", "PASSWORD", "Staff123456");
        // The suffix is the nanosecond clock modulo 100000, e.g. a reading ending in 123456 adds
        // 23456, so the search below finds this unit by name.
        String name = "城南印染厂" + (System.nanoTime() % 100000);
        String unit = post("appWaterRegulation/createUnit", "USER_ID", staff.getJSONObject("USER").getString("USER_ID"), "TOKEN", staff.getString("TOKEN"),
                "TYPE", "2", "BUSINESS_NAME", name, "ADDRESS", "城西区染坊街3号", "BUSINESS_CODE", "400123", "TYSHXY_CODE", "91320100000000123Q",
                "ZIP_CODE", "210002", "TRADE_MANAGE_ID", "T1", "ADDRESS_CITY_ID", "A2", "GMFL_CODE", "C1761", "WADING_OBJECT", "生产用水").getString("BUSINESS_ID");
        // Five fixed digits plus a zero-padded six-digit suffix give an 11-digit number; a suffix
        // of 42 gives 13628000042.
        String phone = "13628" + String.format("%06d", System.nanoTime() % 1000000);
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "1");
        // The sign-up code is read back from the server for the number that just requested it.
        post("appSWTUser/swtuserInfoAdd", "USERNAME", phone, "SIGN_CODE", server.UserApi.code(phone, "1"),
                "NAME", "周敏", "PASSWORD", "secret1", "USER_IDEN_TYPE_ID", "2");
        JSONObject user = post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", "secret1");
        // Binding sends the same unit code the unit was created with.
        post("appBusiness/binding", "USER_ID", user.getJSONObject("USER").getString("USER_ID"), "TOKEN", user.getString("TOKEN"),
                "BUSINESS_ID", unit, "BUSINESS_CODE", "400123");
        JSONObject login = login("13900000001", "Staff123456");

        Activity areas = serviceItem("单位管理");
        waitText(areas, "城西区");
        // The "all" button lists units of every area rather than one area.
        click(areas.findViewById(R.id.all));
        Activity units = next(areas);
        waitText(units, "市第一中学");
        FairySearchView search = units.findViewById(R.id.search_view);
        search.setSearchText("印染");
        click(AppDriver.findText(search, "搜索"));
        assertTrue(AppDriver.waitUntil(() -> !AppDriver.shown(units).contains("市第一中学")));
        waitText(units, name + " | 城西区染坊街3号");

        clickRow(units, name);
        Activity edit = next(units);
        waitText(edit, "91320100000000123Q");
        // This row opens the screen of users bound to the unit, which must show the user made
        // above.
        click(edit.findViewById(R.id.ll_old));
        Activity bound = next(edit);
        waitText(bound, "匹配人: 周敏 | 匹配人电话: " + phone);
        bound.finish();

        type(edit, R.id.c_address, "城西区染坊街5号");
        // The trade row answers only once the screen's trade list has arrived.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The trade row is tapped until a new dialog appears, because the tap does nothing before
        // the list arrives.
        assertTrue(AppDriver.waitUntil(() -> edit.findViewById(R.id.llh).performClick() && org.robolectric.shadows.ShadowDialog.getLatestDialog() != before));
        // Index 1 picks the second trade; the final check expects 服务业 as its name.
        choose(1);
        // The class picked for the old trade is cleared with it: sending now asks for a new one.
        click(edit.findViewById(R.id.up));
        // The prompt is read from the screen; the dialog showing it is dismissed so the class
        // picker becomes the latest dialog.
        assertTrue(AppDriver.shown(edit).contains("请选择国民经济分类"));
        ShadowDialog.getLatestDialog().dismiss();
        click(edit.findViewById(R.id.ll_economic));
        assertTrue(AppDriver.waitUntil(() -> dialogText().contains("国民经济分类")));
        pickerOk();
        click(edit.findViewById(R.id.ll_water));
        assertTrue(AppDriver.waitUntil(() -> dialogText().contains("绿化用水")));
        // Choosing 绿化用水 adds to the object the unit was created with, giving "生产用水,绿化用水".
        dialogClick("绿化用水");
        dialogClick("确定");
        System.out.println("== edit: " + AppDriver.shown(edit));
        click(edit.findViewById(R.id.up));
        backTo(units, edit, name + " | 城西区染坊街5号");

        JSONObject saved = post("appBusiness/getBusinessInfo", "USER_ID", login.getJSONObject("USER").getString("USER_ID"),
                "TOKEN", login.getString("TOKEN"), "BUSINESS_ID", unit).getJSONObject("varData");
        assertEquals("服务业 | O8010 | 生产用水,绿化用水", saved.getString("TRADE_NAME") + " | " + saved.getString("GMFL_CODE") + " | " + saved.getString("WADING_OBJECT"));
    }

    /** Turns the picker shown last to the item at index, then "确定". */
    static void choose(int index) {
        // Only the first picker found depth-first is turned; numberPicker returns null when the
        // dialog holds none.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        numberPicker(root).setValue(index);
        pickerOk();
    }

    /**
     * The search is depth-first and stops at the first match.
     */
    private static NumberPicker numberPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker p = numberPicker(((ViewGroup) v).getChildAt(i));
            if (p != null) return p;
        }
        return null;
    }
}

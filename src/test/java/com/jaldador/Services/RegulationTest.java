/*
 * Logs in as staff, opens the supervision item and finds a unit by search. It fills, saves,
 * reopens and generates the unit's inspection record, then adds a new unit past the similar-name
 * check. Screens open through WaterBalanceTest's next, resume and backTo, which share maps of
 * started intents and controllers, so every screen has to be opened with next. field and row find
 * a form row by name across each ListView whose adapter holds QuestionSecondBean items.
 */
package com.jaldador.Services;

import static com.jaldador.Services.WaterBalanceTest.backTo;
import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.WaterBalanceTest.clickRow;
import static com.jaldador.Services.WaterBalanceTest.dialogClick;
import static com.jaldador.Services.WaterBalanceTest.login;
import static com.jaldador.Services.WaterBalanceTest.next;
import static com.jaldador.Services.WaterBalanceTest.pickerOk;
import static com.jaldador.Services.QuarterReportTest.post;
import static com.jaldador.Services.WaterBalanceTest.resume;
import static com.jaldador.Services.WaterBalanceTest.rowAction;
import static com.jaldador.Services.WaterBalanceTest.serviceItem;
import static com.jaldador.Services.WaterBalanceTest.type;
import static com.jaldador.Services.WaterBalanceTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Weight.FairySearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Water-saving supervision for the authority's staff (Service tab item 1): areas, units, a unit's report, a new unit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegulationTest {

    @Test
    public void findAUnitFillSaveAndGenerateItsReportThenAddAUnit() throws Exception {
        AppDriver.startServer();
        AppDriver.onWifi();
        // login saves the user id and token through SaveInfoHandleUtils, and the later post calls
        // read them back from SPUtil.
        login("13900000001", "Staff123456");
        Activity areas = serviceItem("节水监管");
        waitText(areas, "城东区");
        clickRow(areas, "城东区");
        Activity units = next(areas);
        waitText(units, "东方纺织有限公司");
        FairySearchView search = units.findViewById(R.id.search_view);
        search.setSearchText("一中");
        click(AppDriver.findText(search, "搜索"));
        // The search result comes asynchronously, so the test waits until the first unit is gone
        // before looking for the matching one and its unreported status.
        assertTrue(AppDriver.waitUntil(() -> !AppDriver.shown(units).contains("东方纺织有限公司")));
        waitText(units, "市第一中学 | 未报告");

        // The unit's report of this year: fill and save.
        clickRow(units, "市第一中学");
        Activity reports = next(units);
        waitText(reports, "节水监督检查记录表 | 去填报");
        Activity form = rowAction(reports, "节水监督检查记录表", "数据填报");
        // The unit's credit code showing means the form's data has loaded.
        waitText(form, "12320100000000004D");
        assertTrue(AppDriver.shown(form).contains("公共机构"));
        click(form.findViewById(R.id.next));
        waitText(form, "检查日期");
        // The date and conclusion pickers are accepted at their first choice; the reopened form
        // must show "合格" as the conclusion.
        field(form, "检查日期").getTextView().performClick();
        pickerOk();
        field(form, "上年度取用水量(m3)").getEditText().setText("3650");
        // Asking for the row's view lets the "是" option inside that row be found and tapped.
        AppDriver.findText((View) row(form, "是否安装用水计量设施", true), "是").performClick();
        field(form, "检查结论").getTextView().performClick();
        pickerOk();
        click(form.findViewById(R.id.next));
        dialogClick("确定");
        assertTrue(AppDriver.waitUntil(form::isFinishing));
        // The form closed by itself rather than through backTo, so the list is paused and resumed
        // here to make it reload.
        resume(reports);
        waitText(reports, "节水监督检查记录表 | 已填报 未提交");

        // Opened again it shows the answers; then the report is generated.
        form = rowAction(reports, "节水监督检查记录表", "数据填报");
        waitText(form, "12320100000000004D");
        click(form.findViewById(R.id.next));
        assertEquals("3650", field(form, "上年度取用水量(m3)").getEditText().getText().toString());
        assertEquals("合格", field(form, "检查结论").getTextView().getText().toString());
        // The form is closed without saving; the answers checked above come from the earlier save.
        form.finish();
        resume(reports);
        rowAction(reports, "节水监督检查记录表", "生成报表");
        dialogClick("确定");
        waitText(reports, "节水监督检查记录表 | 已提交");
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        JSONObject row = post("appWaterRegulation/getReportList", "USER_ID", SPUtil.getString("UserId"), "TOKEN", SPUtil.getString("Token"),
                "BUSINESS_ID", "B4", "DATE_YEAR", year).getJSONArray("varList").getJSONObject(0);
        // A non-empty create id on this year's first row shows that generating stored the report.
        assertTrue(row.getString("WATER_REGULATION_CREATE_ID").length() > 0);
        click(reports.findViewById(R.id.title_back));
        // backTo waits for the reports screen to finish, hands its result to the units list and
        // waits for the new status.
        backTo(units, reports, "市第一中学 | 已报告");

        // A new unit of a similar name: the check lists the unit there is, then it is added anyway.
        click(units.findViewById(R.id.right_text));
        Activity add = next(units);
        type(add, R.id.c_name, "市第一中学分校");
        type(add, R.id.c_address, "城东区学府路9号");
        type(add, R.id.c_social, "12320100000000009X");
        type(add, R.id.c_zip, "210001");
        // The trade row answers only once the screen's trade and region lists have arrived.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // performClick returns true once a listener runs, but the tap is retried until a dialog
        // other than the previous latest one appears, so it only passes when a picker has really
        // opened.
        assertTrue(AppDriver.waitUntil(() -> add.findViewById(R.id.llh).performClick() && org.robolectric.shadows.ShadowDialog.getLatestDialog() != before));
        pickerOk();
        click(add.findViewById(R.id.llc));
        pickerOk();
        click(add.findViewById(R.id.ll_economic));
        // The economic class list arrives after the tap, so the picker is accepted only once its
        // title shows.
        assertTrue(AppDriver.waitUntil(() -> WaterBalanceTest.dialogText().contains("国民经济分类")));
        pickerOk();
        click(add.findViewById(R.id.ll_water));
        assertTrue(AppDriver.waitUntil(() -> WaterBalanceTest.dialogText().contains("生活用水")));
        dialogClick("生活用水");
        dialogClick("确定");
        // The first choice of each picker gives these four labels, read from the first text of
        // each field.
        assertEquals("工业 | 城东区 | 木竹浆制造 | 生活用水", String.join(" | ", AppDriver.texts(add.findViewById(R.id.c_hang)).get(0),
                AppDriver.texts(add.findViewById(R.id.c_qu)).get(0), AppDriver.texts(add.findViewById(R.id.c_economic)).get(0),
                AppDriver.texts(add.findViewById(R.id.c_water)).get(0)));
        click(add.findViewById(R.id.up));
        // Submitting a name close to an existing unit shows this list first; "继续新增" confirms the
        // add anyway.
        assertTrue(AppDriver.waitUntil(() -> WaterBalanceTest.dialogText().contains("系统中已存在以下相似单位")));
        assertTrue(WaterBalanceTest.dialogText().contains("市第一中学 | 300052"));
        dialogClick("继续新增");
        backTo(units, add, "市第一中学分校");
        System.out.println("== units: " + AppDriver.shown(units));
        // The new unit is looked up on the server by its name to check that the typed address was
        // stored.
        JSONObject added = post("appBusiness/getList", "USER_ID", SPUtil.getString("UserId"), "TOKEN", SPUtil.getString("Token"),
                "keywords", "市第一中学分校", "showCount", "10", "currentPage", "1").getJSONArray("varList").getJSONObject(0);
        assertEquals("城东区学府路9号", added.getString("ADDRESS"));
    }

    /** The form row of this name, as its page's adapter holds it. */
    static QuestionSecondBean field(Activity form, String name) {
        return (QuestionSecondBean) row(form, name, false);
    }

    /** The form row of this name: its bean, or its view. */
    static Object row(Activity form, String name, boolean view) {
        List<ListView> lists = new ArrayList<>();
        lists(form.getWindow().getDecorView(), lists);
        for (ListView rows : lists)
            for (int i = 0; i < rows.getAdapter().getCount(); i++)
                if (((QuestionSecondBean) rows.getAdapter().getItem(i)).getName().equals(name))
                    return view ? rows.getChildAt(i - rows.getFirstVisiblePosition()) : rows.getAdapter().getItem(i);
        throw new AssertionError("no field " + name + " in " + AppDriver.shown(form));
    }

    private static void lists(View v, List<ListView> out) {
        // Only lists with at least one item whose first item is a QuestionSecondBean count, and
        // the walk still goes on into every ViewGroup's children.
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0
                && ((ListView) v).getAdapter().getItem(0) instanceof QuestionSecondBean) out.add((ListView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }
}

/*
 * Drives the construction-site water flow as a logged-in user of unit B5. The list first refuses
 * the water plan until the basic-information page is filled. The test then fills that page and a
 * licence row with an uploaded photo, saves, and reopens it to see the server's copy. It next
 * fills one month of the water plan, checks the server stored the report, and reopens it to see
 * the month again. Screens the app starts are built with next, results go back by hand through
 * returnTo, and the list is resumed so its status labels refresh.
 */
package com.jaldador.Services;

import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.WaterBalanceTest.dialogText;
import static com.jaldador.Services.OverQuotaReportTest.field;
import static com.jaldador.Services.OverQuotaReportTest.file;
import static com.jaldador.Services.OverQuotaReportTest.in;
import static com.jaldador.Services.OverQuotaReportTest.login;
import static com.jaldador.Services.OverQuotaReportTest.next;
import static com.jaldador.Services.OverQuotaReportTest.open;
import static com.jaldador.Services.OverQuotaReportTest.pickMedia;
import static com.jaldador.Services.QuarterReportTest.post;
import static com.jaldador.Services.OverQuotaReportTest.resume;
import static com.jaldador.Services.OverQuotaReportTest.tap;
import static com.jaldador.Services.OverQuotaReportTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Services.view.BuildingActivity;
import com.jaldador.Utils.ToolUtil.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Construction-site water reports (opened by intent at BuildingActivity): the unit page with a licence, then the water plan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuildingReportTest {

    @Test
    public void unitPageLicenceAndMonthlyVolumeComeBackOnReopening() throws Exception {
        login("13782000001", "B5");
        Activity list = open(BuildingActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuildingActivity.class).putExtra("title", "建筑工地用水"));
        // year is used in the report-list query after the plan is saved.
        String base = "建筑工地用水基本信息", plan = "施工用水计划", year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding one gives the 1 to 12 number used in the month
        // labels, e.g. 5 for "5月".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        waitText(list, base + " | 去填报");
        // Tapping the plan before the basic page is filled only shows a prompt naming that page.
        tap(list, plan);
        waitText(list, "请先填报" + base);

        // The unit page, then a licence row with its photo.
        tap(list, base);
        Activity form = next(list);
        waitText(form, "请查看填写说明");
        field(form, "施工单位名称").getEditText().setText("滨江建设工程有限公司");
        field(form, "项目名称").getEditText().setText("滨江机械厂二期厂房");
        field(form, "施工地址").getEditText().setText("高新区滨江路88号");
        field(form, "建筑面积(m2)").getEditText().setText("2000");
        click(field(form, "计划竣工日期").getTextView());
        // Accepting the date picker's positive button sets the planned completion date to whatever
        // the picker shows.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(form.findViewById(R.id.next));
        click(in(form, "营业执照", R.id.buttonlinearadd));
        Activity licences = next(form);
        ListView rows = licences.findViewById(R.id.list_add);
        // The licence list is waited on until it has laid out exactly one row, which the test then
        // types into.
        assertTrue(AppDriver.waitUntil(() -> rows.getChildCount() == 1));
        ((EditText) rows.getChildAt(0).findViewById(R.id.editV)).setText("91320100MA1XY2Z3");
        click(rows.getChildAt(0).findViewById(R.id.a_image));
        // The image pick is answered with licence.png, and the screen reports 上传成功 once the upload
        // is done.
        pickMedia(file("licence.png"), "image/png");
        waitText(licences, "上传成功");
        click(licences.findViewById(R.id.right_text));
        // Robolectric does not deliver activity results by itself, so returnTo hands the licence
        // screen's result to the form, which then labels the row 已上传.
        returnTo(form, licences);
        assertEquals("已上传", ((TextView) in(form, "营业执照", R.id.buttonadd)).getText().toString());
        click(form.findViewById(R.id.next));
        // Saving with fields left empty brings a warning dialog; confirming it still saves and
        // closes the form.
        assertTrue(dialogText(), dialogText().contains("部分内容为空"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(AppDriver.waitUntil(form::isFinishing));
        // Resuming the list makes it reload, so the basic row now reads 已填报.
        resume(list);
        waitText(list, base + " | 已填报");

        // Reopened: the answers and the licence row come back from the server.
        tap(list, base);
        Activity again = next(list);
        // Waiting for the project name shows the reopened form has loaded the saved answers before
        // the area is compared.
        waitText(again, "滨江机械厂二期厂房");
        assertEquals("2000", field(again, "建筑面积(m2)").getEditText().getText().toString());
        click(in(again, "营业执照", R.id.buttonlinearadd));
        Activity licences2 = next(again);
        ListView rows2 = licences2.findViewById(R.id.list_add);
        assertTrue(AppDriver.waitUntil(() -> rows2.getChildCount() == 1
                && "91320100MA1XY2Z3".equals(((EditText) rows2.getChildAt(0).findViewById(R.id.editV)).getText().toString())));
        // Both screens are finished directly because nothing on them was changed.
        licences2.finish();
        again.finish();

        // The water plan: 2000 m2 at the quota of 0.8 gives 1600 m3, of which this month takes 600.
        tap(list, plan);
        Activity water = next(list);
        waitText(water, "1600");
        click(water.findViewById(R.id.next));
        click(in(water, "月度用水计划", R.id.buttonlinearadd));
        Activity volume = next(water);
        ListView years = volume.findViewById(R.id.list_add);
        assertTrue(AppDriver.waitUntil(() -> years.getAdapter().getCount() > 0));
        // Clicking the first year row opens the monthly-volume dialog; its memo shows the volume
        // not yet given to any month, all 1600 before typing.
        years.performItemClick(null, 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("1600", ((TextView) edit.findViewById(R.id.memoTv)).getText().toString());
        monthInput(edit, month).setText("600");
        // The remainder updates as the text changes: 1600 - 600 = 1000.
        assertTrue(AppDriver.waitUntil(() -> "1000".equals(((TextView) edit.findViewById(R.id.memoTv)).getText().toString())));
        click(edit.findViewById(R.id.ok));
        // Leaving by the back button still returns a result, after which the row reads 已填写.
        click(volume.findViewById(R.id.title_back));
        returnTo(water, volume);
        assertEquals("已填写", ((TextView) in(water, "月度用水计划", R.id.buttonadd)).getText().toString());
        click(water.findViewById(R.id.next));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(AppDriver.waitUntil(water::isFinishing));
        // The second entry of the server's data array is taken as the water-plan report; a
        // non-empty jzsg_report_info_id shows it was stored.
        JSONObject saved = post("appJzsg/getReportList", "USER_ID", SPUtil.getString("UserId"), "TOKEN", SPUtil.getString("Token"),
                "business_id", "B5", "date_year", year).getJSONArray("data").getJSONObject(1);
        assertTrue(saved.toJSONString(), saved.getString("jzsg_report_info_id").length() > 0);

        // Reopened, the plan shows the month's volume again.
        resume(list);
        waitText(list, plan + " | 已填报");
        tap(list, plan);
        Activity water2 = next(list);
        waitText(water2, "1600");
        click(water2.findViewById(R.id.next));
        click(in(water2, "月度用水计划", R.id.buttonlinearadd));
        Activity volume2 = next(water2);
        // The volume list shows each filled month as number, 月, colon and volume, e.g. "5月:600".
        waitText(volume2, month + "月:600");
        // Prints the screen's shown text to the test output.
        System.out.println("== plan: " + AppDriver.shown(volume2));
    }

    /** The input of a month in the monthly volume dialog, scrolled into view. */
    private static EditText monthInput(Dialog d, int month) {
        // A ListView only creates rows near its shown position, so each wait round scrolls the
        // zero-based list to month - 1 and rescans the created children for the row titled, e.g.,
        // "7月"; the one-element array lets the lambda hand back the input it found.
        ListView months = d.findViewById(R.id.listl);
        EditText[] found = new EditText[1];
        assertTrue(AppDriver.waitUntil(() -> {
            months.setSelection(month - 1);
            for (int i = 0; i < months.getChildCount(); i++)
                if ((month + "月").equals(((TextView) months.getChildAt(i).findViewById(R.id.list_title)).getText().toString()))
                    found[0] = months.getChildAt(i).findViewById(R.id.list_edit);
            return found[0] != null;
        }));
        return found[0];
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing, or there is no result of its own to pass back.
        assertTrue(child.isFinishing());
        // The child's starting intent identifies which request of the parent is answered; the
        // parent gets the child's result code and data, and idle runs what that handler posts.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }
}

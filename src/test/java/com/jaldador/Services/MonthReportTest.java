/*
 * Tests the monthly report reached through the unit routing with flag 14, and two cases where a
 * new login with the same phone ends the session, and holds steps the other report tests reuse.
 * openByFlag binds a fresh phone to a unit and follows the routing screen to the list, and next
 * builds whatever activity the app last started. clickRow, dialogClick, field and fillList find
 * views by their shown text or a row's name, and waitFor advances the app's clock in 20 ms steps
 * until a condition holds. Controllers are returned instead of activities so a test can pause and
 * resume a list to make it reload.
 */
package com.jaldador.Services;

import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.QuarterReportTest.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.view.UnitMatchesInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;


/** The monthly report, from the Service tab's unit routing (flag 14): fill, save, generate, download, send back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MonthReportTest {
    /**
     * Shared counter that gives each openByFlag call its own phone number within the test run.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    @Test
    public void fillSaveGenerateDownloadAndSendBack() throws Exception {
        ActivityController<? extends Activity> list = openByFlag("B1", "14");
        Activity months = list.get();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
        // The list row label for the current month, e.g. "3月用水月报" in March.
        String row = month + "月用水月报";
        // Set before the download step, whose share dialog is answered through its WeChat button.
        AppDriver.weChatInstalled();

        // Fill in: five pages, each checked before the next.
        clickRow(months, row);
        dialogClick("数据填报");
        Activity form = next(months).get();
        waitText(form, "请查看填写说明");
        // The unit name comes prefilled from the bound unit B1.
        assertEquals("东方纺织有限公司", field(form, "单位名称").getEditText().getText().toString());
        click(field(form, "所属行业").getTextView());
        // The industry dialog is confirmed only once its options are listed; confirming picks 工业,
        // as checked below, not the 服务业 that was waited for.
        waitFor(() -> dialogText().contains("服务业"));
        dialogClick("确定");
        click(field(form, "国民经济分类").getTextView());
        dialogClick("确定");
        click(field(form, "涉水对象").getTextView());
        waitFor(() -> dialogText().contains("冷却用水"));
        // The water-object dialog takes several picks; two taps choose both, and the field joins
        // them with a comma.
        dialogClick("生产用水");
        dialogClick("冷却用水");
        dialogClick("确定");
        click(field(form, "填报日期").getTextView());
        dialogClick("确定");
        field(form, "联系人").getEditText().setText("李明");
        field(form, "联系电话").getEditText().setText("13800000011");
        assertEquals("工业", field(form, "所属行业").getTextView().getText().toString());
        assertEquals("生产用水,冷却用水", field(form, "涉水对象").getTextView().getText().toString());
        click(form.findViewById(R.id.next));

        field(form, "总新水量(m3)").getEditText().setText("100");
        // The source split 60 + 40 + 0 matches the total of 100, but the use split 70 + 20 + 0
        // sums to 90, so next is refused with a dialog naming 90; changing the last value to 10
        // brings it to 100 and the page advances.
        fillList(form, "按水源分类", "60", "40", "0");
        fillList(form, "按用途分类", "70", "20", "0");
        click(form.findViewById(R.id.next));
        assertTrue(dialogText(), dialogText().contains("按用途分类值:90"));
        dialogClick("确定");
        fillList(form, "按用途分类", "70", "20", "10");
        click(form.findViewById(R.id.next));

        // The total reuse of 30 is split as 10 + 20 across its two parts.
        field(form, "总重复利用水量(m3)").getEditText().setText("30");
        field(form, "其中间接冷却水循环量(m3)").getEditText().setText("10");
        field(form, "其中工艺水回用量(m3)").getEditText().setText("20");
        click(form.findViewById(R.id.next));
        field(form, "非常规水总量(m3)").getEditText().setText("0");
        click(form.findViewById(R.id.next));
        field(form, "项目名称").getEditText().setText("冷却塔改造");
        click(form.findViewById(R.id.next));
        // Leaving the remaining fields empty still saves, after a dialog warning that some content
        // is empty.
        assertTrue(dialogText(), dialogText().contains("部分内容为空"));
        dialogClick("确定");
        assertTrue(waitFor(form::isFinishing));
        // The report id is MR plus the month padded to two digits: a one-character month such as
        // "3" gives MR03, while "11" gives MR11.
        JSONObject saved = load("appMonthReport/loadText", "MONTHLY_REPORT_ID", "MR" + (month.length() == 1 ? "0" : "") + month, "DATE_YEAR", year, "BUSINESS_ID", "B1");
        assertTrue(saved.toJSONString(), saved.toJSONString().contains("\"value\":\"60\""));
        // The chosen water objects are also stored on the unit's own record.
        assertEquals("生产用水,冷却用水", server.ServiceApi.unit("B1").getString("WADING_OBJECT"));

        // Back on the list the report is filled; generate it.
        back(list);
        waitText(months, "已填报 未提交");
        clickRow(months, row);
        // Generating asks for confirmation; afterwards the row reads 已提交.
        dialogClick("生成报表");
        dialogClick("确定");
        waitText(months, "已提交");

        // A generated report opens read-only.
        clickRow(months, row);
        dialogClick("数据填报");
        Activity readOnly = next(months).get();
        waitText(readOnly, "请查看填写说明");
        // Once generated, the form's inputs are disabled and tapping a choice field only shows a
        // toast.
        assertTrue(!field(readOnly, "联系人").getEditText().isEnabled());
        click(field(readOnly, "所属行业").getTextView());
        assertEquals("已生成报表，无法修改", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((ViewPager) readOnly.findViewById(R.id.viewpager)).setCurrentItem(4);
        AppDriver.idle();
        assertFalse(field(readOnly, "节水措施").getOaResearchDdLists().get(0).getCheckBox().isEnabled());
        click(readOnly.findViewById(R.id.title_back));
        assertTrue(readOnly.isFinishing());

        // Download it and share it.
        clickRow(months, row);
        dialogClick("下载报表");
        assertTrue(waitFor(() -> dialogText().contains("将文件分享到")));
        // The downloaded file is named from 100001, the padded report id and the year, e.g.
        // month-100001-MR03- followed by the year and .xls.
        File xls = new File(com.jaldador.Utils.ToolUtil.DownloadUtil.getDownFile(months), "month-100001-MR" + (month.length() == 1 ? "0" : "") + month + "-" + year + ".xls");
        // Finding the project name typed earlier in the file shows the download carries the saved
        // answers.
        assertTrue(new String(Files.readAllBytes(xls.toPath()), "UTF-8").contains("冷却塔改造"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));

        // Send it back with a short reason: refused after review; the reason shows again to edit.
        clickRow(months, row);
        dialogClick("报表退回申请");
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).setText("数据有误");
        dialogClick("提交");
        waitText(months, "审核中");
        clickRow(months, row);
        // While the request is pending, tapping the row shows only this message.
        assertEquals("报表正在审核中", dialogText());
        // awaitRefusal polls the list until the refusal appears on the server; back then reloads
        // the list so it reads 审核失败.
        awaitRefusal("appMonthReport/getReportList", "DATE_YEAR", year, "BUSINESS_ID", "B1");
        back(list);
        waitText(months, "审核失败");
        clickRow(months, row);
        dialogClick("报表退回申请");
        // Applying again after a refusal first shows the reason and asks whether to go on; 是
        // reopens the input holding the earlier reason.
        assertTrue(waitFor(() -> dialogText().contains("审核失败原因：退回原因不够具体")));
        dialogClick("是");
        assertEquals("数据有误", ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).setText("总新水量填错，应为120");
        dialogClick("提交");
        waitText(months, "审核中");
    }

    @Test
    public void sessionEndedElsewhereSendsTheUserToLogIn() throws Exception {
        // A login with the same phone, made while the list is open, ends this session, so the form
        // opened afterwards closes, MainActivity is started with flag 0, and the stored UserId is
        // empty.
        Activity months = openByFlag("B2", "14").get();
        clickRow(months, "1月用水月报");
        String phone = com.jaldador.Utils.ToolUtil.SPUtil.getString("Count");
        post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", "secret1");
        dialogClick("数据填报");
        Activity form = next(months).get();
        assertTrue(waitFor(form::isFinishing));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.jaldador.Login.view.MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("flag", -1));
        assertEquals("", com.jaldador.Utils.ToolUtil.SPUtil.getString("UserId"));
    }

    /** The year list reloads as it comes back, and the user leaves it before the session's end is answered. */
    @Test
    public void sessionEndedAfterLeavingTheListSendsTheUserToLogIn() throws Exception {
        // Pausing first means the resume below makes the list reload after the new login; the list
        // is destroyed before that answer arrives, and MainActivity must still be started.
        ActivityController<? extends Activity> months = openByFlag("B2", "14");
        months.pause();
        post("appSWTUser/appSWTLogin", "USERNAME", com.jaldador.Utils.ToolUtil.SPUtil.getString("Count"), "PASSWORD", "secret1");
        months.resume().pause().stop().destroy();
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.jaldador.Login.view.MainActivity.class.getName(), main.getComponent().getClassName());
    }

    // ---- steps shared with WaterUseReportTest and QuotaCensusTest ----

    /** A new user who bound the unit and completed its details, then the screen the unit routing opens for flag. */
    static ActivityController<? extends Activity> openByFlag(String unit, String flag) throws Exception {
        // The phone is 13652 plus the counter padded to six digits, e.g. 13652000002 on the second
        // call.
        QuarterReportTest.bindUnit("13652" + String.format("%06d", phones.incrementAndGet()), unit);
        Activity info = AppDriver.open(UnitMatchesInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), UnitMatchesInfoActivity.class)
                .putExtra("businessId", unit).putExtra("flag", flag).putExtra("title", "报表"));
        waitText(info, "water" + unit + "@unit.example");
        click(info.findViewById(R.id.up));
        return next(info);
    }

    /** The activity the app started from a, opened the way Android would; its controller lets the test pause and resume it. */
    static ActivityController<? extends Activity> next(Activity a) {
        // peek leaves the intent queued and getNextStartedActivity then removes it, so each
        // started activity is taken once; if nothing starts within the wait, intent is null and
        // the message lists what a shows.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName() + ": " + AppDriver.shown(a), intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs the whole launch sequence up to a visible, resumed screen, with the
            // intent carrying the caller's extras.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            AppDriver.idle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back from a finished child screen: the list screen resumes. */
    static void back(ActivityController<? extends Activity> parent) {
        // Pausing then resuming runs the list's resume callbacks, which is what makes the lists in
        // these tests reload.
        parent.pause().resume();
        AppDriver.idle();
    }

    /** Taps the list row showing text, scrolling the lists until it shows. */
    static void clickRow(Activity a, String text) {
        View[] found = new View[1];
        // The search result is stored inside the condition, and each wait round searches the whole
        // window again.
        waitFor(() -> (found[0] = row(a.getWindow().getDecorView(), text)) != null);
        assertNotNull("no row " + text + " in " + AppDriver.shown(a), found[0]);
        click(found[0]);
    }

    private static View row(View v, String text) {
        // A shown RecyclerView is searched by scrolling to each position and advancing the clock
        // 20 ms so the row is bound; a match is climbed to the list's direct child, the whole row,
        // so the tap lands on the row.
        if (v instanceof RecyclerView && v.isShown()) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppDriver.advance(20);
                View t = AppDriver.findText(list, text);
                if (t != null) {
                    while (t.getParent() != list) t = (View) t.getParent();
                    return t;
                }
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = row(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps the view showing text in the dialog on top. */
    static void dialogClick(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog for " + text, d);
        View v = AppDriver.findText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in dialog: " + AppDriver.texts(d.getWindow().getDecorView()), v);
        View cell = v;
        while (!v.hasOnClickListeners() && cell.getParent() instanceof View && !(cell.getParent() instanceof android.widget.AdapterView)) cell = (View) cell.getParent();
        if (!v.hasOnClickListeners() && cell.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> items = (android.widget.AdapterView<?>) cell.getParent();
            // Such a row is clicked as an adapter item, using its position as both position and
            // id, after the clock moves 1100 ms ahead.
            AppDriver.advance(1100);
            items.performItemClick(cell, items.getPositionForView(cell), items.getPositionForView(cell));
            AppDriver.idle();
        } else {
            // A view with its own listener, or one outside any AdapterView, gets a plain click.
            click(v);
        }
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog gives an empty string, so contains checks on it fail
        // instead of throwing.
        return d == null || !d.isShowing() ? "" : String.join(" | ", AppDriver.texts(d.getWindow().getDecorView()));
    }

    /** A form row by its name, as the form's adapter holds it (with the views it is shown in). */
    static QuestionSecondBean field(Activity form, String name) {
        // Only pages the pager has already created are scanned; rows are matched by exact name
        // against the adapter's items, not the shown views, so rows scrolled out of sight are
        // found too.
        ViewPager pager = form.findViewById(R.id.viewpager);
        for (int p = 0; p < pager.getChildCount(); p++) {
            ListView rows = pager.getChildAt(p).findViewById(R.id.list);
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                QuestionSecondBean q = (QuestionSecondBean) rows.getAdapter().getItem(i);
                if (q.getName().equals(name)) return q;
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Types the values into the rows of a field's sub-list dialog and confirms it. */
    static void fillList(Activity form, String name, String... values) {
        click(field(form, name).getTextView());
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listl);
        // Waits until the dialog has created exactly one row per value, then types value i into
        // row i.
        assertTrue(waitFor(() -> rows.getChildCount() == values.length));
        for (int i = 0; i < values.length; i++) ((android.widget.EditText) rows.getChildAt(i).findViewById(R.id.list_edit)).setText(values[i]);
        dialogClick("确定");
    }

    /** The stand-in's answer to the logged-in user (a report's form, a list). */
    static JSONObject load(String path, String... kv) throws Exception {
        // copyOf adds four null slots, which are filled with the session's user id and token, e.g.
        // (path, "A", "1") sends A, 1, USER_ID, id, TOKEN, token.
        String[] all = java.util.Arrays.copyOf(kv, kv.length + 4);
        all[kv.length] = "USER_ID";
        all[kv.length + 1] = com.jaldador.Utils.ToolUtil.SPUtil.getString("UserId");
        all[kv.length + 2] = "TOKEN";
        all[kv.length + 3] = com.jaldador.Utils.ToolUtil.SPUtil.getString("Token");
        return post(path, all);
    }

    /** The shown view of that id (every form row holds one of each kind; only the row's own kind shows). */
    static View shownView(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search for the first view with that id that is actually shown.
     */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = shown(((android.view.ViewGroup) v).getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Waits (20 s at most) until the authority has refused a return request in the list the server gives. */
    static void awaitRefusal(String path, String... kv) {
        // The deadline is 20 s and each miss sleeps 200 ms; errors from load are rethrown as
        // AssertionError, while an expired deadline fails with "no review".
        long end = System.currentTimeMillis() + 20000;
        try {
            // Each round reloads the whole list and looks for that id string in its JSON.
            while (!load(path, kv).toJSONString().contains("bf90259e084a47e8b8ca3b0f9c82ea28")) {
                assertTrue("no review", System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }


    /** A small real file (a PNG header is enough for the uploads). */
    static File file(String name) throws Exception {
        // Writes into the cache directory, replacing any earlier file of the same name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        return f;
    }

    static void waitText(Activity a, String text) {
        // On failure the message lists everything the activity shows.
        assertTrue("no \"" + text + "\" in " + AppDriver.shown(a), waitFor(() -> AppDriver.shown(a).contains(text)));
    }

    /** Lets the app run (its clock too, so lists lay out their new rows) until the condition holds, 15 s at most. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // Each round advances the app's clock 20 ms and then sleeps 20 ms of real time; an
        // interrupt ends the wait with false, and after the deadline the condition is checked once
        // more.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            AppDriver.advance(20);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}

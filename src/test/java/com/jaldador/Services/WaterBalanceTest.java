package com.jaldador.Services;

import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.QuarterReportTest.file;
import static com.jaldador.Services.QuarterReportTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;


/** The water-balance test (Service tab item 18) of a bound unit: receipt, progress reports, generate, share, seal, delete, return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WaterBalanceTest {
    private static final AtomicInteger phones = new AtomicInteger();
    /** The intent each opened screen was started with, to hand its result back. */
    private static final Map<Activity, Intent> started = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Test
    public void addFillGenerateShareSealDeleteAndReturn() throws Exception {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        Activity list = openUnitScreen("B5", "水平衡测试");
        waitText(list, "用户号 ： 100088");

        // The first row is the receipt; fill and save it.
        click(list.findViewById(R.id.btn_add));
        waitText(list, year + "年水平衡测试回执单 | 未填报");
        Activity receipt = rowAction(list, year + "年水平衡测试回执单", "数据填报");
        waitText(receipt, "滨江机械制造厂");
        type(receipt, R.id.business_contacts, "钱工");
        type(receipt, R.id.business_phone, "13800000055");
        type(receipt, R.id.business_email, "sph@binjiang.example");
        click(receipt.findViewById(R.id.linear_options));
        pickerOk();
        click(receipt.findViewById(R.id.up));
        backTo(list, receipt, year + "年水平衡测试回执单 | 已填报 未提交");

        // A progress report; fill and save it.
        click(list.findViewById(R.id.btn_add));
        String progress = year + "年水平衡测试工作进展报告（第1期）";
        waitText(list, progress + " | 未填报");
        Activity form = rowAction(list, progress, "数据填报");
        waitText(form, "滨江机械制造厂");
        type(form, R.id.business_contacts, "钱工");
        type(form, R.id.business_phone, "13800000055");
        click(form.findViewById(R.id.linear_sph));
        pickerOk();
        type(form, R.id.sph_name, "水平衡测试中心");
        type(form, R.id.sph_progress, "已完成水表校核");
        type(form, R.id.sph_plan, "开展水量测试");
        click(form.findViewById(R.id.linear_plan));
        pickerOk();
        click(form.findViewById(R.id.linear_fill));
        pickerOk();
        click(form.findViewById(R.id.up));
        backTo(list, form, progress + " | 已填报 未提交");

        // Both open again with the answers.
        receipt = rowAction(list, year + "年水平衡测试回执单", "数据填报");
        waitText(receipt, "sph@binjiang.example");
        assertTrue(AppDriver.shown(receipt).contains("将按规定推进本单位水平衡测试工作"));
        receipt.finish();
        form = rowAction(list, progress, "数据填报");
        waitText(form, "水平衡测试中心");
        System.out.println("== progress again: " + AppDriver.shown(form));
        assertTrue(AppDriver.shown(form).contains("已完成水表校核 | 下一步测试计划 | 开展水量测试"));
        form.finish();

        // Generate the progress report, then share the file it downloads.
        rowAction(list, progress, "生成报表");
        dialogClick("确定");
        waitText(list, progress + " | 已提交 未上传");
        AppDriver.weChatInstalled();
        rowAction(list, progress, "分享报表");
        assertTrue(AppDriver.waitUntil(() -> dialogText().contains("将文件分享到")));
        dialogClick(R.id.share_wechat);
        JSONObject row = sphRow("B5", progress);
        String name = row.getString("REPORT_PATH").substring(row.getString("REPORT_PATH").lastIndexOf('/') + 1);
        File shared = new File(DownloadUtil.getDownFile(list), name);
        assertTrue(new String(Files.readAllBytes(shared.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // Upload its sealed copy (a PDF picked from the documents).
        Activity seal = rowAction(list, progress, "上传附件（未上传）");
        click(seal.findViewById(R.id.a_image));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seal.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 sealed".getBytes("UTF-8"));
        shadowOf(seal).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        click(seal.findViewById(R.id.up));
        dialogClick("确定");
        backTo(list, seal, progress + " | 已提交 已上传");
        assertTrue(sphRow("B5", progress).getString("SEAL_FILE").endsWith(".pdf"));

        // A second progress report, deleted again: the rows left are the receipt and the first report.
        click(list.findViewById(R.id.btn_add));
        String second = year + "年水平衡测试工作进展报告（第2期）";
        waitText(list, second + " | 未填报");
        rowAction(list, second, "删除");
        dialogClick("确定");
        assertTrue(AppDriver.waitUntil(() -> !AppDriver.shown(list).contains(second)));
        System.out.println("== rows: " + AppDriver.shown(list));
        assertEquals(2, sphRows("B5").size());

        // Asking for the generated report back: it waits for the authority's review.
        rowAction(list, progress, "报表退回申请");
        type(ShadowDialog.getLatestDialog(), R.id.content, "进展数据填错，需更正");
        dialogClick("提交");
        waitText(list, progress + " | 审核中");
    }

    // ---- steps shared with WaterIndexReceiptTest, RegulationTest and UnitManageTest ----

    /** A new user who bound the unit (its details complete), then the Service tab's item and the unit's screen it leads to. */
    static Activity openUnitScreen(String unit, String item) throws Exception {
        String phone = "13619" + String.format("%06d", phones.incrementAndGet());
        QuarterReportTest.bindUnit(phone, unit);
        JSONObject u = server.ServiceApi.unit(unit);
        Activity units = serviceItem(item);
        waitText(units, u.getString("BUSINESS_NAME"));
        clickRow(units, u.getString("BUSINESS_NAME"));
        Activity info = next(units);
        waitText(info, "water" + unit + "@unit.example");
        click(info.findViewById(R.id.up));
        return next(info);
    }

    /** Logs in through the stand-in and keeps the login as LoginActivity does. */
    static JSONObject login(String phone, String password) throws Exception {
        JSONObject login = post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", password);
        SaveInfoHandleUtils.saveLoginInfo(login.getObject("USER", User.class), login.getString("TOKEN"), phone, password);
        return login;
    }

    /** Opens the main screen's Service tab and taps one of its items; returns the screen it opened. */
    static Activity serviceItem(String item) throws Exception {
        started.clear();
        controllers.clear();
        MainActivity main = AppDriver.open(MainActivity.class, null);
        main.findViewById(R.id.b3).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.findText(root, item) != null));
        View cell = AppDriver.findText(root, item);
        while (!(cell.getParent() instanceof AdapterView)) cell = (View) cell.getParent();
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int pos = grid.getPositionForView(cell);
        grid.performItemClick(cell, pos, pos);
        AppDriver.idle();
        return next(main);
    }

    /** Taps a list row, then an item of the row's menu; returns the screen that item opened, if any. */
    static Activity rowAction(Activity list, String row, String action) {
        clickRow(list, row);
        dialogClick(action);
        AppDriver.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null ? null : next(list);
    }

    /** Taps the RecyclerView row showing text (the row's part that takes taps). */
    static void clickRow(Activity a, String text) {
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text + " in " + AppDriver.shown(a), v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        click(v);
    }

    /** The child screen finished with its result; the parent gets it and shows what it reloads. */
    static void backTo(Activity parent, Activity child, String text) {
        assertTrue("still open: " + AppDriver.shown(child), AppDriver.waitUntil(child::isFinishing));
        controllers.get(parent).pause();
        shadowOf(parent).receiveResult(started.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        resume(parent);
        waitText(parent, text);
    }

    /** The screen the app started from a, opened the way Android would. */
    static Activity next(Activity a) {
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName() + ": " + AppDriver.shown(a), intent);
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            AppDriver.idle();
            started.put(c.get(), intent);
            controllers.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back on a screen that started another one: it pauses while the other shows and resumes after. */
    static void resume(Activity a) {
        controllers.get(a).pause().resume();
        AppDriver.idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    /** "确定" on the picker shown last (its first choice). */
    static void pickerOk() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    static void dialogClick(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog for " + text, d);
        View v = AppDriver.findText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in dialog: " + AppDriver.texts(d.getWindow().getDecorView()), v);
        click(v);
    }

    static void dialogClick(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join(" | ", AppDriver.texts(d.getWindow().getDecorView()));
    }

    static void waitText(Activity a, String text) {
        assertTrue("no \"" + text + "\" in " + AppDriver.shown(a), AppDriver.waitUntil(() -> AppDriver.shown(a).contains(text)));
    }


    /** The unit's water-balance rows of this year, as the stand-in holds them. */
    static JSONArray sphRows(String unit) throws Exception {
        return post("appSphReceipt/list", "USER_ID", SPUtil.getString("UserId"),
                "TOKEN", SPUtil.getString("Token"), "BUSINESS_ID", unit,
                "DATE_YEAR", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))).getJSONArray("data");
    }

    static JSONObject sphRow(String unit, String name) throws Exception {
        JSONArray rows = sphRows(unit);
        for (int i = 0; i < rows.size(); i++) if (rows.getJSONObject(i).getString("REPORT_NAME").equals(name)) return rows.getJSONObject(i);
        throw new AssertionError("no row " + name);
    }

}

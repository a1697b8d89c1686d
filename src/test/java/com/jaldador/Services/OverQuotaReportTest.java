/*
 * Drives the quota-overage report end to end under Robolectric, from the trade list through
 * filling, saving, reopening, generating, sharing and sealing. The test logs a user in with direct
 * HTTP calls to the local server, then works the screens through helpers that find views by their
 * visible text, tap them and pass picker results straight to the app's callbacks. Screens opened
 * through open keep their ActivityController in the shared map, so resume can bring an earlier
 * screen back once the one above it has finished, while next opens whatever the app last asked to
 * start. Each helper acts on the latest dialog or the next queued start intent, so the steps must
 * run in this order. After saving, the server's stored answers are checked against the typed
 * values, and the later stages are checked through the status text shown beside the report's
 * title.
 */
package com.jaldador.Services;

import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.QuarterReportTest.post;
import static com.jaldador.Services.WaterBalanceTest.dialogClick;
import static com.jaldador.Services.WaterBalanceTest.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.R;
import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.view.TradeActivity;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** The quota-overage reports (opened by intent at TradeActivity): fill, save, reopen, generate, share, seal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OverQuotaReportTest {
    /**
     * Keyed by the activity instance: open adds each controller and resume looks it up, so resume
     * only works for screens opened through open and fails with a NullPointerException for any
     * other.
     */
    static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Test
    public void fillSaveReopenGenerateShareAndSeal() throws Exception {
        // Registers, logs in and binds unit B1; the report lookups further down use the same B1.
        login("13781000001", "B1");
        Activity trades = open(TradeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class));
        // Another trade than the unit's own waits until the unit's trade has been filled.
        tap(trades, "服务业");
        // The refusal is a dialog naming the unit's main trade; it is closed before that trade is
        // tapped.
        waitText(trades, "请选择你单位主要行业分类（工业行业）");
        ShadowDialog.getLatestDialog().dismiss();
        tap(trades, "工业");
        Activity fill = next(trades);
        // The current calendar year is used both for the server lookup of the stored answers and
        // in the downloaded file's name.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), name = "超定额用水情况表";
        // The row shows the title followed by " | " and its status, and each later stage is
        // confirmed by waiting for the status to change.
        waitText(fill, name + " | 去填报");

        // Fill in: the filling note of the asset, the unit's details, the figures, a picture and a video.
        tap(fill, name);
        dialogClick("数据填报");
        Activity form = next(fill);
        waitText(form, "请查看填写说明");
        // The filling-note button must show a note containing the overage formula.
        click(form.findViewById(R.id.idss));
        assertTrue(dialogText(), dialogText().contains("超定额用水量 = 实际用水量 - 定额用水量"));
        ShadowDialog.getLatestDialog().dismiss();
        // The unit name is prefilled from B1's server record rather than typed.
        assertEquals("东方纺织有限公司", field(form, "单位名称").getEditText().getText().toString());
        // Opens the choice dialog for the water-use object; the option is ticked and then
        // confirmed.
        click(field(form, "涉水对象").getTextView());
        assertTrue(AppDriver.waitUntil(() -> dialogText().contains("冷却用水")));
        dialogClick("冷却用水");
        dialogClick("确定");
        // Moves on to the page with the figures.
        click(form.findViewById(R.id.next));
        // The three figures follow the note's formula, 1250 - 1000 = 250, and the overage is typed
        // in rather than left for the form to compute.
        field(form, "本季度实际用水量(m3)").getEditText().setText("1250");
        field(form, "定额用水量(m3)").getEditText().setText("1000");
        field(form, "超定额用水量(m3)").getEditText().setText("250");
        field(form, "超定额原因").getEditText().setText("新增染色生产线");
        // Looks up the add button in the row titled with the proof materials; the tap starts the
        // picker, whose intent pickMedia then takes.
        click(in(form, "超定额证明材料", R.id.fiv));
        pickMedia(file("proof.png"), "image/png");
        click(in(form, "用水现场视频", R.id.fiv));
        pickMedia(file("site.mp4"), "video/mp4");
        // Waits until the video has uploaded so that the saved form includes it.
        waitText(form, "上传视频成功");
        click(form.findViewById(R.id.next));
        // Some rows are still empty, so saving first asks for confirmation; the positive button
        // saves anyway and closes the form.
        assertTrue(dialogText(), dialogText().contains("部分内容为空"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(AppDriver.waitUntil(form::isFinishing));
        // Reads back what the server stored for trade T1, template 1 and this year, straight
        // through the API rather than the UI.
        JSONObject stored = post("appDinger/loadText", "USER_ID", SPUtil.getString("UserId"), "TOKEN", SPUtil.getString("Token"),
                "BUSINESS_ID", "B1", "TRADE_MANAGE_ID", "T1", "SUB_REPORT_MANAGE_ID", "1", "DATE_YEAR", year);
        assertTrue(stored.toJSONString(), stored.toJSONString().contains("\"value\":\"新增染色生产线\""));
        assertTrue(stored.toJSONString(), stored.toJSONString().contains("proof.png"));
        // The chosen water-use object is also written to the unit's record on the server, not only
        // to the report.
        assertEquals("冷却用水", server.ServiceApi.unit("B1").getString("WADING_OBJECT"));

        // Reopened, the form shows the answers.
        resume(fill);
        waitText(fill, name + " | 已填报 未提交");
        tap(fill, name);
        dialogClick("数据填报");
        Activity again = next(fill);
        waitText(again, "新增染色生产线");
        assertEquals("1250", field(again, "本季度实际用水量(m3)").getEditText().getText().toString());
        assertEquals("冷却用水", field(again, "涉水对象").getTextView().getText().toString());
        // Back closes the form without saving.
        click(again.findViewById(R.id.title_back));
        assertTrue(again.isFinishing());

        // Generate it, then share the download link.
        tap(fill, name);
        dialogClick("提交信息(生成报表)");
        // Confirms generation; the status then reads as submitted but not uploaded.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        waitText(fill, name + " | 已提交 未上传");
        // Marks WeChat as installed so the share dialog offers its button.
        AppDriver.weChatInstalled();
        tap(fill, name);
        dialogClick("转发下载链接");
        assertTrue(AppDriver.waitUntil(() -> dialogText().contains("将报表下载链接分享到")));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        // The shared file lands in the app's download folder under a name ending in the year, and
        // it must contain the typed figure 1250.
        File xls = new File(DownloadUtil.getDownFile(fill), "overquota-100001-1-" + year + ".xls");
        assertTrue(new String(Files.readAllBytes(xls.toPath()), "UTF-8").contains("1250"));

        // The sealed copy, once.
        tap(fill, name);
        dialogClick("报告盖章文件");
        Activity seal = next(fill);
        // The image button opens an action sheet; after the picture is picked, btn_fill uploads it
        // once the confirm dialog is accepted.
        click(seal.findViewById(R.id.image_fill));
        sheet("上传图片");
        pickMedia(file("sealed.png"), "image/png");
        click(seal.findViewById(R.id.btn_fill));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        // The upload button's own text changing to the uploaded state marks success.
        assertTrue(AppDriver.waitUntil(() -> "已上传".equals(((TextView) seal.findViewById(R.id.btn_fill)).getText().toString())));
        // The seal screen is finished by the test itself, then fill is resumed to reload the final
        // status.
        seal.finish();
        resume(fill);
        waitText(fill, name + " | 已提交 已上传");
        System.out.println("== fill: " + AppDriver.shown(fill));
    }

    // ---- steps shared with BuildingReportTest ----

    /** A new user, logged in the way LoginActivity stores it, who bound the unit through the server. */
    static void login(String phone, String unit) throws Exception {
        // Starts the local server and network, and grants camera and media permissions so the
        // pickers can open without a prompt.
        AppDriver.startServer();
        AppDriver.onWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Requests a sign-up code, then reads it from the server's user API to register. For an
        // 11-digit phone, substring(7) keeps the last four digits, so "13781000001" gives the name
        // suffix "0001".
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "1");
        post("appSWTUser/swtuserInfoAdd", "USERNAME", phone, "SIGN_CODE", server.UserApi.code(phone, "1"),
                "NAME", "填报员" + phone.substring(7), "PASSWORD", "secret1", "USER_IDEN_TYPE_ID", "2");
        JSONObject login = post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", "secret1");
        // Stores the session the way the login screen does, so the app finds UserId and Token in
        // its preferences.
        SaveInfoHandleUtils.saveLoginInfo(login.getObject("USER", User.class), login.getString("TOKEN"), phone, "secret1");
        post("appBusiness/binding", "TOKEN", login.getString("TOKEN"), "BUSINESS_ID", unit, "BUSINESS_CODE", server.ServiceApi.unit(unit).getString("BUSINESS_CODE"));
    }

    /** The activity the app started from a, opened the way Android would. */
    static Activity next(Activity a) {
        // getNextStartedActivity removes the intent from the queue, so each call to next opens the
        // following start request; a class name that cannot be loaded fails the test with an
        // AssertionError.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started from " + AppDriver.shown(a), intent);
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen by intent, keeping its controller to bring it back to the front later. */
    static Activity open(Class<? extends Activity> cls, Intent intent) {
        // setup() runs the screen through create, start and resume; idle then runs the tasks its
        // startup posted before the caller looks at it.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(c.get(), c);
        AppDriver.idle();
        return c.get();
    }

    /** The screen comes back to the front once the one above it has closed. */
    static void resume(Activity a) {
        // A pause followed by a resume runs the screen's resume path again, which lets it refresh
        // after the screen above it closes.
        controllers.get(a).pause().resume();
        AppDriver.idle();
    }

    /** Taps the item showing text (or its nearest ancestor that takes taps). */
    static void tap(Activity a, String text) {
        waitText(a, text);
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** The visible view with this id next to the text view that contains text. */
    static View in(Activity a, String text, int id) {
        // Starts at the first visible text containing text, then checks wider and wider ancestors;
        // the first ancestor holding a visible view with this id wins, so the nearest row's view
        // is returned.
        View v = containing(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + AppDriver.shown(a), v);
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            View found = p.findViewById(id);
            if (found != null && found.getVisibility() == View.VISIBLE) return found;
        }
        throw new AssertionError("no view " + id + " by \"" + text + "\"");
    }

    /**
     * Depth-first in child order, skipping invisible subtrees, such as hidden pages, entirely; the
     * match is on a substring, so the first text containing it wins.
     */
    static View containing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = containing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A form row by its name, as the page adapters hold it (with the views it is shown in). */
    static QuestionSecondBean field(Activity form, String name) {
        // Searches every form list for a row whose name equals name exactly; every item of those
        // lists is cast to QuestionSecondBean, and the bean returned gives access to the row's
        // edit and text views.
        List<ListView> lists = new ArrayList<>();
        lists(form.getWindow().getDecorView(), lists);
        for (ListView rows : lists)
            for (int i = 0; i < rows.getAdapter().getCount(); i++)
                if (((QuestionSecondBean) rows.getAdapter().getItem(i)).getName().equals(name)) return (QuestionSecondBean) rows.getAdapter().getItem(i);
        throw new AssertionError("no field " + name + " in " + AppDriver.shown(form));
    }

    /**
     * Collects a ListView only if its adapter holds at least one item and the first item is a form
     * row; then recurses into all children.
     */
    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0
                && ((ListView) v).getAdapter().getItem(0) instanceof QuestionSecondBean) out.add((ListView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** The picture selector (which can't run here) hands this file to the app's result callback. */
    static void pickMedia(File f, String mime) {
        // Takes the picker's start intent off the queue so that next does not open it, then calls
        // the selector's result listener directly with the one file, as if it had been picked.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no picker started", asked);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(LocalMedia.generateLocalMedia(f.getAbsolutePath(), mime));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        AppDriver.idle();
    }

    /** Taps an item of the action sheet shown. */
    static void sheet(String item) {
        // Taps the item at its index in the latest alert dialog; the test fails if that dialog has
        // no item with this text.
        List<CharSequence> items = java.util.Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertTrue(items + "", items.contains(item));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(item));
        AppDriver.idle();
    }



    /** A small file: a real PNG image for ".png", a few bytes otherwise. */
    static File file(String name) throws Exception {
        // Written to the cache folder, replacing any file of that name: an 8×8 RGB PNG for ".png"
        // names, otherwise the UTF-8 text "bytes of " plus the name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (name.endsWith(".png")) javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        else Files.write(f.toPath(), ("bytes of " + name).getBytes("UTF-8"));
        return f;
    }

    /** Waits until the screen shows the text. */
    static void waitText(Activity a, String text) {
        // Polls through AppDriver until the screen's visible text contains text, and fails with
        // everything shown if it never does.
        assertTrue("no \"" + text + "\" in " + AppDriver.shown(a), AppDriver.waitUntil(() -> AppDriver.shown(a).contains(text)));
    }

}

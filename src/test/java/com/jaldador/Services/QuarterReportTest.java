package com.jaldador.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.R;
import com.jaldador.Services.view.UnitMatchesInfoActivity;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The quarterly quota report, from the Service tab's unit routing (flag 2) to its history. The user's steps
 * below (static) serve YearReportTest too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuarterReportTest {

    @Test
    public void fillSaveSealSubmitDownloadAndFindInHistory() throws Exception {
        // Flag "2" routes the unit's info screen to the quarterly report trades.
        Activity trades = openTrades("13700000151", "B4", "2");
        // Another trade than the unit's main one is refused until the main trade's reports are submitted.
        tap(trades, "工业");
        // The refusal names the unit's main trade, the public institutions, which is then tapped.
        waitText(trades, "请选择你单位主要行业分类（公共机构行业）");
        tap(trades, "公共机构");
        Activity fill = next(trades);
        // Built from period(), the last finished quarter; the row's title adds a sealed-file
        // suffix.
        String name = period() + "用水定额报表";
        waitText(fill, name + "盖章文件");
        click(button(fill, name, R.id.btn_fill));
        Activity form = next(fill);
        waitText(form, "本季度取水量");
        // Page 1: a required number left empty is refused.
        click(form.findViewById(R.id.next));
        assertEquals("请填写本季度取水量(m3)", ShadowToast.getTextOfLatestToast());
        type(form, "本季度取水量", R.id.editV, "1250.5");
        click(button(form, "主要水源", R.id.textpop));
        // Sets the picker's first column to index 1; the stored answer checked later is ground
        // water.
        pick(1);
        click(button(form, "抄表日期", R.id.textpop));
        // Confirms the date picker's default, then reads back the shown date so the stored answer
        // can be compared with it.
        pick();
        String readDay = ((TextView) button(form, "抄表日期", R.id.textpop)).getText().toString();
        click(form.findViewById(R.id.next));
        // Page 2
        click(button(form, "分月取水量", R.id.textpop));
        // The month dialog's inputs are filled in tree order with "410", "411", "412", so the
        // third month stores "412".
        Dialog months = ShadowDialog.getLatestDialog();
        java.util.List<android.widget.EditText> inputs = all(months.getWindow().getDecorView(), android.widget.EditText.class);
        for (int i = 0; i < inputs.size(); i++) inputs.get(i).setText("41" + i);
        click(months.findViewById(R.id.ok));
        // Two ticks on one question are stored joined by a comma, in the order the check below
        // expects.
        choose(form, "主要用水环节", "生产用水");
        choose(form, "主要用水环节", "冷却用水");
        choose(form, "本季度是否超定额用水", "是");
        click(button(form, "已安装的节水器具", R.id.textpop));
        checkInDialog("节水龙头", "感应式器具");
        click(button(form, "涉水对象", R.id.textpop));
        checkInDialog("生活用水");
        // The quick-answer button fills the meter-check row; the stored answer checked later is
        // the conforming value.
        click(button(form, "计量器具检定情况", R.id.textQuicky));
        type(form, "超定额用水原因说明", R.id.editMultInput, "新增生产线");
        type(form, "申请水量核增说明", R.id.editMultInput, "新增用水人数120人");
        click(form.findViewById(R.id.next));
        // Page 3: "是" makes the rules file required; it goes up as a picked document.
        choose(form, "是否建立用水管理制度", "是");
        click(form.findViewById(R.id.next));
        assertEquals("请上传用水管理制度", ShadowToast.getTextOfLatestToast());
        // The rules file's row is found by its note text rather than its title.
        click(button(form, "支持图片、PDF、Word、Excel", R.id.image_fill)); // the rules file's row, by its note
        sheet("上传文件");
        // The file goes back as a content Uri and uploads; the success text confirms it.
        pickDocument(form, file("用水管理制度.pdf"));
        waitText(form, "上传成功");
        choose(form, "本年度是否开展水平衡测试", "否");
        click(button(form, "用水计量设施照片", R.id.fiv));
        pickMedia(file("photo.png"), "image/png");
        click(button(form, "用水设施巡检视频", R.id.fiv));
        pickMedia(file("inspection.mp4"), "video/mp4");
        waitText(form, "上传视频成功");
        click(form.findViewById(R.id.next));
        // Some rows are still empty, so saving asks for confirmation; the positive button saves
        // and closes the form.
        waitText(form, "部分内容为空，是否继续保存?");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(AppDriver.waitUntil(form::isFinishing));
        // Stored answers for unit B4, trade T3 and template QR1, read straight from the server.
        JSONObject stored = stored("appQuotaReport/loadText", "B4", "T3", "QR1");
        String[][] answers = {{"本季度取水量(m3)", "1250.5"}, {"主要水源", "地下水"}, {"抄表日期", readDay}, {"第三个月(m3)", "412"},
                {"主要用水环节", "生产用水,冷却用水"}, {"本季度是否超定额用水", "是"}, {"已安装的节水器具", "节水龙头,感应式器具"},
                {"涉水对象", "生活用水"}, {"计量器具检定情况", "符合"}, {"申请水量核增说明", "新增用水人数120人"}, {"本年度是否开展水平衡测试", "否"}};
        // Each pair is the question name and its expected stored value; the video answer is only
        // required to be non-empty.
        for (String[] a : answers) assertEquals(a[1], value(stored, a[0]));
        assertTrue(value(stored, "用水管理制度").endsWith(".pdf"));
        assertTrue(value(stored, "用水计量设施照片").endsWith("photo.png"));
        assertTrue(value(stored, "用水设施巡检视频").length() > 0);
        // fill does not get the form's result by itself, so returnTo delivers it; its download
        // state then shows as not downloaded.
        returnTo(fill, form);
        waitText(fill, "未下载");
        // Opened again, the form shows the saved answers.
        click(button(fill, name, R.id.btn_fill));
        Activity again = next(fill);
        waitText(again, "1250.5");
        // On reload, the chosen source, the read date and both ticked fittings must appear.
        assertTrue(AppDriver.shown(again), AppDriver.shown(again).contains("地下水 | 6.计量方式") && AppDriver.shown(again).contains(readDay)
                && AppDriver.shown(again).contains("节水龙头,感应式器具"));
        assertTrue(((android.widget.CheckBox) AppDriver.findText(again.getWindow().getDecorView(), "冷却用水")).isChecked());
        click(again.findViewById(R.id.title_back));
        assertTrue(again.isFinishing());
        // A PNG sealed copy takes the picture branch in the shared flow.
        Activity history = downloadSealSubmitAndFindInHistory(fill, name, "公共机构", file("sealed.png"));
        // A past report opens read-only with its answers.
        tap(history, name);
        Activity past = next(history);
        waitText(past, "1250.5");
        JSONObject reports = post("appQuotaReport/getUserReportList", "USER_ID", com.jaldador.Utils.ToolUtil.SPUtil.getString("UserId"),
                "TOKEN", com.jaldador.Utils.ToolUtil.SPUtil.getString("Token"), "BUSINESS_ID", "B4", "TRADE_MANAGE_ID", "T3");
        // The opened past report must carry the first listed report's SUB_REPORT_INFO_ID as its
        // reportInfoId extra.
        assertEquals(reports.getJSONArray("data").getJSONObject(0).getString("SUB_REPORT_INFO_ID"), past.getIntent().getStringExtra("reportInfoId"));
        // With the main trade's reports submitted, another trade may report too.
        tap(trades, "工业");
        waitText(next(trades), "工业用水重复利用情况表");
    }

    /** A session the server no longer knows (10001) ends the login and goes back to the main screen. */
    @Test
    public void expiredSessionGoesBackToMainScreen() {
        // Stores a session the server does not know, then opens the fill screen directly with
        // trade T3 and unit B4.
        AppDriver.startServer();
        AppDriver.onWifi();
        User user = new User();
        user.setUSER_ID("U-gone");
        SaveInfoHandleUtils.saveLoginInfo(user, "expired-token", "13700000152", "secret1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.jaldador.Services.view.QuarterFillActivity.class)
                .putExtra("tradeId", "T3").putExtra("businessId", "B4");
        Activity fill = AppDriver.open(com.jaldador.Services.view.QuarterFillActivity.class, open);
        // The screen must close, start the main screen with flag 0, and clear the stored token.
        assertTrue(AppDriver.waitUntil(fill::isFinishing));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.jaldador.Login.view.MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("flag", -1));
        assertEquals("", com.jaldador.Utils.ToolUtil.SPUtil.getString("Token"));
    }

    /**
     * Downloads and shares the generated file, uploads the sealed copy (a photo, or a PDF through the document
     * picker), submits, then finds the report in the history.
     */
    static Activity downloadSealSubmitAndFindInHistory(Activity fill, String name, String trade, File sealed) throws Exception {
        // Tapping the sealed-file row before any download only shows a hint to download first.
        tap(fill, name + "盖章文件");
        waitText(fill, "请先下载报表盖章后上传");
        // Download the generated file and share it.
        AppDriver.weChatInstalled();
        click(button(fill, name, R.id.btn_down));
        waitText(fill, "将文件分享到");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
        File pdf = new File(com.jaldador.Utils.ToolUtil.DownloadUtil.getDownFile(fill), name + ".pdf");
        // Read as ISO-8859-1, so each byte maps to one char and the "%PDF" header can be checked
        // on binary content.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        waitText(fill, "已下载");
        // Submitting before the sealed copy is uploaded is refused with a request to complete the
        // page.
        click(fill.findViewById(R.id.btn_update));
        waitText(fill, "请先完善当前界面的填报项");
        tap(fill, name + "盖章文件");
        Activity seal = next(fill);
        // The image button opens an action sheet, and the branch follows the file's extension:
        // ".pdf" goes through the document picker, anything else through the picture selector.
        click(seal.findViewById(R.id.year_image));
        if (sealed.getName().endsWith(".pdf")) {
            sheet("上传PDF");
            pickDocument(seal, sealed);
        } else {
            sheet("上传图片");
            pickMedia(sealed, "image/png");
        }
        // Uploading closes the seal screen, whose result is then passed back to fill so that it
        // shows the uploaded state.
        click(seal.findViewById(R.id.year_btn));
        assertTrue(AppDriver.waitUntil(seal::isFinishing));
        returnTo(fill, seal);
        waitText(fill, "已上传");
        // Submits; the button's text becomes the submitted state.
        click(fill.findViewById(R.id.btn_update));
        waitText(fill, "提交成功");
        assertEquals("已提交", ((TextView) fill.findViewById(R.id.btn_update)).getText().toString());
        // The history lists the report under its title together with the trade's name.
        tap(fill, "历史查询");
        Activity history = next(fill);
        waitText(history, name + "盖章文件");
        assertTrue(AppDriver.shown(history).contains(trade));
        return history;
    }

    /** The quarter the reports are filled for now: the last finished one. */
    static String period() {
        // Goes back three months and maps the month to its quarter with (month - 1) / 3 + 1. In
        // May, February gives (2 - 1) / 3 + 1 = 1, the first quarter; in January, October of the
        // year before gives (10 - 1) / 3 + 1 = 4.
        java.time.LocalDate last = java.time.LocalDate.now().minusMonths(3);
        return last.getYear() + "年第" + ((last.getMonthValue() - 1) / 3 + 1) + "季度";
    }

    /** Taps the item showing text (the view itself or the nearest ancestor that takes taps). */
    static void tap(Activity a, String text) {
        waitText(a, text);
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** The view with this id in the list row (or form row) whose title contains text. */
    static <T extends View> T button(Activity a, String text, int id) {
        // Starts at the first visible text containing text and widens through its ancestors until
        // one holds a visible view with this id, so the nearest row's view wins. T is whatever
        // view type the caller expects.
        View v = containing(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + AppDriver.shown(a), v);
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            T found = p.findViewById(id);
            if (found != null && found.getVisibility() == View.VISIBLE) return found;
        }
        throw new AssertionError("no view " + id + " by \"" + text + "\"");
    }

    /** What the server keeps for a report now, as its loadText answer. */
    static JSONObject stored(String path, String unit, String trade, String template) throws Exception {
        // The list and the loadText answer share one path prefix; the list supplies the SUB_NUM of
        // the report for this template, the last match winning, and it stays empty if none
        // matches.
        String user = com.jaldador.Utils.ToolUtil.SPUtil.getString("UserId"), token = com.jaldador.Utils.ToolUtil.SPUtil.getString("Token");
        JSONObject list = post(path.replace("loadText", "getUserReportList"), "USER_ID", user, "TOKEN", token, "BUSINESS_ID", unit, "TRADE_MANAGE_ID", trade);
        String subNum = "";
        for (Object o : list.getJSONArray("data")) if (((JSONObject) o).getString("SUB_REPORT_MANAGE_ID").equals(template)) subNum = ((JSONObject) o).getString("SUB_NUM");
        return post(path, "USER_ID", user, "TOKEN", token, "BUSINESS_ID", unit, "SUB_NUM", subNum, "SUB_REPORT_MANAGE_ID", template, "TRADE_MANAGE_ID", trade);
    }

    /** The stored answer of the question (or sub-question) named name. */
    static String value(JSONObject stored, String name) {
        // Walks pages, then questions, then one level of sub-questions, and returns the first
        // whose name equals name exactly.
        for (Object page : stored.getJSONArray("data")) {
            for (Object q : ((JSONObject) page).getJSONArray("nodes")) {
                if (((JSONObject) q).getString("name").equals(name)) return ((JSONObject) q).getString("value");
                for (Object n : ((JSONObject) q).getJSONArray("nodes")) if (((JSONObject) n).getString("name").equals(name)) return ((JSONObject) n).getString("value");
            }
        }
        throw new AssertionError("no question " + name);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Delivers the child's result code and result intent to the parent as the answer to the
        // child's intent, then runs the parent's pending work.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle();
    }


    /** Taps the option (check box or radio button) of the question whose title contains title. */
    static void choose(Activity a, String title, String option) {
        // Climbs from the title text through its ancestors, checking at each level every check box
        // or radio button beneath it, so the nearest one whose text equals option is tapped.
        for (View p = containing(a.getWindow().getDecorView(), title); p != null; p = (View) p.getParent()) {
            for (android.widget.CompoundButton b : all(p, android.widget.CompoundButton.class)) {
                if (b.getText().toString().equals(option)) {
                    click(b);
                    return;
                }
            }
        }
        throw new AssertionError("no option " + option + " for " + title);
    }

    /** Checks these options in the multi-choice dialog shown, then confirms. */
    static void checkInDialog(String... options) {
        // Waits for a shown dialog that holds the option list, taps each option's text, then
        // confirms with its ok button.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listl) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        for (String o : options) click(AppDriver.findText(d.getWindow().getDecorView(), o));
        click(d.findViewById(R.id.ok));
    }

    /** Taps an item of the action sheet shown. */
    static void sheet(String item) {
        // Fails unless the latest alert dialog lists the item, then taps it by index.
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        java.util.List<CharSequence> items = java.util.Arrays.asList(d.getItems());
        assertTrue(items + "", items.contains(item));
        d.clickOnItem(items.indexOf(item));
        AppDriver.idle();
    }

    /** The system's document picker returns this file (as a content Uri) to the screen that asked. */
    static void pickDocument(Activity a, File f) throws Exception {
        // The app must have asked for a document through ACTION_OPEN_DOCUMENT. The reply is a
        // downloads-provider Uri ending in the file's name, with the file's stream registered so
        // the content resolver can read it, and it is returned as RESULT_OK to the screen that
        // asked.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.getAction());
        android.net.Uri uri = android.net.Uri.parse("content://com.android.providers.downloads.documents/document/" + f.getName());
        shadowOf(a.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(f));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri));
        AppDriver.idle();
    }

    /** The picture selector (which can't run here) returns this file to the app's result callback. */
    static void pickMedia(File f, String mime) {
        // The picker's start intent must name a component; it is taken off the queue, and the file
        // is passed directly to the selector's result listener.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(asked + "", asked.getComponent().getPackageName().length() > 0);
        LocalMedia media = LocalMedia.generateLocalMedia(f.getAbsolutePath(), mime);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        AppDriver.idle();
    }

    /**
     * Sets the text of the view with this id in the row whose title contains title.
     */
    static void type(Activity a, String title, int id, String text) {
        ((TextView) button(a, title, id)).setText(text);
    }

    /** Picks in the picker dialog shown (the columns' values, left to right) and confirms. */
    static void pick(int... values) {
        // Sets the given values on the dialog's number pickers from left to right, leaving any
        // other columns as they are, then presses the positive button.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        java.util.List<android.widget.NumberPicker> columns = all(d.getWindow().getDecorView(), android.widget.NumberPicker.class);
        for (int i = 0; i < values.length; i++) columns.get(i).setValue(values[i]);
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Pre-order walk, root first, that includes invisible views, unlike containing.
     */
    static <T extends View> java.util.List<T> all(View root, Class<T> cls) {
        java.util.List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) out.add(cls.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), cls));
        return out;
    }

    /** The first visible text view whose text contains text. */
    static View containing(View root, String text) {
        // Depth-first in child order; invisible subtrees are skipped and the match is on a
        // substring.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = containing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A logged-in user who bound unit (with its details complete), then the unit's report screen by flag. */
    static Activity openTrades(String phone, String unit, String flag) throws Exception {
        // After the unit is bound and the media permissions are granted, the info screen opens
        // with the flag; once the e-mail set by bindUnit appears, the up button goes on to the
        // trade list.
        bindUnit(phone, unit);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UnitMatchesInfoActivity.class)
                .putExtra("businessId", unit).putExtra("flag", flag).putExtra("title", "报表");
        Activity info = AppDriver.open(UnitMatchesInfoActivity.class, open);
        waitText(info, "water" + unit + "@unit.example");
        click(info.findViewById(R.id.up));
        return next(info);
    }

    /** A new user, logged in as LoginActivity keeps it, who bound unit and completed its details (licence, e-mail). */
    static void bindUnit(String phone, String unit) throws Exception {
        AppDriver.startServer();
        AppDriver.onWifi();
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "1");
        assertNotNull("the stand-in on port 8071 is another test run's", server.UserApi.code(phone, "1"));
        post("appSWTUser/swtuserInfoAdd", "USERNAME", phone, "SIGN_CODE", server.UserApi.code(phone, "1"),
                "NAME", "填报员" + phone.substring(7), "PASSWORD", "secret1", "USER_IDEN_TYPE_ID", "2");
        JSONObject login = post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", "secret1");
        SaveInfoHandleUtils.saveLoginInfo(login.getObject("USER", User.class), login.getString("TOKEN"), phone, "secret1");
        JSONObject u = server.ServiceApi.unit(unit);
        String token = login.getString("TOKEN"), id = login.getJSONObject("USER").getString("USER_ID");
        post("appBusiness/binding", "USER_ID", id, "TOKEN", token, "BUSINESS_ID", unit, "BUSINESS_CODE", u.getString("BUSINESS_CODE"));
        // Uploads a photo as the unit's file, then edits the unit with it and an e-mail so that
        // its details are complete.
        String fileId = upload("appBusiness/upload", id, token, file("photo.png")).getString("FILE_ID");
        post("appBusiness/edit", "USER_ID", id, "TOKEN", token, "BUSINESS_ID", unit, "BUSINESS_NAME", u.getString("BUSINESS_NAME"),
                "BUSINESS_CODE", u.getString("BUSINESS_CODE"), "EMAIL", "water" + unit + "@unit.example", "FILE_ID", fileId);
    }

    static JSONObject post(String path, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // kv alternates keys and values; an odd count runs past the end of the array.
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        return call(new Request.Builder().url("http://127.0.0.1:8071/" + path).post(b.build()).build());
    }

    static JSONObject upload(String path, String userId, String token, File f) throws Exception {
        // A multipart form with the user, the token and the file sent as octet-stream under FILE.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("USER_ID", userId)
                .addFormDataPart("TOKEN", token)
                .addFormDataPart("FILE", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f)).build();
        return call(new Request.Builder().url("http://127.0.0.1:8071/" + path).post(body).build());
    }

    private static JSONObject call(Request request) throws Exception {
        // The response is closed after reading; any reply without STATUS 200 fails the test with
        // the whole answer as its message.
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            JSONObject o = JSON.parseObject(r.body().string());
            assertEquals(o.toJSONString(), 200, o.getIntValue("STATUS"));
            return o;
        }
    }

    /** A small file of the given name: a real PNG image for ".png", a few bytes otherwise. */
    static File file(String name) throws Exception {
        // Written to the cache folder: an 8×8 RGB PNG for ".png" names, otherwise UTF-8 text
        // beginning with a PDF header followed by the name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (name.endsWith(".png")) javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        else Files.write(f.toPath(), ("%PDF-1.4 " + name).getBytes("UTF-8"));
        return f;
    }

    /** A user's tap, a moment after the last one (the app ignores taps within a second of another). */
    static void click(View v) {
        // Moving the clock 1100 ms puts each tap past the app's one-second guard. performClick
        // reports false when no click listener is set, which is accepted for check boxes and radio
        // buttons since they toggle regardless.
        assertNotNull(v);
        AppDriver.advance(1100);
        assertTrue("not clickable: " + v, v.performClick() || v instanceof android.widget.CompoundButton);
        AppDriver.idle();
    }

    static void waitText(Activity a, String text) {
        // Polls until the screen's visible text contains text, and fails with everything shown if
        // it never does.
        assertTrue("no \"" + text + "\" in " + AppDriver.shown(a), AppDriver.waitUntil(() -> AppDriver.shown(a).contains(text)));
    }

    /** The screen the app started from a, opened the way Android would. */
    static Activity next(Activity a) {
        // Waits until a start request is queued, then lets AppDriver open it, and fails with the
        // current screen's text if nothing started.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity n = AppDriver.openNextStarted();
        assertNotNull("nothing started from " + a.getClass().getSimpleName() + ": " + AppDriver.shown(a), n);
        return n;
    }
}

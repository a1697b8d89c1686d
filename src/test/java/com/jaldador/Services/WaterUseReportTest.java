/*
 * Takes unit B3's water-use report list (routing flag 10) through a full cycle. The three-page
 * form is filled: a non-numeric volume is refused, and a meter photo is fed in through the picture
 * selector's result callback. The form is then saved and checked on the server. The report is
 * generated and downloaded as an .xls whose text must hold the volume, then sent back for review.
 * After the server's refusal, the reason and the earlier text reappear. Last, a download is left
 * running while the activity is destroyed: the file must still land, but no share dialog may open.
 */
package com.jaldador.Services;

import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.MonthReportTest.clickRow;
import static com.jaldador.Services.MonthReportTest.dialogClick;
import static com.jaldador.Services.MonthReportTest.dialogText;
import static com.jaldador.Services.MonthReportTest.field;
import static com.jaldador.Services.MonthReportTest.fillList;
import static com.jaldador.Services.MonthReportTest.next;
import static com.jaldador.Services.MonthReportTest.waitFor;
import static com.jaldador.Services.MonthReportTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

/** The water-use report, from the Service tab's unit routing (flag 10): fill with a photo, save, generate, download, send back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WaterUseReportTest {

    @Test
    public void fillWithPhotoSaveGenerateDownloadAndSendBack() throws Exception {
        ActivityController<? extends Activity> list = MonthReportTest.openByFlag("B3", "10");
        Activity reports = list.get();
        // The current year keys both the server queries and the downloaded file name, so the test
        // follows this year's reports.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        AppDriver.weChatInstalled();
        // Camera and media-read permissions are granted before the picker is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

        // Fill in three pages; the photo comes from the picker.
        clickRow(reports, "上半年用水报表");
        dialogClick("数据填报");
        Activity form = next(reports).get();
        waitText(form, "基本信息");
        assertEquals("湖滨大酒店", field(form, "单位名称").getEditText().getText().toString());
        field(form, "联系人").getEditText().setText("陈静");
        field(form, "联系电话").getEditText().setText("13800000013");
        // The date field opens a picker, and confirming it keeps its preset date.
        click(field(form, "填报日期").getTextView());
        dialogClick("确定");
        click(form.findViewById(R.id.next));

        // "abc" is not a number, so next stays on this page and toasts the field's name until
        // "1200.5" is typed.
        field(form, "取水量(m3)").getEditText().setText("abc");
        click(form.findViewById(R.id.next));
        assertEquals("取水量(m3)不符合格式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        field(form, "取水量(m3)").getEditText().setText("1200.5");
        click(field(form, "水源类型").getTextView());
        dialogClick("确定");
        click(field(form, "主要用水环节").getTextView());
        dialogClick("生活");
        dialogClick("确定");
        fillList(form, "计量水表", "2", "6");
        click(AppDriver.findText(form.getWindow().getDecorView(), "是"));
        click(form.findViewById(R.id.next));

        // The photo grid fills its add cell only after layout, hence the wait before tapping it.
        RecyclerView photos = (RecyclerView) MonthReportTest.shownView(form, R.id.recyclePicture);
        assertTrue(waitFor(() -> photos.getChildCount() > 0));
        click(photos.getChildAt(0).findViewById(R.id.fiv));
        LocalMedia photo = LocalMedia.generateLocalMedia(MonthReportTest.file("meter.png").getPath(), "image/png");
        // Instead of a real gallery, the selector config's result listener is called with a
        // LocalMedia built from meter.png, as if the user picked it.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(java.util.List.of(photo)));
        AppDriver.idle();
        click(AppDriver.findText(form.getWindow().getDecorView(), "符合"));
        assertEquals("符合", field(form, "资料是否齐全").getEditText().getText().toString());
        click(form.findViewById(R.id.next));
        dialogClick("确定");
        assertTrue(waitFor(form::isFinishing));
        JSONObject saved = MonthReportTest.load("appWaterUse/loadText", "WATER_USE_ID", "WU1", "DATE_YEAR", year, "BUSINESS_ID", "B3");
        // The saved photo value must be an http address ending in meter.png, not the local path
        // handed to the picker.
        assertTrue(saved.toJSONString(), saved.toJSONString().matches(".*\"value\":\"http://[^\"]*meter.png\".*"));
        assertTrue(saved.toJSONString(), saved.toJSONString().contains("\"value\":\"自来水\""));

        // Generate, download.
        MonthReportTest.back(list);
        // Back on the list the row reads filled but not submitted; generating and confirming then
        // turns it submitted.
        waitText(reports, "已填报 未提交");
        clickRow(reports, "上半年用水报表");
        dialogClick("生成报表");
        dialogClick("确定");
        waitText(reports, "已提交");
        clickRow(reports, "上半年用水报表");
        dialogClick("下载报表");
        assertTrue(waitFor(() -> dialogText().contains("将文件分享到")));
        // The file lands in DownloadUtil's folder as wateruse-200017-WU1-<year>.xls and is read as
        // UTF-8 text to find the typed volume.
        File xls = new File(DownloadUtil.getDownFile(reports), "wateruse-200017-WU1-" + year + ".xls");
        assertTrue(new String(Files.readAllBytes(xls.toPath()), "UTF-8").contains("1200.5"));

        // Send back with a short reason; after the refusal the reason shows again.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_cancle));
        clickRow(reports, "上半年用水报表");
        dialogClick("报表退回申请");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).setText("照片不清");
        dialogClick("提交");
        waitText(reports, "审核中");
        // Once awaitRefusal returns, going back reloads the list, which must then show the row as
        // failed review.
        MonthReportTest.awaitRefusal("appWaterUse/getReportList", "DATE_YEAR", year, "BUSINESS_ID", "B3");
        MonthReportTest.back(list);
        waitText(reports, "审核失败");
        clickRow(reports, "上半年用水报表");
        dialogClick("报表退回申请");
        // The send-back item now shows the refusal reason first; answering yes reopens the reason
        // box with the earlier text still in it.
        assertTrue(waitFor(() -> dialogText().contains("审核失败原因：退回原因不够具体")));
        dialogClick("是");
        assertEquals("照片不清", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

        // Left while a download still runs: when it ends, the closed screen shows nothing.
        ShadowDialog.getLatestDialog().dismiss();
        // The earlier file is deleted so that exists() can only turn true from this new download.
        assertTrue(xls.delete());
        clickRow(reports, "上半年用水报表");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_str3).performClick(); // 下载报表, and no answer taken in yet
        // The screen is paused, stopped and destroyed while the download is still in flight.
        list.pause().stop().destroy();
        assertTrue(waitFor(xls::exists));
        // This wait must time out after 2000 ms: the finished download may not open a share dialog
        // on the destroyed screen.
        assertFalse(AppDriver.waitUntil(() -> dialogText().contains("将文件分享到"), 2000));
    }
}

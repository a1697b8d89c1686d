package com.jaldador.Query.view;

import static com.jaldador.Home.view.NewsTest.login;
import static com.jaldador.Home.view.NewsTest.phone;
import static com.jaldador.Home.view.NewsTest.post;
import static com.jaldador.Home.view.NewsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldador.AppDriver;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.view.ActivityPdfView;
import com.jaldador.Services.view.UnitMatchActivity;
import com.jaldador.Utils.ToolUtil.DownloadUtil;
import com.jaldador.Weight.FairySearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The Query tab from the main screen: report templates, a PDF template, the unit check and electronic records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QueryTest {

    @Test
    public void queryTabOpensTemplatesPdfAndRecords() throws Exception {
        AppDriver.startServer();
        AppDriver.onWifi();
        String token = login(phone());
        MainActivity main = AppDriver.open(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.b2).performClick();
        assertTrue(until(() -> AppDriver.findText(root, "报表模板") != null));

        // The template list; a PDF template opens in the PDF screen, which downloads it.
        row(AppDriver.findText(root, "报表模板")).performClick();
        Activity reports = next();
        assertEquals("1", reports.getIntent().getStringExtra("flag"));
        View reportsRoot = reports.getWindow().getDecorView();
        assertTrue(until(() -> AppDriver.findText(reportsRoot, "用水定额普查表填报说明") != null));
        assertEquals(null, AppDriver.findText(reportsRoot, "年度节水先进单位表彰名单"));
        row(AppDriver.findText(reportsRoot, "用水定额普查表填报说明")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_str1).performClick();
        Activity pdf = next();
        assertTrue(pdf instanceof ActivityPdfView);
        assertEquals("用水定额普查表填报说明", ((TextView) pdf.findViewById(R.id.title)).getText().toString());
        File file = new File(DownloadUtil.getDownFile(pdf), "用水定额普查表填报说明.pdf");
        // The file is read once the screen has tried to show it (pdfium has no native library on the JVM, so it
        // shows "加载文件出错"): it exists while the download still writes it.
        assertTrue(until(() -> AppDriver.shown(pdf).contains("加载文件出错")));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        // Another template is downloaded and handed to a viewer app through the FileProvider (none here).
        row(AppDriver.findText(reportsRoot, "用水计划申请表")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_str1).performClick();
        assertTrue(until(() -> AppDriver.shown(reports).contains("请先在应用商城下载WPS应用程序")));
        assertTrue(new File(DownloadUtil.getDownFile(pdf), "用水计划申请表.xls").exists());

        // A search without a matched unit offers to match one.
        FairySearchView search = root.findViewById(R.id.serachview);
        search.setSearchText("纺织");
        AppDriver.findText(search, "搜索").performClick();
        assertTrue(until(() -> AppDriver.shown(main).contains("当前无匹配记录,是否前往匹配单位?")));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Intent match = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnitMatchActivity.class.getName(), match.getComponent().getClassName());

        // Once the unit is matched (as UnitMatchActivity binds it), the search lists its records.
        post("appBusiness/binding", "TOKEN", token, "BUSINESS_ID", "B1", "BUSINESS_CODE", "100001");
        AppDriver.findText(search, "搜索").performClick();
        Activity records = next();
        View recordsRoot = records.getWindow().getDecorView();
        assertTrue(until(() -> AppDriver.findText(recordsRoot, "东方纺织有限公司") != null));
        row(AppDriver.findText(recordsRoot, "东方纺织有限公司")).performClick();
        Activity detail = next();
        assertTrue(detail instanceof ERecordDetailCompanyActivity);
        View detailRoot = detail.getWindow().getDecorView();
        assertTrue(until(() -> AppDriver.findText(detailRoot, "测试单位：水平衡测试") != null));
        assertEquals("东方纺织有限公司", ((TextView) detail.findViewById(R.id.t_name)).getText().toString());
        assertEquals("100001", ((TextView) detail.findViewById(R.id.t_code)).getText().toString());
        assertNotNull(AppDriver.findText(detailRoot, "测试单位：节水型企业评价"));
    }

    /** Screens nothing in the app starts, opened by intent: water balance filings and the report file reader. */
    @Test
    public void filingsAndReportReaderOpenedByIntent() {
        AppDriver.startServer();
        Activity filings = AppDriver.open(WaterBalanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaterBalanceActivity.class).putExtra("content", "纺织"));
        View filingsRoot = filings.getWindow().getDecorView();
        assertTrue(until(() -> AppDriver.findText(filingsRoot, "东方纺织有限公司") != null));
        assertNotNull(AppDriver.findText(filingsRoot, "100001"));
        assertNotNull(AppDriver.findText(filingsRoot, "2023"));
        assertEquals(null, AppDriver.findText(filingsRoot, "湖滨大酒店"));

        // The linked TBS SDK has no file reader: the file is downloaded and the screen says it can't show it.
        Activity look = AppDriver.open(ReportsLookActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReportsLookActivity.class)
                .putExtra("url", "uploadFiles/template/quota-census-guide.pdf").putExtra("fileName", "填报说明").putExtra("fileType", "pdf"));
        assertTrue(until(() -> AppDriver.findText(look.getWindow().getDecorView(), "暂不支持") != null));
        assertTrue(new File(look.getFilesDir(), "填报说明.pdf").length() > 0);
    }

    /** The list row (clickable item) a text sits in. */
    private static View row(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static Activity next() {
        Activity[] next = new Activity[1];
        assertTrue(until(() -> (next[0] = AppDriver.openNextStarted()) != null));
        return next[0];
    }
}

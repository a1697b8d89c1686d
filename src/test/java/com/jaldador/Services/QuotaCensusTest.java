/*
 * Runs the quota census flow end to end under Robolectric. It starts from the trade list that
 * MonthReportTest.openByFlag opens, picks an industry, fills the form pages and checks the saved
 * record through MonthReportTest.load. It then reopens the form, generates and downloads the
 * sheet, uploads a PDF as the seal and views it. Each next(...) call takes the intent the last tap
 * started, so the steps must run in this order. fillProduct and pickers read whatever dialog
 * ShadowDialog reports as latest, so they must follow straight after the tap that opens it.
 */
package com.jaldador.Services;

import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.MonthReportTest.clickRow;
import static com.jaldador.Services.MonthReportTest.dialogClick;
import static com.jaldador.Services.MonthReportTest.dialogText;
import static com.jaldador.Services.MonthReportTest.field;
import static com.jaldador.Services.MonthReportTest.next;
import static com.jaldador.Services.MonthReportTest.waitFor;
import static com.jaldador.Services.MonthReportTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Services.view.ActivityPdfView;
import com.jaldador.Utils.ToolUtil.DownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** The quota census, from the Service tab's unit routing (flag 16): industry, form with a listed and an added product, generate, download, seal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuotaCensusTest {

    @Test
    public void fillWithTwoProductsReopenGenerateDownloadAndSeal() throws Exception {
        // The trade list comes from the unit code and flag passed here; the year is read once so
        // that the file name and the record query below both match this year's report.
        Activity trades = MonthReportTest.openByFlag("B5", "16").get();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Set up before any download, so the share dialog checked after "下载报表" runs with it in
        // place.
        AppDriver.weChatInstalled();
        clickRow(trades, "机械制造业");
        // The controller is kept, not just its activity, because MonthReportTest.back(list) needs
        // it each time the test returns to the report list.
        ActivityController<? extends Activity> list = next(trades);
        Activity reports = list.get();
        String row = "机械制造业用水定额普查表";

        // Fill in: the industry code decides which products can be picked; each product gets its figures.
        clickRow(reports, row);
        dialogClick("数据填报");
        Activity form = next(reports).get();
        waitText(form, "基本情况");
        field(form, "联系人").getEditText().setText("吴刚");
        field(form, "联系电话").getEditText().setText("13800000015");
        click(form.findViewById(R.id.next));
        click(field(form, "主要产品").getTextView());
        // Products depend on the industry code, so tapping them first yields this toast and opens
        // no list.
        assertEquals("请先选择所属行业代码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(field(form, "所属行业代码").getTextView());
        // Index 1 is the second picker column in depth-first order, as pickers() collects them;
        // the assertion below shows the label that value 2 selects.
        pickers().get(1).setValue(2);
        dialogClick("确定");
        assertEquals("矿山机械制造", field(form, "所属行业代码").getTextView().getText().toString());
        click(field(form, "主要产品").getTextView());
        // The product choices load after the tap, so the test waits until a known entry is shown
        // before picking.
        waitFor(() -> dialogText().contains("球磨机"));
        dialogClick("破碎机");
        dialogClick("未列出产品");
        dialogClick("确定");
        // The typed name contains a space on purpose; after buttonAdd the field shows "颚式破碎机", so
        // the space is dropped when the product is added.
        field(form, "未列出主要产品").getEditText().setText("颚式 破碎机");
        click(MonthReportTest.shownView(form, R.id.buttonAdd));
        assertEquals("颚式破碎机", field(form, "未列出主要产品").getTextView().getText().toString());
        field(form, "年取水总量(m3)").getEditText().setText("5000");
        click(field(form, "主要水源").getTextView());
        dialogClick("确定");
        click(form.findViewById(R.id.next));
        // The arguments are name, then material, unit, yearly output, yearly water and water per
        // unit; 2000 m3 over 80 units gives the 25 typed for the second product.
        fillProduct(form, "破碎机", "钢材", "台", "120", "3000", "25");
        fillProduct(form, "颚式破碎机", "钢材", "台", "80", "2000", "25");
        click(form.findViewById(R.id.next));
        dialogClick("确定");
        // The form finishing after the confirm dialog is the sign that the save went through.
        assertTrue(waitFor(form::isFinishing));
        JSONObject saved = MonthReportTest.load("appQuotaCensus/loadText", "QUOTA_CENSUS_REPORT_ID", "CR2", "DATE_YEAR", year, "BUSINESS_ID", "B5");
        assertEquals(2, saved.getJSONArray("productList").size());
        // Index 1 is the added product. Its productInfo joins the last three figures as
        // label:value pairs separated by ";".
        assertEquals("年产量:80;年取水量(m3):2000;单位产品取水量(m3):25", saved.getJSONArray("productList").getJSONObject(1).getString("productInfo"));

        // Reopen: the products come back filled.
        MonthReportTest.back(list);
        // The reloaded list marks the report as filled but not yet submitted.
        waitText(reports, "已填报 未提交");
        clickRow(reports, row);
        dialogClick("数据填报");
        form = next(reports).get();
        waitText(form, "基本情况");
        // Two page turns skip the basic-info page and the general page to reach the product list.
        click(form.findViewById(R.id.next));
        click(form.findViewById(R.id.next));
        String page = AppDriver.shown(form);
        assertTrue(page, page.contains("破碎机 | [已填写] | 颚式破碎机 | [已填写]"));
        // title_back leaves without saving; the form must finish at once.
        click(form.findViewById(R.id.title_back));
        assertTrue(form.isFinishing());

        // Generate, download, then seal it with a PDF from the document picker.
        MonthReportTest.back(list);
        clickRow(reports, row);
        dialogClick("生成报表");
        dialogClick("确定");
        // Generating turns the status to submitted, which the download and seal menu items rely
        // on.
        waitText(reports, "已提交");
        clickRow(reports, row);
        dialogClick("下载报表");
        assertTrue(waitFor(() -> dialogText().contains("将文件分享到")));
        // Exactly one .xls must match the name pattern built from the unit number, report id and
        // year.
        File[] xls = new File(DownloadUtil.getDownFile(reports)).listFiles((d, n) -> n.startsWith("census-100088-") && n.endsWith("-CR2-" + year + ".xls"));
        assertEquals(1, xls.length);
        assertTrue(new String(Files.readAllBytes(xls[0].toPath()), "UTF-8").contains("颚式破碎机\t钢材\t台\t年产量:80"));
        // Cancelling the share dialog matters: the next clickRow must find the row menu as the
        // latest dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_cancle));

        clickRow(reports, row);
        dialogClick("提交盖章文件(未上传)");
        Activity seal = next(reports).get();
        click(seal.findViewById(R.id.up));
        // Tapping submit before a file is chosen only shows this prompt.
        waitText(seal, "请上传报告盖章文件");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        click(seal.findViewById(R.id.a_image));
        dialogClick("上传PDF");
        // The picker intent is taken as started for a result, and receiveResult hands back the
        // PDF's file Uri as if it had been chosen.
        Intent pick = shadowOf(seal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File pdf = MonthReportTest.file("seal.pdf");
        shadowOf(seal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        click(seal.findViewById(R.id.up));
        dialogClick("确定");
        waitText(seal, "提交成功");
        seal.finish();
        // The stored record is looked up by industry id, year and unit, and its SEAL_FILE must end
        // with the uploaded name.
        JSONObject stored = MonthReportTest.load("appQuotaCensus/getReportList", "QUOTA_CENSUS_INDUSTRY_ID", "CI2", "DATE_YEAR", year, "BUSINESS_ID", "B5");
        assertTrue(stored.toJSONString(), stored.getJSONArray("varList").getJSONObject(0).getString("SEAL_FILE").endsWith("seal.pdf"));

        // The list, reloaded, now offers the sealed file to view.
        MonthReportTest.back(list);
        // The condition is always false, so this only waits out the 1500 timeout while the list
        // reloads.
        AppDriver.waitUntil(() -> false, 1500);
        clickRow(reports, row);
        assertTrue(dialogText(), dialogText().contains("提交盖章文件(已上传)"));
        dialogClick("提交盖章文件(已上传)");
        Activity view = next(reports).get();
        waitText(view, "已上传");
        click(view.findViewById(R.id.a_image));
        // Viewing the sealed file starts the PDF screen, with the file's address passed in the
        // pdfUrl extra.
        Intent pdfView = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPdfView.class.getName(), pdfView.getComponent().getClassName());
        assertTrue(pdfView.getStringExtra("pdfUrl"), pdfView.getStringExtra("pdfUrl").endsWith("seal.pdf"));
    }

    /** Opens a product from the list and types its figures (the name row is fixed). */
    static void fillProduct(Activity form, String name, String... values) {
        // The cell found by text may be nested; the loop climbs to the ListView's direct child,
        // because getPositionForView and performItemClick work on row views.
        ListView products = (ListView) MonthReportTest.shownView(form, R.id.recycler);
        View cell = AppDriver.findText(products, name);
        while (cell.getParent() != products) cell = (View) cell.getParent();
        int pos = products.getPositionForView(cell);
        products.performItemClick(cell, pos, pos);
        AppDriver.idle();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.listProduct);
        // Row 0 of the dialog is the fixed name row, so five values need six rows; the values go
        // into rows 1 to n.
        assertTrue(waitFor(() -> rows.getChildCount() == values.length + 1));
        for (int i = 0; i < values.length; i++) ((EditText) rows.getChildAt(i + 1).findViewById(R.id.list_edit)).setText(values[i]);
        dialogClick("确定");
    }

    /** The picker columns of the dialog on top. */
    static java.util.List<NumberPicker> pickers() {
        // The columns are listed in depth-first view order, which is what makes index 1 in the
        // test the second column.
        java.util.List<NumberPicker> out = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, java.util.List<NumberPicker> out) {
        // It does not descend into a NumberPicker, so only outer pickers are collected.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}

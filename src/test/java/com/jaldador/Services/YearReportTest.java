/*
 * Takes unit B5's annual report (routing flag 24) from the trade choice to its history, for the
 * report named after the previous year. The three form pages are filled while checking that
 * answers make other fields required: a self-supplied source needs its type, a residential estate
 * needs business days, and a retrofit needs a project name. The save goes past the partly-empty
 * warning. The stored values are compared one by one, and the reopened form must show them. A
 * shared helper then downloads, seals, submits and finds the report in history.
 */
package com.jaldador.Services;

import static com.jaldador.Services.QuarterReportTest.button;
import static com.jaldador.Services.QuarterReportTest.checkInDialog;
import static com.jaldador.Services.QuarterReportTest.choose;
import static com.jaldador.Services.QuarterReportTest.click;
import static com.jaldador.Services.QuarterReportTest.next;
import static com.jaldador.Services.QuarterReportTest.pick;
import static com.jaldador.Services.QuarterReportTest.pickMedia;
import static com.jaldador.Services.QuarterReportTest.tap;
import static com.jaldador.Services.QuarterReportTest.type;
import static com.jaldador.Services.QuarterReportTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaldador.AppDriver;
import com.jaldador.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The annual report, from the Service tab's unit routing (flag 24) to its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YearReportTest {

    @Test
    public void fillAcrossPagesSaveSealSubmitDownloadAndFindInHistory() throws Exception {
        // openTrades logs in with this phone on unit B5 under flag 24 and lands on the trade
        // choice.
        Activity trades = QuarterReportTest.openTrades("13700000161", "B5", "24");
        tap(trades, "服务业");
        waitText(trades, "请选择你单位主要行业分类（工业行业）");
        tap(trades, "工业");
        Activity fill = next(trades);
        // The report is named for the year before the current one, e.g. in 2026 it is
        // "2025年度用水情况年报".
        String name = (java.time.LocalDate.now().getYear() - 1) + "年度用水情况年报";
        waitText(fill, name + "盖章文件");
        click(button(fill, name, R.id.btn_fill));
        Activity form = next(fill);
        waitText(form, "是否为住宅小区");
        // Page 1: a self-supplied source makes its type and volume required.
        choose(form, "是否为住宅小区", "是");
        choose(form, "是否有未接入市政管网的自备水源", "是");
        click(form.findViewById(R.id.next));
        assertEquals("请选择自备水源类型", ShadowToast.getTextOfLatestToast());
        choose(form, "自备水源类型", "地下水");
        type(form, "自备水源年取水量", R.id.editV, "3600");
        click(form.findViewById(R.id.next));
        // Page 2 after "是" (a residential estate): business days and residents are required.
        click(form.findViewById(R.id.next));
        assertEquals("请填写年营业天数", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.up));
        choose(form, "是否为住宅小区", "否");
        click(form.findViewById(R.id.next));
        waitText(form, "无需填写");
        type(form, "年取水总量", R.id.editV, "52000");
        click(button(form, "主要用水类别", R.id.textpop));
        // The option picked here must be stored as "公共服务用水".
        pick(2);
        choose(form, "已采取的节水措施", "中水回用");
        click(button(form, "节水器具普及情况", R.id.textpop));
        checkInDialog("节水便器");
        choose(form, "本年度是否实施节水技术改造", "是");
        // Answering "是" to a retrofit makes the project name required; the toast appears until it
        // is typed.
        click(form.findViewById(R.id.next));
        assertEquals("请填写节水项目名称", ShadowToast.getTextOfLatestToast());
        type(form, "节水项目名称", R.id.editV, "中水回用改造");
        type(form, "节水项目年节水量", R.id.editV, "3000");
        type(form, "节水项目投资", R.id.editV, "12.5");
        click(form.findViewById(R.id.next));
        // Page 3
        type(form, "年度节水工作总结", R.id.editMultInput, "全年节水8%");
        click(button(form, "节水设施照片", R.id.fiv));
        pickMedia(QuarterReportTest.file("photo.png"), "image/png");
        click(form.findViewById(R.id.next));
        waitText(form, "部分内容为空，是否继续保存?");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(AppDriver.waitUntil(form::isFinishing));
        com.alibaba.fastjson.JSONObject stored = QuarterReportTest.stored("appYearReport/loadText", "B5", "T1", "YR1");
        // Business days must be stored empty, because the estate answer was changed to "否" before
        // they were filled.
        String[][] answers = {{"是否为住宅小区", "否"}, {"营业天数(天)", ""}, {"自备水源类型", "地下水"}, {"自备水源年取水量(m3)", "3600"},
                {"年取水总量(m3)", "52000"}, {"主要用水类别", "公共服务用水"}, {"已采取的节水措施", "中水回用"}, {"节水器具普及情况", "节水便器"},
                {"节水项目名称", "中水回用改造"}, {"节水项目投资(万元)", "12.5"}, {"年度节水工作总结", "全年节水8%"}};
        // Each label doubles as the assertion message, so a failure names the field.
        for (String[] a : answers) assertEquals(a[0], a[1], QuarterReportTest.value(stored, a[0]));
        QuarterReportTest.returnTo(fill, form);
        // After returning, the report row reads not downloaded, and reopening the form must show
        // the saved project and volume.
        waitText(fill, "未下载");
        click(button(fill, name, R.id.btn_fill));
        Activity again = next(fill);
        waitText(again, "中水回用改造");
        assertTrue(AppDriver.shown(again), AppDriver.shown(again).contains("3600"));
        QuarterReportTest.downloadSealSubmitAndFindInHistory(fill, name, "工业", QuarterReportTest.file("盖章年报.pdf"));
    }
}

/*
 * Walks every activity the app's package declares, builds an intent to each with the string extras
 * and beans its callers send, and passes it to AppDriver.open after the server has been started
 * once. A throwable from any one screen is caught and recorded, so one broken screen does not stop
 * the rest, and the single assertion at the end reports every failure together.
 */
package com.jaldador;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.jaldador.Services.bean.QuestionSecondBean;
import com.jaldador.Services.bean.UnitManageOldBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Every activity the manifest declares opens and inflates its layout without a missing resource. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** The string extras the screens' callers send: screen, key, value. */
    private static final String[][] EXTRAS = {
            {"NewsUrlActivity", "flag", "TXT"}, {"NewsUrlActivity", "url", "http://app-server.example:8071/page/about"},
            {"AttestationEditActivity", "stateId", "1"}, {"PointDetailActivity", "price", "10"},
            {"PointDetailActivity", "allNum", "10"}, {"PointDetailActivity", "useNum", "0"},
            {"ElectronicRecordActivity", "is_query", "0"}, {"ElectronicRecordActivity", "is_gov", "0"},
            {"ReportListActivity", "flag", "1"}, {"ActivityPdfView", "pdfUrl", "http://app-server.example:8071/page/about"}, {"ActivityPdfView", "title", "a.pdf"},
            {"WaterBalanceUpdateActivity", "type", "0"},
            {"CheckUpdatePhotoActivity", "flag", "0"}, {"WaterBalanceUpdateActivity", "flag", "0"},
            {"WaterIndexReceiptInfoActivity", "statue", "0"},
            {"FillFromActivity", "subNum", "1"}, {"MonthFromActivity", "subNum", "1"},
            {"WaterRegulationFromActivity", "subNum", "1"}, {"WaterReportFromActivity", "subNum", "1"},
    };

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        AppDriver.startServer();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_ACTIVITIES is what makes PackageManager fill the activities array from the manifest;
        // without the flag the array is left unset.
        ActivityInfo[] activities = pm.getPackageInfo("com.jaldador", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
                for (String[] extra : EXTRAS) {
                    // Matching on "." plus the simple name stops, for example, "FillFromActivity"
                    // from also matching a class named "XFillFromActivity"; a screen can take
                    // several rows, as NewsUrlActivity takes both flag and url.
                    if (info.name.endsWith("." + extra[0])) intent.putExtra(extra[1], extra[2]);
                }
                // These two screens also get a QuestionSecondBean under "beans", with the change
                // flag "0" and an empty list rather than no list.
                if (info.name.endsWith("BuildingAddInfoActivity") || info.name.endsWith("BuildingWaterVolumeActivity")) {
                    QuestionSecondBean beans = new QuestionSecondBean();
                    beans.setIsChangeString("0");
                    beans.setUpdateAndBeanArrayList(new ArrayList<>());
                    intent.putExtra("beans", beans);
                }
                if (info.name.endsWith("PointDetailActivity")) {
                    intent.putStringArrayListExtra("urlArray", new ArrayList<>());
                }
                // UnitEditOldActivity gets a one-element list holding a default UnitManageOldBean.
                if (info.name.endsWith("UnitEditOldActivity")) {
                    intent.putExtra("list", new ArrayList<>(List.of(new UnitManageOldBean())));
                }
                AppDriver.open(cls, intent);
            } catch (Throwable e) {
                // Catching Throwable and not only Exception also records errors such as a missing
                // resource or a failed cast; the first stack frame shows where it was thrown.
                failed.add(info.name + ": " + e + " @ " + e.getStackTrace()[0]);
            }
        }
        // The message puts each failed screen on its own line, so one run shows them all; with no
        // failures the list is empty and the assertion passes.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}

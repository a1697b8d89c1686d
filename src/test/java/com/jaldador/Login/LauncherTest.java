/*
 * Drives the app under Robolectric against the server that AppDriver starts, moving the app's
 * clock by hand. The first test opens LauncherActivity with no stored first-run flag, lets it hand
 * over to MainActivity, and waits for the Home news before it works the privacy dialog and
 * switches tabs. The second test adds a newer entry to StubServer's shared version list, opens
 * MainActivity with the first run marked as over, accepts the update dialog and reads the request
 * that DownloadManager recorded. It removes the added entry again in a finally block, so later
 * tests see the list unchanged.
 */
package com.jaldador.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.azhon.appupdate.manager.DownloadManager;
import com.jaldador.AppDriver;
import com.jaldador.Login.view.LauncherActivity;
import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Services.view.DownUrlActivity;
import com.jaldador.Utils.ToolUtil.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The program's start: LauncherActivity to MainActivity's four tabs, on a first run. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstRunShowsPrivacyThenTheTabsLoadFromTheServer() {
        AppDriver.startServer();
        AppDriver.onWifi();
        AppDriver.open(LauncherActivity.class, null);
        // Running the clock 2500 ms lets the launcher start its next activity, which
        // openNextStarted then hands back.
        AppDriver.advance(2500);
        Activity main = AppDriver.openNextStarted();
        assertTrue(main instanceof MainActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(main).contains("世界水日：节约用水从身边做起")));

        // The privacy dialog: its link opens the policy page, "同意" stores that the first run is over.
        Dialog privacy = ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog returns the last dialog created, so the privacy dialog must
        // come up after any other dialog the start opens.
        assertTrue(privacy.isShowing());
        TextView content = privacy.findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The start is read from the application's shadow, the queue the span's activity start
        // lands in.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownUrlActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://www.portal.example/yinsi.html", link.getStringExtra("url"));
        privacy.findViewById(R.id.tv_agree).performClick();
        assertFalse(privacy.isShowing());
        // The default passed is true, so reading false proves that "同意" stored the flag.
        assertFalse(SPUtil.getBoolean("isFirst", true));

        RadioGroup tabs = main.findViewById(R.id.rg_tab);
        main.findViewById(R.id.b2).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(main).contains("用水定额")));
        main.findViewById(R.id.b3).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(main).contains("年度报表填报")));

        // Me while logged out: the login screen opens and the tab bar stays on Service.
        main.findViewById(R.id.b4).performClick();
        AppDriver.idle();
        Activity login = AppDriver.openNextStarted();
        assertNotNull(login);
        assertEquals(LoginActivity.class, login.getClass());
        // The Me tab opens the login screen without taking the check, so the group stays on b3,
        // the last tab that was shown.
        assertEquals(R.id.b3, tabs.getCheckedRadioButtonId());
    }

    /** The version check: when the server lists a newer version, MainActivity offers it through the update dialog. */
    @Test
    public void newerVersionOnTheServerOffersTheUpdate() {
        AppDriver.startServer();
        // This array belongs to the server's live data, so the entry added below is served to the
        // app at once.
        JSONArray versions = StubServer.data().getJSONArray("versions");
        // The clone keeps all other fields of the first entry, so only the version code and the
        // download path differ from it.
        JSONObject newer = (JSONObject) versions.getJSONObject(0).clone();
        newer.put("VERSION_CODE", "1.1");
        newer.put("APP_DOWNLOAD", "uploadFiles/app/app-1.1.apk");
        versions.add(newer);
        try {
            // Marks the first run as over, the same flag that agreeing in the privacy dialog
            // stores in the other test.
            SPUtil.putBoolean("isFirst", false);
            Activity main = AppDriver.open(MainActivity.class, null);
            assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(main).contains("发现新版本 1.1")));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppDriver.idle();
            // Each recorded request is the file name and the full URL joined by one space, the URL
            // being StubServer.HOST followed by the APP_DOWNLOAD path.
            assertTrue(DownloadManager.getRequests().contains("JCwater.apk " + StubServer.HOST + "uploadFiles/app/app-1.1.apk"));
        } finally {
            // Runs even when an assertion fails, so a leftover newer version can't change what
            // other tests see.
            versions.remove(newer);
        }
    }
}

/*
 * Checks that tapping a push notification ends on InformDetailActivity showing the message's title
 * and URL, both when the app is running and when it is not. tap() fakes the tap through
 * JPushInterface.openNotification, builds PushHanderActivity from the recorded intent and requires
 * it to finish inside onCreate. AppDriver.openNextStarted then follows the screens that were
 * started: launcher, then main, then detail when the app is not running, or the detail page at
 * once when it is. A third test only reads TestActivity's title and text.
 */
package com.jaldador.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaldador.AppDriver;
import com.jaldador.Login.view.LauncherActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.view.InformDetailActivity;
import com.jaldador.R;
import com.jaldador.Utils.Push.PushHanderActivity;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Weight.X5WebView;
import com.jaldador.activity.Push.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

/** Push messages: a tapped notification ends on the message's page, whether the app runs or not. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String TITLE = "关于开展年度用水定额普查的通知";
    /**
     * The same message id M1 is also sent in the push's extras by tap().
     */
    private static final String URL = StubServer.HOST + "appPush/msgDetail?PUSH_MSG_ID=M1";

    @Test
    public void tappedNotificationOpensTheMessageWhetherTheAppRunsOrNot() {
        AppDriver.startServer();
        AppDriver.onWifi();
        // isFirst is set false before the launcher runs, and the test then expects MainActivity
        // right after it.
        SPUtil.putBoolean("isFirst", false);

        // Not running: the launcher starts, and the first screen after it shows the message.
        tap();
        assertEquals(LauncherActivity.class, AppDriver.openNextStarted().getClass());
        // The launcher starts MainActivity only after this 2.5-second advance of the clock.
        AppDriver.advance(2500);
        assertEquals(MainActivity.class, AppDriver.openNextStarted().getClass());
        assertShowsMessage(AppDriver.openNextStarted());

        // Running: the message opens at once.
        tap();
        assertShowsMessage(AppDriver.openNextStarted());
    }

    /** Every screen closed, the process kept: a tapped notification starts the app again from the launcher. */
    @Test
    public void tappedNotificationStartsTheLauncherOnceEveryScreenIsClosed() {
        AppDriver.startServer();
        AppDriver.onWifi();
        SPUtil.putBoolean("isFirst", false);
        // The launcher goes through its whole lifecycle and is destroyed, leaving no screen open
        // while the application object stays.
        Robolectric.buildActivity(LauncherActivity.class).setup().pause().stop().destroy();
        tap();
        assertEquals(LauncherActivity.class, AppDriver.openNextStarted().getClass());
        AppDriver.advance(2500);
        assertEquals(MainActivity.class, AppDriver.openNextStarted().getClass());
        assertShowsMessage(AppDriver.openNextStarted());
    }

    @Test
    public void testActivityShowsTheNotificationsTitleAndText() {
        // The extras are an empty JSON object. Only the title and alert extras feed the two text
        // views checked below.
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), TestActivity.class, "报表提醒", "一季度报表将于4月15日截止", "{}");
        Activity test = AppDriver.openNextStarted();
        assertEquals("报表提醒", ((TextView) test.findViewById(R.id.title)).getText().toString());
        assertEquals("一季度报表将于4月15日截止", ((TextView) test.findViewById(R.id.content)).getText().toString());
    }

    /** The notification is tapped: PushHanderActivity opens and, as on a device, finishes within onCreate. */
    private static void tap() {
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), PushHanderActivity.class, TITLE,
                "请各用水单位在三十日内完成定额普查填报。", "{\"url\":\"" + URL + "\",\"type\":\"1\",\"id\":\"M1\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // PushHanderActivity is only created, never resumed, so it must already be finishing when
        // onCreate returns.
        assertTrue(Robolectric.buildActivity(PushHanderActivity.class, opened).create().get().isFinishing());
    }

    private static void assertShowsMessage(Activity detail) {
        assertEquals(InformDetailActivity.class, detail.getClass());
        assertEquals(TITLE, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // The web view's URL must equal the url from the push extras exactly.
        assertEquals(URL, ((X5WebView) detail.findViewById(R.id.web_view)).getUrl());
    }
}

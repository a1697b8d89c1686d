/*
 * Checks the Service tab of MainActivity against the local test server. One test logs in a fresh
 * user and binds unit B3. It then checks the feedback item, the hotline dialog and dialing, a web
 * item's URL carrying the user's id and token, and the large users' list with its search and unit
 * page. The other test checks that a logged-out user is sent to login and sees only the
 * authority's phones. It also checks that a token signed out on the server makes the unit list
 * clear the login and return to the main screen. Users are registered and logged in over HTTP with
 * okhttp and saved as the app saves a login, so screens open already signed in.
 */
package com.jaldador.Services.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Mine.view.FeedBackActivity;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.FastJsonUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Weight.FairySearchView;
import com.jaldador.Weight.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The Service tab: the server's buttons, the hotline, web items with the user's id and token, the large users' list. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {
    /**
     * The counter is shared by every test in the run, so each call to newPhone yields a phone not
     * yet registered.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    @Before
    public void setUp() {
        // The server is started before anything talks to it.
        AppDriver.startServer();
        AppDriver.onWifi();
    }

    @Test
    public void loggedInUserUsesTheServiceTab() throws Exception {
        String token = login(newPhone());
        // The unit is bound on the server before the tab opens, so the hotline can list its
        // salesman.
        post("appBusiness/binding", Map.of("TOKEN", token, "BUSINESS_ID", "B3", "BUSINESS_CODE", "200017"));
        MainActivity main = openServiceTab();
        Application app = RuntimeEnvironment.getApplication();

        clickItem(root(main), "意见反馈");
        // Only the started intent is checked; the feedback screen itself is never created.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The hotline: the bound unit's salesman, then the authority's phones; a tap opens the dialer.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        clickItem(root(main), "服务电话");
        assertTrue(until(() -> AppDriver.shown(main).contains("业务员 : 周涛 13800000102")));
        // The hotline dialog's rows sit in an AdapterView, so clickItem works on the dialog's
        // window as well.
        clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "窗口电话 : 02500000001");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02500000001", dial.getDataString());

        // A web item opens its page with the user's id and token.
        String idAndToken = "?USER_ID=" + SPUtil.getString("UserId") + "&TOKEN=" + token;
        clickItem(root(main), "办事指南");
        Activity web = AppDriver.openNextStarted();
        assertTrue(web instanceof CenterUrlActivity);
        assertEquals("http://app-server.example:8071/page/guide" + idAndToken, ((X5WebView) web.findViewById(R.id.web_view)).getUrl());
        assertTrue(AppDriver.shown(web).contains("办事指南"));

        // The large users' list, then a search, then a unit's page.
        ((RecyclerView) main.findViewById(R.id.recylcerview)).scrollToPosition(2);
        AppDriver.idle();
        ((View) AppDriver.findText(root(main), "大用户动态监测").getParent()).performClick();
        LargeUsersUnitActivity units = (LargeUsersUnitActivity) AppDriver.openNextStarted();
        assertTrue(until(() -> AppDriver.shown(units).contains("东方纺织有限公司 | 100001 | 城东区 城东区纺织路8号 | 湖滨大酒店")));
        FairySearchView search = units.findViewById(R.id.search_view);
        search.setSearchText("机械");
        AppDriver.findText(search, "搜索").performClick();
        // The search is done once the unmatched unit disappears, and the matching machinery unit
        // must remain.
        assertTrue(until(() -> !AppDriver.shown(units).contains("湖滨大酒店")));
        assertTrue(AppDriver.shown(units).contains("滨江机械制造厂 | 100088 | 高新区 高新区滨江路9号"));
        clickRow(units, "滨江机械制造厂");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(DownUrlActivity.class.getName(), page.getComponent().getClassName());
        // The unit's page gets the same id and token plus the chosen row's BUSINESS_CODE.
        assertEquals("http://app-server.example:8071/page/dyh" + idAndToken + "&BUSINESS_CODE=100088", page.getStringExtra("url"));
    }

    /** Items of BUTTON_TYPE 3 ask a logged-out user to log in, and the hotline lists only the authority's phones;
     * an expired login (10001) on the unit list is cleared and sent back to the main screen. */
    @Test
    public void loggedOutAndExpiredUsersAreSentToLogIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openServiceTab();
        clickItem(root(main), "季度定额填报");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default passed here is true, so a login intent without the extra fails the check.
        assertFalse(login.getBooleanExtra("dialog", true));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        clickItem(root(main), "服务电话");
        assertTrue(until(() -> AppDriver.shown(main).contains("窗口电话 : 02500000001")));
        assertFalse(AppDriver.shown(main).contains("周涛"));

        login(newPhone());
        // Signing out on the server leaves the app's saved token stale for the unit list's first
        // request.
        post("appSWTUser/signOut", Map.of("USER_ID", SPUtil.getString("UserId")));
        Intent intent = new Intent(app, LargeUsersUnitActivity.class).putExtra("url", "http://app-server.example:8071/page/dyh");
        LargeUsersUnitActivity units = AppDriver.open(LargeUsersUnitActivity.class, intent.putExtra("title", "大用户动态监测"));
        assertTrue(until(units::isFinishing));
        Intent back = shadowOf(app).getNextStartedActivity();
        // Class name and flag are compared as one string, so a missing flag shows up as -1.
        assertEquals(MainActivity.class.getName() + " 0", back.getComponent().getClassName() + " " + back.getIntExtra("flag", -1));
        assertEquals("", SPUtil.getString("Token"));
    }

    private static MainActivity openServiceTab() {
        MainActivity main = AppDriver.open(MainActivity.class, null);
        // The b3 view switches to the Service tab, which is ready once its hotline cell has been
        // drawn.
        main.findViewById(R.id.b3).performClick();
        assertTrue(until(() -> AppDriver.findText(root(main), "服务电话") != null));
        return main;
    }

    static String newPhone() {
        // The counter is offset by 10000 and padded to eight digits after "139". For example, the
        // first call gives 10001 → "13900010001", eleven digits.
        return "139" + String.format("%08d", 10000 + phones.incrementAndGet());
    }

    /** Waits for the stand-in's answer, letting the app's clock run so that lists lay out again (frames). */
    static boolean until(BooleanSupplier condition) {
        // Each poll first moves the app's clock by 20 ms, then tests the condition.
        return AppDriver.waitUntil(() -> {
            AppDriver.advance(20);
            return condition.getAsBoolean();
        });
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the RecyclerView row showing this text. */
    static void clickRow(Activity a, String text) {
        View v = AppDriver.findText(root(a), text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        AppDriver.idle();
    }

    /** Taps a grid or list cell by its text, as the list's item click. */
    static void clickItem(View root, String text) {
        View cell = AppDriver.findText(root, text);
        assertNotNull(text, cell);
        while (!(cell.getParent() instanceof AdapterView)) cell = (View) cell.getParent();
        AdapterView<?> list = (AdapterView<?>) cell.getParent();
        // The adapter position is passed as both position and id, as performItemClick expects them
        // from a tap.
        int pos = list.getPositionForView(cell);
        list.performItemClick(cell, pos, pos);
        AppDriver.idle();
    }

    /** Registers a user on the stand-in and stores the login as LoginActivity does; returns the token. */
    static String login(String phone) throws Exception {
        // A sign code is requested first, because registration takes the code that
        // server.UserApi.code computes for this phone and type "1".
        post("appSWTUser/idenCodeGet", Map.of("USERNAME", phone, "TYPE", "1"));
        post("appSWTUser/swtuserInfoAdd", Map.of("USERNAME", phone, "SIGN_CODE", server.UserApi.code(phone, "1"),
                "NAME", "用户" + phone.substring(7), "PASSWORD", "secret1", "USER_IDEN_TYPE_ID", "1"));
        String body = post("appSWTUser/appSWTLogin", Map.of("USERNAME", phone, "PASSWORD", "secret1"));
        // The token is read from the reply's top level, while the USER object is mapped to User
        // and saved with token, phone and password.
        String token = JSON.parseObject(body).getString("TOKEN");
        SaveInfoHandleUtils.saveLoginInfo(FastJsonUtils.getJsonToBean(User.class, "USER", body), token, phone, "secret1");
        return token;
    }

    static String post(String path, Map<String, String> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        Request request = new Request.Builder().url(server.StubServer.HOST + path).post(form.build()).build();
        // Each call uses a new client and closes the response after reading its whole body as a
        // string.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}

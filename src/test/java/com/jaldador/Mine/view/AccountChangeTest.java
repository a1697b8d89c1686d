/*
 * Drives the account-change screen against the server that setUp starts. A logged-in user files a
 * move to a new number, and the test reads the stored request straight from
 * server.AuthApi.changes. It then waits for the server to answer and checks that a reopened screen
 * shows the rejection and refills the form. A second submission must reach PASSED, after which
 * only the new credentials log in and the old session is sent back to MainActivity. Other tests
 * reuse submit and request, which have package access.
 */
package com.jaldador.Mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.UserApi;

/**
 * Moving the account to another phone, opened by intent: the request is stored, rejected by the
 * authority, shown again with its answer, filed again and passed; the old session then ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeTest {
    /**
     * Matched by value against the request's STATE, and only as the value to leave: the first wait
     * ends on any other state.
     */
    static final String PENDING = "47ecafdde99c40b28e8be497ba215849";

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.onWifi();
    }

    @Test
    public void requestIsStoredShownAgainAndMovesTheAccount() {
        UserApi.User user = AttestationTest.login("pw123456");
        // The new number keeps the old number's last four digits behind a new prefix. For example,
        // login hands out 15901200003, substring(7) gives 0003, and the new number is 15901300003.
        String oldPhone = user.username, newPhone = "1590130" + oldPhone.substring(7);
        AccountChangeActivity form = AppDriver.open(AccountChangeActivity.class, null);
        submit(form, newPhone, "换号");
        JSONObject stored = request(user);
        assertEquals(newPhone, stored.getString("TARGET_USERNAME"));
        // The lambda rereads STATE on the object that request returned, polling for up to 15000 ms
        // until the server has answered.
        assertTrue(AppDriver.waitUntil(() -> !PENDING.equals(stored.getString("STATE")), 15000));

        AccountChangeActivity again = AppDriver.open(AccountChangeActivity.class, null);
        // The reopened screen must show the rejection text before its fields are checked, so the
        // answer has been loaded first.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(again).contains("更换原因不够具体")));
        assertEquals(newPhone, AttestationTest.text(again, R.id.f_phone));
        assertEquals("换号", AttestationTest.text(again, R.id.content));
        assertTrue(again.findViewById(R.id.fregister).isShown());
        submit(again, newPhone, "原手机号已停用，无法接收验证码");
        // Only the second, fuller reason is expected to end in PASSED.
        assertTrue(AppDriver.waitUntil(() -> AttestationTest.PASSED.equals(stored.getString("STATE")), 15000));
        // A 200 for the new number with the new password, together with the 400 below for the old
        // pair, shows that the username and the password moved together.
        assertEquals(200, AppDriver.post("appSWTUser/appSWTLogin", "USERNAME", newPhone, "PASSWORD", "newpw123").getIntValue("STATUS"));
        assertEquals(400, AppDriver.post("appSWTUser/appSWTLogin", "USERNAME", oldPhone, "PASSWORD", "pw123456").getIntValue("STATUS"));

        // The old session is over: the screen sends the user to log in again.
        AccountChangeActivity expired = AppDriver.open(AccountChangeActivity.class, null);
        // With the session ended, opening the screen makes it finish on its own. The started
        // intent must name MainActivity and carry a flag of 0; the -1 default would mean the extra
        // was never put.
        assertTrue(AppDriver.waitUntil(expired::isFinishing));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("flag", -1));
    }

    /** Asks for a code for the new number, fills the form and submits; the screen closes. */
    static void submit(AccountChangeActivity form, String newPhone, String reason) {
        ((TextView) form.findViewById(R.id.f_phone)).setText(newPhone);
        // tap first moves the clock past the app's double-click guard, so the code request is not
        // ignored.
        AttestationTest.tap(form.findViewById(R.id.fbutton));
        // The code is read from the server only after the screen says it was sent; before that,
        // UserApi.code may have nothing for this number.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(form).contains("验证码已发送")));
        ((TextView) form.findViewById(R.id.f_code)).setText(UserApi.code(newPhone, "1"));
        ((TextView) form.findViewById(R.id.originalpassword)).setText("pw123456");
        ((TextView) form.findViewById(R.id.fpassword)).setText("newpw123");
        ((TextView) form.findViewById(R.id.fpassword2)).setText("newpw123");
        ((TextView) form.findViewById(R.id.content)).setText(reason);
        // The reason field was filled last, so both submissions carry their own reason text.
        AttestationTest.tap(form.findViewById(R.id.fregister));
        // The result is kept in closed so the assertion below can report the on-screen text when
        // the screen stays open.
        boolean closed = AppDriver.waitUntil(form::isFinishing);
        assertTrue(AppDriver.shown(form), closed);
    }

    /**
     * Returns the first stored change whose USER_ID equals the user's id, or null when there is
     * none.
     */
    static JSONObject request(UserApi.User user) {
        for (JSONObject c : server.AuthApi.changes.values()) if (c.getString("USER_ID").equals(user.id)) return c;
        return null;
    }
}

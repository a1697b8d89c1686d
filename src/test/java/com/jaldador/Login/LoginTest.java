/*
 * Exercises the login screens through the UI, with AppDriver.post talking to the same server
 * directly to set up accounts, fetch verification codes and check what the server stored. Each
 * test starts from setUp, which starts the server, turns on Wi-Fi and marks the first run as over.
 * Stored login state is read and written through SPUtil and SaveInfoHandleUtils, and UserApi
 * exposes the server's issued codes and users by token. Phone numbers come from a shared counter,
 * so every test registers a number no earlier test used. Start-up is simulated by opening
 * LauncherActivity and running the clock 2500 ms.
 */
package com.jaldador.Login;

import static com.jaldador.AppDriver.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.Login.view.AccountRetrievalActivity;
import com.jaldador.Login.view.FindPasswordActivity;
import com.jaldador.Login.view.LauncherActivity;
import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.Login.view.RegisterActivity;
import com.jaldador.Login.view.RegisterCompany;
import com.jaldador.Login.view.RegisterPerson;
import com.jaldador.R;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import server.UserApi;

/** Logging in, registering, finding the password, the automatic login at start, and the forms' checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Shared by all tests in the JVM, so newPhone never repeats a number across tests.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.onWifi();
        // With the first run over, the privacy dialog is not part of these flows.
        SPUtil.putBoolean("isFirst", false);
    }

    @Test
    public void registerPersonAndCompanyThenLogInAndSeeTheNameOnMe() throws Exception {
        String person = newPhone(), company = newPhone();
        MainActivity main = AppDriver.open(MainActivity.class, null);
        main.findViewById(R.id.b4).performClick();
        Activity login = AppDriver.openNextStarted();
        register(login, RegisterPerson.class, "个人注册", "王小明", person);
        register(login, RegisterCompany.class, "单位注册", "清泉节水科技有限公司", company);
        // The person form registers identity type 1 and the company form type 2; the server answer
        // shows which type each account got.
        assertEquals("1", serverLogin(person, "abc123").getJSONObject("USER").getString("USER_IDEN_TYPE_ID"));
        assertEquals("2", serverLogin(company, "abc123").getJSONObject("USER").getString("USER_IDEN_TYPE_ID"));

        // The company account is used so that the Me tab later shows the company name.
        logIn(login, company, "abc123");
        assertTrue(AppDriver.waitUntil(login::isFinishing));
        assertTrue(SPUtil.getBoolean("isLogin"));
        // The login sent the push registration id: the server keeps it for this user.
        assertEquals(cn.jpush.android.api.JPushInterface.getRegistrationID(main), UserApi.byToken(SPUtil.getString("Token")).regId);
        main.findViewById(R.id.b4).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(main).contains("清泉节水科技有限公司")));
    }

    @Test
    public void findPasswordThenTheOldOneIsRefusedWithTheServersInfo() throws Exception {
        String phone = newPhone();
        serverRegister(phone, "old123", "李四");
        Activity login = AppDriver.open(LoginActivity.class, null);
        login.findViewById(R.id.lforgot).performClick();
        Activity find = AppDriver.openNextStarted();
        assertTrue(find instanceof FindPasswordActivity);
        type(find.getWindow().getDecorView(), R.id.f_phone, phone);
        find.findViewById(R.id.fbutton).performClick();
        // The code is issued by the server; type "2" is the password-reset code, type "1" the
        // registration code used elsewhere.
        assertTrue(AppDriver.waitUntil(() -> UserApi.code(phone, "2") != null));
        type(find.getWindow().getDecorView(), R.id.f_code, UserApi.code(phone, "2"));
        type(find.getWindow().getDecorView(), R.id.fpassword, "new456");
        find.findViewById(R.id.fregister).performClick();
        assertTrue(AppDriver.waitUntil(find::isFinishing));

        logIn(login, phone, "old123");
        // The old password now fails, and the refusal text shown comes from the server's answer.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(login).contains("用户名或密码错误")));
        assertFalse(SPUtil.getBoolean("isLogin"));
        logIn(login, phone, "new456");
        assertTrue(AppDriver.waitUntil(login::isFinishing));
        assertEquals("李四", SPUtil.getString("Name"));
    }

    /** At the next start an expired login is renewed with the server; when the server refuses it, the login is cleared. */
    @Test
    public void expiredLoginIsRenewedAtStartAndClearedWhenRefused() throws Exception {
        String phone = newPhone();
        serverRegister(phone, "abc123", "赵六");
        JSONObject answer = serverLogin(phone, "abc123");
        SaveInfoHandleUtils.saveLoginInfo(answer.getObject("USER", User.class), answer.getString("TOKEN"), phone, "abc123");
        // A timestamp long in the past makes the stored login count as expired at the next start.
        SPUtil.putString("LoginLastTime", "20200101080000");

        startApp();
        // A changed timestamp shows the renewal login ran and was stored.
        assertTrue(AppDriver.waitUntil(() -> !SPUtil.getString("LoginLastTime").equals("20200101080000")));
        // Renewing logs in again, and the server issues a fresh token for it.
        assertNotEquals(answer.getString("TOKEN"), SPUtil.getString("Token"));
        assertEquals("赵六", UserApi.byToken(SPUtil.getString("Token")).name);
        assertTrue(AppDriver.openNextStarted() instanceof MainActivity);

        // The password was changed elsewhere: the renewal is refused and the app forgets the login.
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "2");
        // Resetting the password on the server leaves the stored password in the app stale.
        post("appSWTUser/appFindPSD", "USERNAME", phone, "PASSWORD", "xyz789", "SIGN_CODE", UserApi.code(phone, "2"));
        // Expires the login again so the next start tries another renewal.
        SPUtil.putString("LoginLastTime", "20200101080000");
        startApp();
        // The default is true, so false proves the flag was written as cleared.
        assertTrue(AppDriver.waitUntil(() -> !SPUtil.getBoolean("isLogin", true)));
        assertEquals("", SPUtil.getString("Token"));
        assertEquals("", SPUtil.getString("Upw"));
        assertTrue(AppDriver.openNextStarted() instanceof MainActivity);
    }

    /** The renewal at start can't reach the server: the app goes on to the main screen and keeps the login. */
    @Test
    public void expiredLoginGoesOnWhenTheServerCannotBeReached() throws Exception {
        String phone = newPhone();
        serverRegister(phone, "abc123", "孙八");
        JSONObject answer = serverLogin(phone, "abc123");
        SaveInfoHandleUtils.saveLoginInfo(answer.getObject("USER", User.class), answer.getString("TOKEN"), phone, "abc123");
        SPUtil.putString("LoginLastTime", "20200101080000");
        // UrlUtils.Login is a static field, so it is saved here and restored in the finally block;
        // otherwise later tests would log in against the unreachable port.
        String login = UrlUtils.Login;
        UrlUtils.Login = "http://app-server.example:1/appSWTUser/appSWTLogin"; // nothing listens on port 1
        try {
            Activity launcher = AppDriver.open(LauncherActivity.class, null);
            AppDriver.advance(2500);
            assertTrue(AppDriver.waitUntil(launcher::isFinishing));
        } finally {
            UrlUtils.Login = login;
        }
        assertTrue(AppDriver.openNextStarted() instanceof MainActivity);
        // The failed renewal leaves the stored token as it was.
        assertEquals(answer.getString("TOKEN"), SPUtil.getString("Token"));
    }

    /** The server's refusal of a code arrives after the user left the form: it is shown, and the app goes on. */
    @Test
    public void codeRefusedAfterLeavingTheRegisterForm() throws Exception {
        String phone = newPhone();
        serverRegister(phone, "abc123", "钱七");
        // Built with its own controller so the test can destroy the activity while the code
        // request is still under way.
        ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
        View form = fragment(reg.get(), RegisterPerson.class).getView();
        type(form, R.id.r_phone, phone);
        // The button asks the server for a code; the number was registered above, so the server
        // refuses it.
        form.findViewById(R.id.button).performClick();
        // The activity is torn down before the answer arrives; the message still has to show and
        // nothing may throw.
        reg.pause().stop().destroy();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(reg.get()).contains("该手机号已注册")));
    }

    @Test
    public void formsRefuseBadInputBeforeSending() {
        Activity login = AppDriver.open(LoginActivity.class, null);
        // An empty phone, a ten-digit number starting with 2, and a five-character password are
        // each refused by the form itself, without a request.
        logIn(login, "", "abc123");
        assertTrue(AppDriver.shown(login).contains("请输入正确手机号"));
        logIn(login, "2381234567", "abc123");
        assertTrue(AppDriver.shown(login).contains("请输入正确手机号"));
        logIn(login, "13812345678", "abc12");
        assertTrue(AppDriver.shown(login).contains("请输入6-12位密码"));

        login.findViewById(R.id.register).performClick();
        FragmentActivity reg = (FragmentActivity) AppDriver.openNextStarted();
        View form = fragment(reg, RegisterPerson.class).getView();
        type(form, R.id.rname, "王小明");
        type(form, R.id.r_phone, "13812345678");
        type(form, R.id.rpassword, "abc123");
        // Name, phone and password are filled but no code, so the form stops at the code check.
        form.findViewById(R.id.bregister).performClick();
        assertTrue(AppDriver.shown(reg).contains("请输入验证码"));

        // AccountRetrievalActivity (opened by intent only) asks for the certificate photo before sending.
        Activity retrieval = AppDriver.open(AccountRetrievalActivity.class, null);
        View r = retrieval.getWindow().getDecorView();
        type(r, R.id.history_count, "13812345678");
        type(r, R.id.edit_phone, "13912345678");
        type(r, R.id.edit_code, "123456");
        type(r, R.id.edit_password, "abc123");
        type(r, R.id.edit_reason, "原手机号已停用");
        // Every text field is filled, leaving the missing certificate photo as the only reason to
        // refuse.
        retrieval.findViewById(R.id.retrieval).performClick();
        assertTrue(AppDriver.shown(retrieval).contains("请上传统一社会信用代码证书"));
    }

    // ---- helpers ----

    private static String newPhone() {
        // The counter fills the last four digits: the first call gives 13700770001, the second
        // 13700770002.
        return String.format("1370077%04d", phones.incrementAndGet());
    }

    /**
     * setText replaces the text directly, with no key events.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void logIn(Activity login, String phone, String password) {
        // Each attempt first runs the app clock 1100 ms, so consecutive logins are spaced apart in
        // app time.
        AppDriver.advance(1100);
        type(login.getWindow().getDecorView(), R.id.lname, phone);
        type(login.getWindow().getDecorView(), R.id.lpassword, password);
        login.findViewById(R.id.blogin).performClick();
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Returns the first attached fragment of the class, or fails the test when the activity
        // holds none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** From LoginActivity: the register link, the form's tab, a code from the server, the form sent. */
    private static void register(Activity login, Class<? extends Fragment> tab, String tabTitle, String name, String phone) {
        AppDriver.advance(1100);
        login.findViewById(R.id.register).performClick();
        FragmentActivity reg = (FragmentActivity) AppDriver.openNextStarted();
        assertTrue(reg instanceof RegisterActivity);
        // The tab is chosen by its visible title; idle lets the chosen page attach before its form
        // is read.
        AppDriver.findText(reg.getWindow().getDecorView(), tabTitle).performClick();
        AppDriver.idle();
        View form = fragment(reg, tab).getView();
        type(form, R.id.rname, name);
        type(form, R.id.r_phone, phone);
        form.findViewById(R.id.button).performClick();
        // Waits until the server has issued a registration code for this phone, then types that
        // code into the form.
        assertTrue(AppDriver.waitUntil(() -> UserApi.code(phone, "1") != null));
        type(form, R.id.r_code, UserApi.code(phone, "1"));
        type(form, R.id.rpassword, "abc123");
        form.findViewById(R.id.image).performClick();
        form.findViewById(R.id.bregister).performClick();
        // RegisterActivity finishing is taken as the sign that the server accepted the
        // registration.
        assertTrue(AppDriver.waitUntil(reg::isFinishing));
    }

    private static void serverRegister(String phone, String password, String name) throws Exception {
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "1");
        // Registers as identity type 1, the person type, and requires STATUS 200 so a failed setup
        // stops the test here.
        assertEquals(200, post("appSWTUser/swtuserInfoAdd", "USERNAME", phone, "PASSWORD", password, "NAME", name,
                "USER_IDEN_TYPE_ID", "1", "SIGN_CODE", UserApi.code(phone, "1")).getIntValue("STATUS"));
    }

    /**
     * Returns the server's parsed answer, including TOKEN and USER when the login succeeds.
     */
    private static JSONObject serverLogin(String phone, String password) throws Exception {
        return post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", password);
    }


    /**
     * Opens the launcher and runs the clock long enough for it to finish its start-up work and
     * start MainActivity.
     */
    private static void startApp() {
        AppDriver.open(LauncherActivity.class, null);
        AppDriver.advance(2500);
    }
}

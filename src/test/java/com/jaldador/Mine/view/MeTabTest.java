/*
 * Exercises the Me tab and the screens it opens, using users registered directly over HTTP with
 * post, then signed in the way LoginActivity signs them in. Each test builds server state first
 * (bindings, likes), opens MainActivity and follows the activities the app starts through next.
 * Results are checked both on screen and on the server's UserApi.User record (score, readMsgs,
 * orders, likes, feedback). Each step depends on the one before it: points earned by signing in
 * pay for the shop order, and the order's address is expected to prefill the next ware.
 */
package com.jaldador.Mine.view;

import static com.jaldador.AppDriver.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.Login.view.LoginActivity;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.SPUtil;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import server.UserApi;

/**
 * The Me tab against the backend stand-in: sign-in, messages, likes, the points shop, the account screens and
 * feedback (opened from the Service tab).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest {
    /**
     * Kept apart from AttestationTest's counter; the 1581101 prefix in register keeps these
     * numbers distinct from that class's 1590120 numbers.
     */
    private static final AtomicInteger counter = new AtomicInteger();

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.onWifi();
    }

    @Test
    public void signInMessageLikesAndPointsShop() {
        String phone = register("pw123456");
        String token = logIn(phone, "pw123456");
        UserApi.User user = UserApi.byToken(token);
        // Binding a unit is what puts its name and the dot flag on the Me tab, which the wait
        // below checks.
        post("appBusiness/binding", "TOKEN", token, "BUSINESS_ID", "B1", "BUSINESS_CODE", "100001");
        post("appSWTHome/agreeAdd", "TOKEN", token, "TRAIN_MANAGE_ID", "N101");   // liked on the Home tab: 1 point

        MainActivity main = AppDriver.open(MainActivity.class, null);
        main.findViewById(R.id.b4).performClick();
        View me = main.getWindow().getDecorView();
        // The tab loads asynchronously. The wait needs the 1 point from the like, the bound unit's
        // name and show_flag all present together.
        assertTrue(AppDriver.waitUntil(() -> has(me, "1积分") && has(me, "东方纺织有限公司")
                && me.findViewById(R.id.show_flag).getVisibility() == View.VISIBLE));
        // The tab button's private notify field is read by reflection, because the dot has no view
        // of its own to query.
        assertTrue((Boolean) ReflectionHelpers.getField(main.findViewById(R.id.b4), "notify"));   // the tab's dot

        // Clicking this view signs in. Points go from 1 to 6, so a sign-in is worth 5 points here.
        me.findViewById(R.id.exit).performClick();
        assertTrue(AppDriver.waitUntil(() -> has(me, "已签到") && has(me, "6积分")));
        assertEquals(6, user.score);

        // A message opens and loses its dot.
        me.findViewById(R.id.infomessage).performClick();
        // The screen is opened from the intent the click started; it is not created by the click
        // itself.
        Activity info = next();
        assertTrue(AppDriver.waitUntil(() -> has(info.getWindow().getDecorView(), "注册成功")));
        View message = row(info, "注册成功");
        assertEquals(View.VISIBLE, message.findViewById(R.id.show_flag).getVisibility());
        message.performClick();
        Activity detail = next();
        assertEquals(InformDetailActivity.class, detail.getClass());
        assertTrue(has(detail.getWindow().getDecorView(), "注册成功"));
        // The row is looked up again after returning, so its show_flag reflects the list as
        // redrawn after the message was read.
        assertEquals(View.GONE, row(info, "注册成功").findViewById(R.id.show_flag).getVisibility());
        // The server records the read, so opening a message affects both the dot and the user's
        // readMsgs.
        assertEquals(1, user.readMsgs.size());

        // The article liked on the Home tab shows in 我的点赞.
        row(main, "我的点赞").performClick();
        Activity thumbs = next();
        assertTrue(AppDriver.waitUntil(() -> has(thumbs.getWindow().getDecorView(), "世界水日：节约用水从身边做起")));

        // A ware is bought with enough points and refused without.
        row(main, "积分兑换").performClick();
        Activity shop = next();
        assertTrue(AppDriver.waitUntil(() -> has(shop.getWindow().getDecorView(), "节水宣传帆布袋")));
        row(shop, "节水宣传帆布袋").performClick();
        Activity bag = next();
        // The buy button's label carries the current balance of 6 points.
        assertTrue(AppDriver.waitUntil(() -> has(bag.getWindow().getDecorView(), "立即兑换（拥有6积分）")));
        ((TextView) bag.findViewById(R.id.a_name)).setText("张三");
        ((TextView) bag.findViewById(R.id.a_phone)).setText(phone);
        ((TextView) bag.findViewById(R.id.a_address)).setText("城东区节水路1号");
        bag.findViewById(R.id.quicky).performClick();
        assertTrue(AppDriver.waitUntil(bag::isFinishing));
        // The balance drops from 6 to 1, so this ware costs 5 points.
        assertEquals(1, user.score);
        assertEquals("节水宣传帆布袋", user.orders.get(0).getString("WARES_NAME"));

        row(shop, "节水型花洒").performClick();
        Activity shower = next();
        // With 1 point left the same button reads as not enough points.
        assertTrue(AppDriver.waitUntil(() -> has(shower.getWindow().getDecorView(), "积分不足（拥有1积分）")));
        assertTrue(has(shower.getWindow().getDecorView(), "城东区节水路1号"));   // the address kept from the last order
        shower.findViewById(R.id.quicky).performClick();
        // The refusal comes as a dialog, and AppDriver.shown lists it last; no order is added.
        assertTrue(AppDriver.shown(shower).endsWith("dialog: 当前积分不够"));
        assertEquals(1, user.orders.size());

        // right_text on the shop opens the order history.
        shop.findViewById(R.id.right_text).performClick();
        Activity history = next();
        assertTrue(AppDriver.waitUntil(() -> has(history.getWindow().getDecorView(), "节水宣传帆布袋")));
        row(history, "节水宣传帆布袋").performClick();
        Activity order = next();
        assertEquals("兑换记录", ((TextView) order.findViewById(R.id.title)).getText().toString());
        assertEquals("节水宣传帆布袋", ((TextView) order.findViewById(R.id.titleTv)).getText().toString());
        // A new order is shown as awaiting shipment.
        assertTrue(has(order.getWindow().getDecorView(), "状态： 待发货"));
    }

    @Test
    public void newPasswordAtNextLoginAndDeletedAccountCannotLogIn() {
        String phone = register("old12345");
        logIn(phone, "old12345");
        MainActivity main = AppDriver.open(MainActivity.class, null);
        main.findViewById(R.id.b4).performClick();
        // Lets the tab's views settle before head is clicked.
        AppDriver.idle();
        main.findViewById(R.id.head).performClick();
        Activity person = next();
        person.findViewById(R.id.password).performClick();
        Activity modify = next();
        ((TextView) modify.findViewById(R.id.f_phone)).setText(phone);
        modify.findViewById(R.id.fbutton).performClick();
        // Waits until the server holds a TYPE 2 code for this number; the code request is
        // asynchronous.
        assertTrue(AppDriver.waitUntil(() -> UserApi.code(phone, "2") != null));
        ((TextView) modify.findViewById(R.id.f_code)).setText(UserApi.code(phone, "2"));
        ((TextView) modify.findViewById(R.id.fpassword)).setText("new12345");
        ((TextView) modify.findViewById(R.id.fpassword2)).setText("new12345");
        // tap clears the double-click guard that a plain performClick could run into.
        tap(modify.findViewById(R.id.fregister));
        assertTrue(AppDriver.waitUntil(modify::isFinishing));
        // A password change logs the user out locally and sends them to MainActivity.
        assertFalse(SPUtil.getBoolean("isLogin"));
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The old password must now fail at the login screen with the error dialog.
        String shown = logInScreen(phone, "old12345");
        assertTrue(shown, shown.endsWith("dialog: 用户名或密码错误"));
        logInScreen(phone, "new12345");
        assertTrue(SPUtil.getBoolean("isLogin"));

        // Deleting the account: the number comes from the account, the code and the password from the user.
        AppDriver.open(PersonInfoActivity.class, null).findViewById(R.id.logout).performClick();
        Activity logout = next();
        // Only the code is requested here; the number is not typed, because it comes from the
        // stored account.
        logout.findViewById(R.id.fbutton).performClick();
        assertTrue(AppDriver.waitUntil(() -> UserApi.code(phone, "2") != null));
        ((TextView) logout.findViewById(R.id.f_code)).setText(UserApi.code(phone, "2"));
        ((TextView) logout.findViewById(R.id.f_password)).setText("new12345");
        tap(logout.findViewById(R.id.logoutBtn));
        assertTrue(AppDriver.waitUntil(logout::isFinishing));
        // Deleting the account also clears the local login.
        assertFalse(SPUtil.getBoolean("isLogin"));
        shown = logInScreen(phone, "new12345");
        assertTrue(shown, shown.endsWith("dialog: 用户名或密码错误"));
    }

    @Test
    public void feedbackFromServiceTabIsStored() {
        String token = logIn(register("pw123456"), "pw123456");
        MainActivity main = AppDriver.open(MainActivity.class, null);
        main.findViewById(R.id.b3).performClick();
        assertTrue(AppDriver.waitUntil(() -> has(main.getWindow().getDecorView(), "意见反馈")));
        // Climbs from the cell's text to the direct child of the grid, so performItemClick gets
        // both the item view and its position.
        View cell = AppDriver.findText(main.getWindow().getDecorView(), "意见反馈");
        while (!(cell.getParent() instanceof AdapterView)) cell = (View) cell.getParent();
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        Activity feedback = next();
        ((TextView) feedback.findViewById(R.id.content)).setText("希望增加用水量统计图");
        tap(feedback.findViewById(R.id.up));
        assertTrue(AppDriver.waitUntil(feedback::isFinishing));
        // The text reaches the server unchanged and is the user's first stored feedback entry.
        assertEquals("希望增加用水量统计图", UserApi.byToken(token).feedback.get(0).getString("SUGGEST_CONTENT"));
    }

    /** Un-liking an article in 我的点赞 and scrolling on (the next page now empty) keeps the list. */
    @Test
    public void emptyLaterPageKeepsLoadedLikes() {
        String token = logIn(register("pw123456"), "pw123456");
        // Eleven likes are stored; the last one liked, N401, is expected first in the list.
        String[] ids = {"N101", "N102", "N103", "N104", "N201", "N202", "N203", "N301", "N302", "N303", "N401"};
        for (String id : ids) post("appSWTHome/agreeAdd", "TOKEN", token, "TRAIN_MANAGE_ID", id);
        ThumbsActivity thumbs = AppDriver.open(ThumbsActivity.class, null);
        View root = thumbs.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> has(root, "一季度重点用水单位用水情况通报")));   // the newest like first
        // ltype1 on the row un-likes the article, which leaves 10 likes on the server.
        row(thumbs, "一季度重点用水单位用水情况通报").findViewById(R.id.ltype1).performClick();
        assertTrue(AppDriver.waitUntil(() -> UserApi.byToken(token).likes.size() == 10));
        RecyclerView list = thumbs.findViewById(R.id.rv);
        // Scrolling far past the end triggers loading of the next page, which is now empty.
        list.scrollBy(0, 100000);
        AppDriver.advance(400);
        // The result is ignored: this only lets 1500 ms pass so the empty page can arrive and be
        // handled.
        AppDriver.waitUntil(() -> false, 1500);
        list.scrollToPosition(0);
        AppDriver.idle();
        // The first row must survive the empty page; the message lists every text on screen when
        // it does not.
        assertTrue(AppDriver.texts(root).toString(), has(root, "一季度重点用水单位用水情况通报"));
    }

    // ---- helpers ----

    static boolean has(View root, String text) {
        // True when any view under root shows the text.
        return AppDriver.findText(root, text) != null;
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View row(Activity a, String text) {
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Waits for the screen the app starts next and opens it. */
    static Activity next() {
        // Waits for the app to start an activity, then opens it from its intent.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return AppDriver.openNextStarted();
    }

    /** A tap a second after the last one (the app turns away double clicks). */
    static void tap(View v) {
        AppDriver.advance(1100);
        v.performClick();
    }

    /** Logs in through LoginActivity; returns what the screen shows. */
    static String logInScreen(String phone, String password) {
        LoginActivity login = AppDriver.open(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.lname)).setText(phone);
        ((TextView) login.findViewById(R.id.lpassword)).setText(password);
        // The latest dialog before the tap is kept, so a new error dialog can be told apart by
        // identity.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(login.findViewById(R.id.blogin));
        // The wait's result is ignored; callers judge success from the returned screen text or
        // from SPUtil.
        AppDriver.waitUntil(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != before);
        return AppDriver.shown(login);
    }

    static String register(String password) {
        // Phone numbers are 1581101 plus a four-digit counter, for example 15811010001.
        String phone = "1581101" + String.format("%04d", counter.incrementAndGet());
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "1");
        JSONObject r = post("appSWTUser/swtuserInfoAdd", "USERNAME", phone, "SIGN_CODE", UserApi.code(phone, "1"),
                "NAME", "用户" + phone.substring(7), "PASSWORD", password, "USER_IDEN_TYPE_ID", "1");
        // Fails with the server's full reply when registration is refused.
        assertEquals(r.toString(), 200, r.getIntValue("STATUS"));
        return phone;
    }

    /** Logs in at the server and keeps the login as LoginActivity does; returns the token. */
    static String logIn(String phone, String password) {
        JSONObject r = post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", password);
        assertEquals(r.toString(), 200, r.getIntValue("STATUS"));
        // Stores the user, the token, the phone and the password as the login screen does, so
        // opened screens count as signed in.
        SaveInfoHandleUtils.saveLoginInfo(r.getObject("USER", User.class), r.getString("TOKEN"), phone, password);
        return r.getString("TOKEN");
    }

}

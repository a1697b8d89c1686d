package com.jaldador.Home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Weight.MyJzvdStd;
import com.jaldador.Weight.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The Home tab from the main screen: news by category, search, region, paging, likes, article and video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTest {
    private static final AtomicInteger seq = new AtomicInteger();

    @Test
    public void homeTabListsFiltersPagesLikesAndOpensArticleAndVideo() {
        AppDriver.startServer();
        AppDriver.onWifi();
        String token = login(phone());
        MainActivity main = AppDriver.open(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        NewsFragment home = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frag);
        assertNotNull(row(home, 0, "世界水日：节约用水从身边做起"));
        assertNotNull(row(home, 0, "校园节水知识竞赛圆满落幕"));
        assertEquals(null, row(home, 0, "计划用水管理办法（修订）发布"));

        // Another category; scrolling to the end loads its next page.
        AppDriver.findText(root, "信息").performClick();
        assertNotNull(row(home, 3, "节水型企业名单公示"));
        assertEquals(null, row(home, 3, "世界水日：节约用水从身边做起"));
        assertNotNull(row(home, 3, "2023年5月用水情况通报"));
        AppDriver.findText(root, "节水宣传").performClick();
        AppDriver.idle();

        // A search word narrows the list; cancelling brings the rest back.
        com.jaldador.Weight.FairySearchView search = root.findViewById(R.id.search_view);
        search.setSearchText("竞赛");
        AppDriver.findText(search, "搜索").performClick();
        assertTrue(until(() -> AppDriver.findText(page(home, 0), "世界水日：节约用水从身边做起") == null));
        assertNotNull(row(home, 0, "校园节水知识竞赛圆满落幕"));
        AppDriver.findText(search, "取消").performClick();
        assertNotNull(row(home, 0, "世界水日：节约用水从身边做起"));

        // A video opens in the player with the video list below it.
        row(home, 0, "节水宣传短片：一滴水的旅程").performClick();
        Activity video = waitForNext();
        assertTrue(video instanceof VideoActivity);
        MyJzvdStd player = video.findViewById(R.id.jz_video);
        assertEquals("http://app-server.example:8071/uploadFiles/video/v201.mp4", player.jzDataSource.getCurrentUrl().toString());
        View videoRoot = video.getWindow().getDecorView();
        assertTrue(until(() -> AppDriver.findText(videoRoot, "工业冷却水循环利用原理") != null
                && AppDriver.findText(videoRoot, "节水宣传短片：一滴水的旅程") != null));

        // Region: province, then city.
        AppDriver.findText(root, "请选择").performClick();
        Intent chooseIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChooseCity choose = (ChooseCity) AppDriver.openNextStarted();
        ListView provinces = choose.findViewById(R.id.main_province);
        ListView cities = choose.findViewById(R.id.main_city);
        // The whole-country city list ("全部") answers after the provinces: wait for it as a user sees it.
        assertTrue(until(() -> AppDriver.findText(provinces, "江苏省") != null && AppDriver.findText(cities, "全部") != null));
        clickItem(provinces, "江苏省");
        assertTrue(until(() -> AppDriver.findText(cities, "苏州市") != null));
        clickItem(cities, "苏州市");
        choose.findViewById(R.id.ok).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(main).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(until(() -> AppDriver.findText(page(home, 0), "世界水日：节约用水从身边做起") == null));
        assertNotNull(AppDriver.findText(root, "苏州市"));

        // Like (logged in): the like turns on, the count rises, and the server keeps it.
        View row = row(home, 0, "节水型社区创建经验交流会召开");
        TextView count = row.findViewById(R.id.t2_thumbs);
        int before = Integer.parseInt(count.getText().toString());
        row.findViewById(R.id.ltype2).performClick();
        assertTrue(until(() -> Integer.parseInt(((TextView) row(home, 0, "节水型社区创建经验交流会召开")
                .findViewById(R.id.t2_thumbs)).getText().toString()) == before + 1));
        JSONObject stored = news(token, "N102");
        assertEquals("1", stored.getString("IS_AGREE"));
        assertEquals(before + 1, stored.getIntValue("AGREE_SUM"));

        // The article loads its URL; after 6 s the view is credited.
        int seen = stored.getIntValue("SEEK_SUM");
        row(home, 0, "节水型社区创建经验交流会召开").performClick();
        Activity article = waitForNext();
        X5WebView web = article.findViewById(R.id.web_view);
        assertEquals("http://app-server.example:8071/appSWTHome/article?TRAIN_MANAGE_ID=N102", web.getUrl());
        AppDriver.advance(6000);
        assertTrue(until(() -> AppDriver.shown(article).contains("阅读成功，积分加")));
        assertEquals(seen + 1, news(token, "N102").getIntValue("SEEK_SUM"));
    }

    /** Taps the row of a list that shows text. */
    private static void clickItem(ListView list, String text) {
        View v = AppDriver.findText(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    /** Waits (bounded) for the stand-in's answer, letting the app's clock run so lists lay out again. */
    public static boolean until(java.util.function.BooleanSupplier cond, long millis) {
        return AppDriver.waitUntil(() -> {
            AppDriver.advance(16);
            return cond.getAsBoolean();
        }, millis);
    }

    public static boolean until(java.util.function.BooleanSupplier cond) {
        return until(cond, 15000);
    }

    /** The view of the category page at pos (0 to 3). */
    private static View page(NewsFragment home, int pos) {
        return home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pos).getView();
    }

    /** The row showing title on the category page, scrolling down to it as the user would; null when the list has none. */
    private static View row(NewsFragment home, int pos, String title) {
        RecyclerView list = page(home, pos).findViewById(R.id.list);
        for (int i = 0; i < 40; i++) {
            boolean end = !list.canScrollVertically(1);
            // At the end a page may still be coming from the stand-in: wait until it shows (the list grows) or the
            // footer says there is no more.
            until(() -> AppDriver.findText(list, title) != null
                    || end && (list.canScrollVertically(1) || AppDriver.findText(list, "没有更多了") != null), end ? 15000 : 100);
            View v = AppDriver.findText(list, title);
            if (v != null) {
                while (v.getParent() != list) v = (View) v.getParent();
                return v;
            }
            if (end && !list.canScrollVertically(1)) break;
            list.scrollBy(0, 300);
            AppDriver.advance(400);
        }
        list.scrollToPosition(0);
        AppDriver.idle();
        return null;
    }

    private static Activity waitForNext() {
        Activity[] next = new Activity[1];
        assertTrue(until(() -> (next[0] = AppDriver.openNextStarted()) != null));
        return next[0];
    }

    /** The news entry as the server lists it for this user. */
    private static JSONObject news(String token, String id) {
        for (Object o : JSON.parseObject(post("appSWTHome/findAll", "TOKEN", token, "showCount", "100")).getJSONArray("list")) {
            if (id.equals(((JSONObject) o).getString("TRAIN_MANAGE_ID"))) return (JSONObject) o;
        }
        throw new AssertionError(id);
    }

    /** A phone number no other test registered in this JVM. */
    public static String phone() {
        return "1361" + String.format("%07d", seq.incrementAndGet());
    }

    /** Registers a user and stores its login as LoginActivity does; returns the token. */
    public static String login(String phone) {
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "1");
        post("appSWTUser/swtuserInfoAdd", "USERNAME", phone, "SIGN_CODE", server.UserApi.code(phone, "1"),
                "NAME", "用户" + phone, "PASSWORD", "Pass123456", "USER_IDEN_TYPE_ID", "1");
        String res = post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", "Pass123456");
        String token = JSON.parseObject(res).getString("TOKEN");
        SaveInfoHandleUtils.saveLoginInfo(JSON.parseObject(res).getObject("USER", User.class), token, phone, "Pass123456");
        return token;
    }

    public static String post(String path, String... kv) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) body.add(kv[i], kv[i + 1]);
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:8071/" + path).post(body.build()).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

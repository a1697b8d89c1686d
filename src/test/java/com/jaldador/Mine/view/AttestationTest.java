/*
 * Walks unit certification from an empty list through two filings, a rejection of both, a deletion
 * and an edit that passes. The test opens each screen itself from the intent its parent started,
 * and returnTo feeds the finished screen's result back so the caller refreshes. Server state is
 * read directly from server.AuthApi.auths and the UserApi.User object, so waits can target the
 * authority's decision rather than the UI. The helpers fill, submit, row, first, tap, text, login
 * and auths are package-visible and reused by other screen tests, and the REJECTED and PASSED
 * constants are reused as well.
 */
package com.jaldador.Mine.view;

import static com.jaldador.AppDriver.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.bean.User;
import com.jaldador.R;
import com.jaldador.Utils.ToolUtil.SaveInfoHandleUtils;
import com.jaldador.Weight.FairySearchView;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import server.UserApi;

/**
 * Unit certification, opened by intent: two certifications are filed with a licence photo (one
 * user number found by water-meter code), the authority rejects both, one is deleted, the other
 * corrected on the edit screen and passed, which makes its unit the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class AttestationTest {
    /**
     * Shared by every login in this JVM, so each call gets the next suffix (0001, 0002, …) and a
     * phone number no earlier test has registered.
     */
    private static final AtomicInteger counter = new AtomicInteger();
    /**
     * Both are compared by value with a certification's USER_IDEN_STATUS_ID. AccountChangeTest
     * also uses PASSED against a change's STATE.
     */
    static final String REJECTED = "bf90259e084a47e8b8ca3b0f9c82ea28", PASSED = "438d9e5ab48044d5b28e22805d133fed";

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.onWifi();
    }

    @Test
    public void certifyWithPhotoListEditAndDelete() throws Exception {
        UserApi.User user = login("pw123456");
        AttestationListActivity list = AppDriver.open(AttestationListActivity.class, null);
        // The empty-list text doubles as proof that the list's first load has finished before add
        // is clicked.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(list).contains("暂无单位认证")));

        // The first: the user number from the meter-code search, a typo in the credit code.
        list.findViewById(R.id.add).performClick();
        // The list starts the add screen for a result. The test opens that screen from the
        // recorded intent and later hands its result back with returnTo.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAttestationActivity add = AppDriver.open(AddAttestationActivity.class, addIntent);
        fill(add, "湖滨大酒店", "91320100000000003X", 1);
        add.findViewById(R.id.search_button).performClick();
        Intent searchIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        AddSearchCodeActivity search = AppDriver.open(AddSearchCodeActivity.class, searchIntent);
        FairySearchView box = search.findViewById(R.id.search_view);
        box.setSearchText("SB2000");
        AppDriver.findText(box, "搜索").performClick();
        // The search for a prefix must list the meter rows before one can be picked. The row is
        // then found by its user-number text rather than by position.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(search).contains("水表编号 : SB20001701")));
        row(search, "用户号 : 200017").performClick();
        search.findViewById(R.id.ok).performClick();
        // Delivers the search screen's result to the add form; the next line checks that it filled
        // a_code with 200017.
        returnTo(add, searchIntent, search);
        assertEquals("200017", text(add, R.id.a_code));
        submit(add);
        returnTo(list, addIntent, add);
        // A list row joins the region, the address and the user number in one text, so both parts
        // are checked in a single string.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(list).contains("湖滨大酒店") && AppDriver.shown(list).contains("城西区湖滨路66号   |   200017")));

        // The second: its region is not the unit's.
        list.findViewById(R.id.add).performClick();
        Intent add2Intent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddAttestationActivity add2 = AppDriver.open(AddAttestationActivity.class, add2Intent);
        fill(add2, "市第一中学", "12320100000000004D", 2);
        ((TextView) add2.findViewById(R.id.a_code)).setText("300052");
        submit(add2);
        // Both filings are stored before any decision; the wait that follows gives the server up
        // to 15000 ms to reject every one of the user's certifications.
        assertEquals(2, auths(user).size());
        assertTrue(AppDriver.waitUntil(() -> auths(user).stream().allMatch(a -> REJECTED.equals(a.getString("USER_IDEN_STATUS_ID"))), 15000));

        AttestationListActivity again = AppDriver.open(AttestationListActivity.class, null);
        // split with limit -1 keeps empty trailing pieces, so two occurrences always give three
        // pieces, even when the text ends with the marker.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(again).split("审核失败", -1).length == 3));
        row(again, "市第一中学").findViewById(R.id.btnDelete).performClick();
        // Deletion needs the confirm dialog's positive button; without the click nothing is
        // removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(AppDriver.waitUntil(() -> !AppDriver.shown(again).contains("市第一中学")));
        assertEquals(1, auths(user).size());

        // The edit screen shows the authority's answer and the stored photo; the corrected code passes.
        row(again, "湖滨大酒店").findViewById(R.id.linear).performClick();
        Intent editIntent = shadowOf(again).getNextStartedActivityForResult().intent;
        AttestationEditActivity edit = AppDriver.open(AttestationEditActivity.class, editIntent);
        assertTrue(AppDriver.shown(edit).contains("统一社会信用代码与登记信息不符"));
        // The edit screen loads the stored photo asynchronously. Its private albumPath field turns
        // non-null once that is done, and only then is the form complete enough to submit.
        assertTrue(AppDriver.waitUntil(() -> ReflectionHelpers.getField(edit, "albumPath") != null));
        ((TextView) edit.findViewById(R.id.a_socialCreditCode)).setText("91320100000000003C");
        submit(edit);
        returnTo(again, editIntent, edit);
        // The list must show the pending state again after the edit is returned to it.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(again).contains("审核中")));
        // After the deletion one certification is left, so get(0) is the edited one.
        assertTrue(AppDriver.waitUntil(() -> PASSED.equals(auths(user).get(0).getString("USER_IDEN_STATUS_ID")), 15000));
        AttestationListActivity last = AppDriver.open(AttestationListActivity.class, null);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(last).contains("审核成功")));
        // user is the server's own record from byToken, so the unit assigned on PASSED can be read
        // without another request.
        assertEquals("B3", user.unit);
        assertTrue(user.units.contains("B3"));
        row(last, "湖滨大酒店").findViewById(R.id.btnDelete).performClick();
        // Checked without waiting: the refusal appears at once, and the row stays.
        assertTrue(AppDriver.shown(last).contains("审核通过不能删除"));
    }

    /** Types the form, picks the region at index area and a photo from the gallery. */
    static void fill(Activity form, String unit, String creditCode, int area) throws Exception {
        ((TextView) form.findViewById(R.id.a_name)).setText("张三");
        ((TextView) form.findViewById(R.id.a_phone)).setText("13800001111");
        ((TextView) form.findViewById(R.id.a_company)).setText(unit);
        ((TextView) form.findViewById(R.id.a_address)).setText("湖滨路66号");
        ((TextView) form.findViewById(R.id.a_socialCreditCode)).setText(creditCode);
        // The region list loads asynchronously, so each retry clicks the field again until a
        // showing dialog contains a NumberPicker.
        assertTrue(AppDriver.waitUntil(() -> {   // once the regions have loaded
            form.findViewById(R.id.linearflag).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class) != null;
        }));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // area is a picker index; for example, 1 picks the second entry.
        first(picker.getWindow().getDecorView(), NumberPicker.class).setValue(area);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The gallery option is the dialog's second item, so index 1 is clicked.
        tap(form.findViewById(R.id.a_image));   // the picker too turns away taps within 600 ms
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);   // 从相册中选择
        // The picker's own screen does not run here: hand its answer (a real image file) back.
        Intent picked = shadowOf(form).getNextStartedActivityForResult().intent;
        // A real 120×80 PNG is written so the form gets a readable file, not just a path.
        File png = File.createTempFile("licence", ".png");
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<LocalMedia> media = new ArrayList<>();
        media.add(LocalMedia.generateLocalMedia(png.getPath(), "image/png"));
        // The selection is wrapped in LocalMedia under PictureConfig.EXTRA_RESULT_SELECTION and
        // returned as RESULT_OK to the intent the form started, as the picker library would return
        // it.
        shadowOf(form).receiveResult(picked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, media));
    }

    static void submit(Activity form) {
        tap(form.findViewById(R.id.up));
        // The on-screen text is passed as the assertion message, so a failed upload shows what the
        // form said instead.
        boolean sent = AppDriver.waitUntil(() -> AppDriver.shown(form).contains("审核中,工作人员会在1-3个工作日内完成审核"));
        assertTrue(AppDriver.shown(form), sent);
        // After a successful send the upload button is hidden, so a second submission from the
        // same form is not possible.
        assertFalse(form.findViewById(R.id.up).isShown());
        // Going back finishes the form; returnTo relies on done.isFinishing().
        form.findViewById(R.id.title_back).performClick();
    }

    /**
     * Collects the user's certifications in the map's iteration order; an empty list means none
     * are stored.
     */
    static java.util.List<JSONObject> auths(UserApi.User user) {
        java.util.List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : server.AuthApi.auths.values()) if (a.getString("USER_ID").equals(user.id)) out.add(a);
        return out;
    }

    // ---- helpers ----

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Intent started, Activity done) {
        // The screen must already have finished; otherwise its result code and intent would not be
        // final.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Runs the queued main-thread work so the caller's onActivityResult handling has finished
        // before the next check.
        AppDriver.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View row(Activity a, String text) {
        // Climbs from the matching text view until its parent is the RecyclerView, which yields
        // the item view holding row buttons such as btnDelete.
        View v = AppDriver.findText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static <T extends View> T first(View v, Class<T> cls) {
        // Depth-first and pre-order: the view itself is tested before its children, and the first
        // match found is returned; null means no view of that class exists.
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /** A tap a second after the last one (the app turns away double clicks). */
    static void tap(View v) {
        // 1100 ms is more than a second since the last tap, and so also clears the 600 ms guard
        // noted in fill.
        AppDriver.advance(1100);
        v.performClick();
    }

    /** Registers a new user at the server and keeps the login as LoginActivity does. */
    static UserApi.User login(String password) {
        String phone = "1590120" + String.format("%04d", counter.incrementAndGet());
        // Requests a TYPE 1 code first, because registration below reads it back with
        // UserApi.code(phone, "1").
        post("appSWTUser/idenCodeGet", "USERNAME", phone, "TYPE", "1");
        post("appSWTUser/swtuserInfoAdd", "USERNAME", phone, "SIGN_CODE", UserApi.code(phone, "1"), "NAME", "用户" + phone.substring(7),
                "PASSWORD", password, "USER_IDEN_TYPE_ID", "2");
        JSONObject r = post("appSWTUser/appSWTLogin", "USERNAME", phone, "PASSWORD", password);
        // Saves the login the way the app does, so screens opened later find a signed-in user and
        // token.
        SaveInfoHandleUtils.saveLoginInfo(r.getObject("USER", User.class), r.getString("TOKEN"), phone, password);
        return UserApi.byToken(r.getString("TOKEN"));
    }

}

/*
 * Drives the unit-matching screens reached from the Service tab under Robolectric, against the
 * server AppDriver starts, and checks what that server stores as well as what the screens show.
 * Robolectric only records the intents a screen starts, so each next screen is built by hand from
 * the recorded intent, using started or startedForResult. Results are handed back up the chain
 * with receiveResult. The user's bound units and unit B2's record live on that shared server,
 * which is why the first test snapshots B2 and restores it in finally.
 */
package com.jaldador.Services.view;

import static com.jaldador.Services.view.ServiceTabTest.clickItem;
import static com.jaldador.Services.view.ServiceTabTest.clickRow;
import static com.jaldador.Services.view.ServiceTabTest.root;
import static com.jaldador.Services.view.ServiceTabTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Login.view.MainActivity;
import com.jaldador.R;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Matching, binding and editing the user's unit, from the Service tab's report items. */
@RunWith(RobolectricTestRunner.class)
public class UnitMatchTest {

    /**
     * Runs before each test, so the server is up and the network reads as wifi before any screen
     * is created.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.onWifi();
    }

    @Test
    public void userFindsBindsAndEditsAUnitThenReports() throws Exception {
        // A fresh phone gives a user with no bound units, which is why the list first shows
        // 暂无匹配的单位. The token is kept to read that user's units from the server later.
        String token = ServiceTabTest.login(ServiceTabTest.newPhone());
        MainActivity main = AppDriver.open(MainActivity.class, null);
        main.findViewById(R.id.b3).performClick();
        // The item list arrives asynchronously, so the test waits for the entry's text before
        // clicking it.
        assertTrue(until(() -> AppDriver.findText(root(main), "季度定额填报") != null));
        clickItem(root(main), "季度定额填报");
        UnitMatchActivity list = (UnitMatchActivity) AppDriver.openNextStarted();
        assertTrue(until(() -> AppDriver.shown(list).contains("暂无匹配的单位")));

        // Two units share the code: the result screen lists both, the user picks one and binds it.
        list.findViewById(R.id.add).performClick();
        // startedForResult drains the recorded intents and keeps the last one aimed at the add
        // screen. The same intent is reused later to route that screen's result back to the list.
        Intent addIntent = startedForResult(list, UnitMatchesAddActivity.class);
        UnitMatchesAddActivity add = AppDriver.open(UnitMatchesAddActivity.class, addIntent);
        match(add, "100001", "东方纺织");
        // The result screen is started only after the server answers the match, so this waits for
        // a started-for-result intent before draining it.
        assertTrue(until(() -> shadowOf(add).peekNextStartedActivityForResult() != null));
        Intent resultIntent = startedForResult(add, UnitMatchResultActivity.class);
        UnitMatchResultActivity result = AppDriver.open(UnitMatchResultActivity.class, resultIntent);
        // Each row reads name | address | 用户号 : code | unit name. Two units answer code 100001, so
        // the user must pick a row.
        assertTrue(until(() -> AppDriver.shown(result).contains("东方纺织有限公司 | 城东区纺织路8号 | 用户号 : 100001 | 东方纺织有限公司二厂")));
        clickRow(result, "东方纺织有限公司二厂");
        result.findViewById(R.id.add).performClick();
        assertTrue(until(result::isFinishing));
        // Binding is checked on the server side: the chosen row's unit id B2 must now be among the
        // user's units.
        assertTrue(server.UserApi.byToken(token).units.contains("B2"));

        // The bind comes back through the match screen to the list, which reloads.
        shadowOf(add).receiveResult(resultIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(until(() -> AppDriver.shown(list).contains("东方纺织有限公司二厂 | 赵强   |   13800000012")));

        // The snapshot is taken before any edit so the finally block can put B2 back for later
        // tests on the same server.
        JSONObject before = server.StubServer.copy(server.ServiceApi.unit("B2"));
        try {
            // Its details: a new contact (a bad phone is refused), the licence photo, then save.
            clickRow(list, "东方纺织有限公司二厂");
            UnitMatchesInfoActivity info = AppDriver.open(UnitMatchesInfoActivity.class, startedForResult(list, UnitMatchesInfoActivity.class));
            assertTrue(until(() -> AppDriver.shown(info).contains("高新区创业大道21号")));
            ((EditText) info.findViewById(R.id.a_name1)).setText("钱多多");
            ((EditText) info.findViewById(R.id.a_phone1)).setText("1390000007");
            ((EditText) info.findViewById(R.id.a_email1)).setText("qian@example.com");
            info.findViewById(R.id.up).performClick();
            // The first phone has only ten digits, so saving stops at validation, shows this
            // message and leaves the screen open.
            assertTrue(AppDriver.shown(info).contains("请填写联系人1的正确联系电话"));
            ((EditText) info.findViewById(R.id.a_phone1)).setText("13900000077");
            // The region row opens its picker once the regions have arrived.
            android.app.Dialog shownBefore = ShadowDialog.getLatestDialog();
            // Clicks are repeated until a dialog other than the earlier one appears. Before the
            // regions arrive, a click opens nothing, and comparing with shownBefore keeps an older
            // dialog from counting.
            assertTrue(until(() -> info.findViewById(R.id.linearqu).performClick() && ShadowDialog.getLatestDialog() != shownBefore));
            AlertDialog regions = (AlertDialog) ShadowDialog.getLatestDialog();
            // Confirming without moving the selection takes the first region, 城东区. The server
            // later stores its id as ADDRESS_CITY_ID A1.
            regions.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定 on the first region
            AppDriver.idle();
            assertTrue(AppDriver.shown(info).contains("所属区域 | 城东区"));

            Application app = RuntimeEnvironment.getApplication();
            // Both camera and media permissions are granted up front so the image chooser goes
            // straight to the picker.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            info.findViewById(R.id.a_image).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // 从相册中选择
            AppDriver.idle();
            // started keeps the last intent aimed at the picker class. resolveActivity then proves
            // the app's manifest declares that activity.
            Intent picker = started(app, PictureSelectorSupporterActivity.class.getName());
            assertNotNull(app.getPackageManager().resolveActivity(picker, 0));
            AppDriver.open(PictureSelectorSupporterActivity.class, picker);
            // The photo the user picks there comes back through the picker's result callback, and is drawn and sent up.
            File photo = File.createTempFile("licence", ".png");
            photo.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 40×30 PNG is written so the drawn image can be recognised by its width of 40.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = LocalMedia.create();
            media.setPath(photo.getPath());
            media.setMimeType("image/png");
            // Calls the result listener the app registered on the picker's global config directly,
            // as the picker would after the user chose the photo.
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
            assertTrue(until(() -> AppDriver.shown(info).contains("上传成功")));
            assertEquals(40, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.a_image)).getDrawable()).getBitmap().getWidth());

            AppDriver.advance(3000);
            info.findViewById(R.id.up).performClick();
            assertTrue(until(info::isFinishing));
            JSONObject unit = server.ServiceApi.unit("B2");
            assertEquals("钱多多 13900000077 A1", unit.getString("CONTACTS") + " " + unit.getString("PHONE") + " " + unit.getString("ADDRESS_CITY_ID"));
            // The server's file record must carry the temp file's exact byte length, so the picked
            // file itself was uploaded.
            assertEquals(String.valueOf(photo.length()), server.StubServer.file(unit.getString("FILE_ID")).getString("FILE_SIZE"));

            // Flag 2 (from 季度定额填报) goes on to the quarterly report with that unit.
            Intent next = started(app, QuaterTradeActivity.class.getName());
            assertEquals("B2 东方纺织有限公司二厂 100001", next.getStringExtra("businessId") + " " + next.getStringExtra("name") + " " + next.getStringExtra("code"));
            Activity report = AppDriver.open(QuaterTradeActivity.class, next);
            assertTrue(until(() -> AppDriver.shown(report).contains("工业")));
        } finally {
            // putAll writes every snapshot key back over the edited values. Keys added during the
            // test are left in place.
            server.ServiceApi.unit("B2").putAll(before);
        }
    }

    /** One match binds after the dialog; after three misses the next tap offers the window phone instead. */
    @Test
    public void oneMatchBindsAndRepeatedMissesOfferThePhone() throws Exception {
        String token = ServiceTabTest.login(ServiceTabTest.newPhone());
        // Opened directly with no intent, outside the list screen.
        UnitMatchesAddActivity add = AppDriver.open(UnitMatchesAddActivity.class, null);
        match(add, "200017", "湖滨");
        // A single match is shown as name(code) in a dialog, and its positive button binds the
        // unit.
        assertTrue(until(() -> AppDriver.shown(add).contains("湖滨大酒店(200017)")));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(until(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(server.UserApi.byToken(token).units.contains("B3"));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        UnitMatchesAddActivity again = AppDriver.open(UnitMatchesAddActivity.class, null);
        // Three misses in a row, with each 未匹配到单位 awaited before the clock moves on by three
        // seconds.
        for (int i = 0; i < 3; i++) {
            match(again, "999999", "湖滨");
            assertTrue(until(() -> AppDriver.shown(again).contains("未匹配到单位")));
            AppDriver.advance(3000);
        }
        // No match() call here: the fields still hold the last code and name, and the clock is
        // already well past the one-second guard.
        again.findViewById(R.id.b_matches).performClick();
        assertTrue(until(() -> AppDriver.shown(again).contains("多次未匹配到单位，请联系窗口电话：02500000001")));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The dialog's positive button starts a tel: intent for the window phone. CALL_PHONE was
        // granted before the misses for this step.
        assertEquals("tel:02500000001", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Types a code and name and taps 匹配 (past the screen's one-second double-tap guard). */
    private static void match(UnitMatchesAddActivity add, String code, String name) {
        ((EditText) add.findViewById(R.id.a_code)).setText(code);
        ((EditText) add.findViewById(R.id.a_name)).setText(name);
        AppDriver.advance(1000);
        add.findViewById(R.id.b_matches).performClick();
    }

    /** The last intent the app started towards this screen, or null. */
    static Intent started(Application app, String screen) {
        Intent found = null;
        // The loop empties the application's started-activity queue. Later intents overwrite
        // earlier ones, so the last match wins. Intents without a component are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.equals(i.getComponent().getClassName())) found = i;
        }
        return found;
    }

    /** The last intent started for a result towards this screen (a fragment's startActivity is recorded there too). */
    static Intent startedForResult(Activity from, Class<?> screen) {
        Intent found = null;
        for (ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (screen.getName().equals(i.intent.getComponent().getClassName())) found = i.intent;
        }
        // When no recorded intent targets the screen, the test fails with that screen's simple
        // name.
        assertNotNull(screen.getSimpleName(), found);
        return found;
    }
}

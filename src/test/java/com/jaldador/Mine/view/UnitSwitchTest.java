/*
 * Binds two units to a fresh user, opens FillActivity by intent and reaches UnitSwitchActivity
 * through its right_text button. The current unit is checked on the server's user record and
 * through appDinger/getUnitInfo. The state marker must show on the current unit's row and be
 * invisible on the other.
 */
package com.jaldador.Mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaldador.AppDriver;
import com.jaldador.R;
import com.jaldador.Services.view.FillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.UserApi;

/** Switching the unit the user reports for, from the over-quota screen (FillActivity). */
@RunWith(RobolectricTestRunner.class)
public class UnitSwitchTest {

    @Before
    public void setUp() {
        AppDriver.startServer();
        AppDriver.onWifi();
    }

    @Test
    public void switchChangesTheCurrentUnit() {
        UserApi.User user = AttestationTest.login("pw123456");
        // The second binding is made last, and the assertion below shows that it became the
        // current unit.
        AppDriver.post("appBusiness/binding", "TOKEN", user.token, "BUSINESS_ID", "B1", "BUSINESS_CODE", "100001");
        AppDriver.post("appBusiness/binding", "TOKEN", user.token, "BUSINESS_ID", "B3", "BUSINESS_CODE", "200017");
        assertEquals("B3", user.unit);

        Intent fillIntent = new Intent(RuntimeEnvironment.getApplication(), FillActivity.class).putExtra("tradeId", "T1");
        FillActivity fill = AppDriver.open(FillActivity.class, fillIntent);
        // performClick runs the listener even though the view is not visible.
        fill.findViewById(R.id.right_text).performClick();   // "切换单位" (the screen keeps it hidden)
        assertTrue(AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity switcher = AppDriver.openNextStarted();
        assertTrue(switcher instanceof UnitSwitchActivity);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.shown(switcher).contains("东方纺织有限公司") && AppDriver.shown(switcher).contains("湖滨大酒店")));
        // The marker is on the row of the current unit, B3, and only INVISIBLE, not gone, on the
        // other row.
        assertEquals(View.VISIBLE, AttestationTest.row(switcher, "湖滨大酒店").findViewById(R.id.state).getVisibility());
        assertEquals(View.INVISIBLE, AttestationTest.row(switcher, "东方纺织有限公司").findViewById(R.id.state).getVisibility());

        AttestationTest.row(switcher, "东方纺织有限公司").performClick();
        // tap clears the double-click guard before the choice is confirmed.
        AttestationTest.tap(switcher.findViewById(R.id.ok));
        assertTrue(AppDriver.waitUntil(switcher::isFinishing));
        assertEquals("B1", user.unit);
        // The server's unit info must name the newly chosen unit, not only the user record.
        assertEquals("东方纺织有限公司", AppDriver.post("appDinger/getUnitInfo", "TOKEN", user.token).getJSONObject("unit").getString("BUSINESS_NAME"));
    }
}

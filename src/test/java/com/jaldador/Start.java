package com.jaldador;

import android.app.Activity;

import com.jaldador.Login.view.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the backend stand-in, then LauncherActivity under Robolectric, following the app
 * from screen to screen until it stops starting new ones; prints each screen (activity and visible texts) and saves
 * a PNG of it under target/screens/. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() {
        AppDriver.startServer();
        AppDriver.onWifi();
        Activity screen = AppDriver.open(LauncherActivity.class, null);
        for (int step = 1; screen != null && step <= 10; step++) {
            AppDriver.advance(2500);
            AppDriver.waitUntil(() -> false, 1500);
            String name = step + "-" + screen.getClass().getSimpleName();
            System.out.println("== screen " + name + ": " + AppDriver.shown(screen));
            System.out.println("   saved " + AppDriver.savePng(screen.getWindow().getDecorView(), name));
            Activity next = AppDriver.openNextStarted();
            if (next == null) break;
            screen = next;
        }
    }
}

package com.jaldador.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.jaldador.AppDriver;
import com.jaldador.Utils.BaseApp.CrashHandler;
import com.jaldador.Utils.ToolUtil.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.HomeApi;

/** A crash is reported: the handler MyApp registers at start sends the trace it collected, and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void theCollectedTraceIsSentWithTheUserAndThePhone() {
        AppDriver.startServer();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        SPUtil.putString("UserId", "U-crash");
        // uncaughtException would end the process after reporting: its two steps are taken here.
        ReflectionHelpers.callInstanceMethod(CrashHandler.getInstance(), "collectErrorMessages",
                ClassParameter.from(Throwable.class, new IllegalStateException("报表页崩溃")));
        CrashHandler.sendError();
        JSONObject[] kept = new JSONObject[1];
        assertTrue(AppDriver.waitUntil(() -> {
            for (JSONObject c : HomeApi.crashes) if ("U-crash".equals(c.getString("USER_ID"))) kept[0] = c;
            return kept[0] != null;
        }));
        assertTrue(kept[0].getString("ERROR_CONTENT").contains("IllegalStateException: 报表页崩溃"));
        assertEquals(Build.MODEL, kept[0].getString("PHONE_TYPE"));
    }
}

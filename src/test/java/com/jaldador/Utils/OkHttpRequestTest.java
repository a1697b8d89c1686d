package com.jaldador.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jaldador.AppDriver;
import com.jaldador.Utils.BaseApp.UrlUtils;
import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.UserApi;

/** The network client: a real form POST to the backend stand-in, answered on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestTest {

    @Test
    public void postSendsTheFormAndTheCallbackGetsTheServersJsonOnTheMainThread() {
        AppDriver.startServer();
        String phone = "13700779001";
        Map<String, String> form = new HashMap<>();
        form.put("USERNAME", phone);
        form.put("TYPE", "1");
        Object[] got = new Object[2];
        new OkHttpRequest.Builder().url(UrlUtils.Code).type(1).body(form).callback(new AbsRequestCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                got[0] = response;
                got[1] = Thread.currentThread();
            }
        }).build().request();
        assertTrue(AppDriver.waitUntil(() -> got[0] != null));
        assertSame(Looper.getMainLooper().getThread(), got[1]);
        @SuppressWarnings("unchecked")
        Response<String> response = (Response<String>) got[0];
        assertEquals(200, response.statusCode);
        // The server made a code for the phone the form named, and says so in INFO.
        assertEquals("验证码已发送，验证码：" + UserApi.code(phone, "1"), JSON.parseObject(response.responseBody).getString("INFO"));
    }
}

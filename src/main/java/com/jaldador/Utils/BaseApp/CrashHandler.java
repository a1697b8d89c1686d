/*
 * Installs a process-wide handler for uncaught exceptions that gathers the app version and the
 * full stack trace text into a shared static map. It then posts that map, with the stored user id
 * and device model, to a crash URL. After a three-second pause it finishes every activity in
 * MyApp's list and exits the process. init must run before any crash so that the context used for
 * the version lookups is set.
 */
package com.jaldador.Utils.BaseApp;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jaldador.Utils.BaseNet.okhttp.OkHttpRequest;
import com.jaldador.Utils.BaseNet.request.AbsRequestCallBack;
import com.jaldador.Utils.BaseNet.response.Response;
import com.jaldador.Utils.ToolUtil.APKUtil;
import com.jaldador.Utils.ToolUtil.SPUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,上报错误并强制关闭
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static Context mContext;
    /**
     * Created eagerly when the class loads, and getInstance hands back this one object.
     */
    private static CrashHandler mInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    /**
     * Static and shared: collectErrorMessages fills it and sendError reads it, and it is cleared
     * at each crash so it holds only the latest report.
     */
    private static Map<String, String> mMessage = new HashMap<>();

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void init(Context application) {
        //获取系统默认的UncaughtException处理器
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeps the application context rather than whatever context was passed in, since it is
        // stored in a static field.
        mContext = application.getApplicationContext();
    }

    /**
     * 当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Must come before sendError, which builds its request from mMessage.
        collectErrorMessages(ex);
        sendError();
        try {
            // Waits three seconds before the activities are finished and the process is ended.
            Thread.sleep(3000);
            //退出程序
            for (Activity activity : MyApp.getInstance().mList) {
                activity.finish();
            }
            System.exit(0);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * 收集错误信息.
     */

    private void collectErrorMessages(Throwable ex) {
        mMessage.clear();
        // A null or empty version name is stored as the four-letter text "null".
        String versionName = TextUtils.isEmpty(APKUtil.getVerName(mContext)) ? "null" : APKUtil.getVerName(mContext);
        String versionCode = APKUtil.getVersionCode(mContext) + "";
        mMessage.put("versionName", versionName);
        mMessage.put("versionCode", versionCode);
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Throwable.printStackTrace already prints the "Caused by" chain, so each cause is written
        // again in full by the loop below; an exception with one cause shows that cause twice.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.flush();
        printWriter.close();
        String message = stringWriter.toString();
        mMessage.put("ERROR", message);
    }

    public static void sendError() {
        HashMap<String, String> map = new HashMap<>();
        map.put("USER_ID", SPUtil.getString("UserId"));
        // HashMap.toString gives text like {versionName=1.0, ERROR=...} with no fixed key order,
        // not JSON.
        map.put("ERROR_CONTENT", mMessage.toString());
        map.put("PHONE_TYPE", getSystemModel());

        new OkHttpRequest.Builder().url(UrlUtils.Cath)
                .type(1)
                .body(map)
                .callback(new AbsRequestCallBack<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.responseBody);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }
                }).build().request();
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }
}

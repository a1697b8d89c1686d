package com.jaldador.Utils.Push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jaldador.Utils.BaseApp.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by a tapped push notification. The title comes from the notification, url/type/id from
 * its extras JSON. If the app is not running the launcher is started and the push waits until a
 * screen checks for it: each screen that resumes next is checked by its name, so the handler can
 * pass over the launcher and take the push on the first screen after it.
 */
public class PushHanderActivity extends Activity {
    private static Class<?> launcherClass;
    private static IPushHandler pushHandler;
    private static boolean pending;
    private static String title, url, type, id;
    private static final Application.ActivityLifecycleCallbacks WATCHER = new Application.ActivityLifecycleCallbacks() {
        public void onActivityResumed(Activity activity) {
            checkPush(activity, activity.getClass().getSimpleName());
        }

        public void onActivityCreated(Activity activity, Bundle state) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static void setLauncherClass(Class<?> launcher) {
        launcherClass = launcher;
    }

    public static void setPushHandler(IPushHandler handler) {
        pushHandler = handler;
    }

    /**
     * Called by a screen once it is ready: hands a waiting push to the handler if it takes pushes
     * on the screen named name.
     */
    public static void checkPush(Activity activity, String name) {
        if (pending && pushHandler != null && pushHandler.isHandlerPush(name)) {
            pending = false;
            activity.getApplication().unregisterActivityLifecycleCallbacks(WATCHER);
            pushHandler.onPushHandler(activity, title, url, type, id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            url = null;
            type = null;
            id = null;
            try {
                JSONObject extra = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
                url = extra.optString("url");
                type = extra.optString("type");
                id = extra.optString("id");
            } catch (JSONException e) {
            }
            pending = true;
        }
        if (MyApp.getInstance().mList.isEmpty()) {
            getApplication().registerActivityLifecycleCallbacks(WATCHER);
            startActivity(new Intent(this, launcherClass));
        } else {
            checkPush(this, getClass().getSimpleName());
        }
        finish();
    }

    public interface IPushHandler {
        boolean isHandlerPush(String type);

        void onPushHandler(Activity launcherActivity, String title, String url, String type, String id);
    }
}

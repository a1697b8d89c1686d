// Stand-in for AndroidAutoSize's AutoSize: at start-up, adapts every activity's density when it is
// created (CustomAdapt activities with their own design size, the others with the global one).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Adapts density only in onActivityCreated and never checks CancelAdapt, whereas the library's
 * AutoSize also reapplies it in onActivityStarted and leaves CancelAdapt activities unadapted.
 */
public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        final AutoSizeConfig config = AutoSizeConfig.getInstance();
        config.init(context);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        if (activity instanceof CustomAdapt) {
                            CustomAdapt adapt = (CustomAdapt) activity;
                            float size = adapt.getSizeInDp();
                            if (size <= 0) {
                                size = adapt.isBaseOnWidth() ? config.designWidthInDp : config.designHeightInDp;
                            }
                            AutoSizeCompat.autoConvertDensity(activity.getResources(), size, adapt.isBaseOnWidth());
                        } else {
                            AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }
}

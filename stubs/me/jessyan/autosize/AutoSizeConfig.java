// Stand-in for AndroidAutoSize's AutoSizeConfig: the global design size and the screen's original
// metrics that AutoSizeCompat scales from.
package me.jessyan.autosize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * useDeviceSize is stored but never read, so the screen size always comes from
 * Resources.getSystem(); in AutoSize that flag chooses the full device size over the app's usable
 * size.
 */
public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    int designWidthInDp = 360;
    int designHeightInDp = 640;
    int screenWidth;
    int screenHeight;
    float initDensity;
    float initScaledDensity;
    boolean baseOnWidth = true;
    boolean excludeFontScale;
    boolean useDeviceSize;
    boolean log;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * At the app's start: keeps the screen's original metrics, and reads the design size from the application's
     * meta-data design_width_in_dp / design_height_in_dp.
     */
    void init(Context context) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        initDensity = metrics.density;
        initScaledDensity = metrics.scaledDensity;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidthInDp = meta.getInt("design_width_in_dp", designWidthInDp);
                designHeightInDp = meta.getInt("design_height_in_dp", designHeightInDp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the default design size
        }
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }
}

// Stand-in for AndroidAutoSize's AutoSizeCompat: scales a Resources' density so that the design
// size (in dp) spans the screen's width or height.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /** Uses the global design width or height, as AutoSizeConfig.setBaseOnWidth chose. */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        autoConvertDensity(resources, config.baseOnWidth ? config.designWidthInDp : config.designHeightInDp,
                config.baseOnWidth);
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        float density = (isBaseOnWidth ? config.screenWidth : config.screenHeight) / sizeInDp;
        float scaledDensity = config.excludeFontScale
                ? density : density * config.initScaledDensity / config.initDensity;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        if (config.log) {
            Log.d("AutoSize", "density " + density + " for " + sizeInDp + (isBaseOnWidth ? "dp wide" : "dp high"));
        }
    }
}

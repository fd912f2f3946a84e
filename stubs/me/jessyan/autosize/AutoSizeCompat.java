/* Stand-in for AndroidAutoSize's AutoSizeCompat: scales density so the design width in dp fills the screen width. */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.UnitsManager;
import me.jessyan.autosize.utils.AutoSizeLog;

public class AutoSizeCompat {

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int designWidthInDp = config.getDesignWidthInDp();
        if (designWidthInDp <= 0) {
            AutoSizeLog.d("design_width_in_dp is not set in the manifest; density left unchanged");
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        // Always scales by screen width; the library can instead scale by screen height when
        // isBaseOnWidth is turned off.
        float density = system.widthPixels / (float) designWidthInDp;
        float fontScale = config.getPrivateFontScale() > 0 ? config.getPrivateFontScale() : system.scaledDensity / system.density;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        UnitsManager units = config.getUnitsManager();
        if (units.isSupportDP()) {
            metrics.density = density;
            metrics.densityDpi = (int) (density * 160);
        }
        if (units.isSupportSP()) metrics.scaledDensity = density * fontScale;
        AutoSizeLog.d("density = " + density + ", scaledDensity = " + density * fontScale);
    }
}

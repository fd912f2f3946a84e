/* Stand-in for AndroidAutoSize's AutoSizeConfig: font scale, units, and the design width from the manifest. */
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

import me.jessyan.autosize.unit.UnitsManager;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();
    private float privateFontScale;
    private int designWidthInDp = -1;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Fixed font scale for sp; 0 follows the system font size. */
    public AutoSizeConfig setPrivateFontScale(float privateFontScale) {
        this.privateFontScale = privateFontScale;
        return this;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    float getPrivateFontScale() {
        return privateFontScale;
    }

    /** {@code <meta-data android:name="design_width_in_dp">} of the application; 0 when absent. */
    int getDesignWidthInDp() {
        if (designWidthInDp < 0) {
            designWidthInDp = 0;
            Application app = Utils.getApp();
            try {
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) designWidthInDp = info.metaData.getInt("design_width_in_dp");
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return designWidthInDp;
    }
}

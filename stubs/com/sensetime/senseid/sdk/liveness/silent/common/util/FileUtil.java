// Stand-in for the SenseTime liveness SDK's FileUtil (com.sensetime.senseid.sdk.liveness.silent.common.util):
// copies an app asset to a file.
package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
    /** True when the asset was copied to targetPath (parent folders are made). */
    public static boolean copyAssetsToFile(Context context, String assetName, String targetPath) {
        File target = new File(targetPath);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

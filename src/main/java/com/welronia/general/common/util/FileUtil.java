package com.welronia.general.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** Images larger than this are re-encoded smaller before upload. */
    private static final long MAX_IMG_BYTES = 200 * 1024;

    /**
     * Returns the path of an image no larger than MAX_IMG_BYTES: the given path when it is small
     * enough, else a re-encoded JPEG next to it (halving the size until it fits).
     */
    public static String checkImgSize(String path) {
        File file = new File(path);
        if (file.length() <= MAX_IMG_BYTES) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        byte[] bytes;
        int quality = 90;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            if (bytes.length > MAX_IMG_BYTES && quality <= 30) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
                quality = 90;
            } else {
                quality -= 20;
            }
        } while (bytes.length > MAX_IMG_BYTES);
        File small = new File(file.getParent(), "small_" + file.getName());
        try (OutputStream out = new FileOutputStream(small)) {
            out.write(bytes);
            return small.getPath();
        } catch (Exception e) {
            return path;
        }
    }

    /** Base64 (no line breaks) of the file's bytes; "" when it cannot be read. */
    public static String imageToBase64(String path) {
        if (path == null) return "";
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Copies an asset to destPath, creating its folder. */
    public static void copyAssetsToFile(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            out.write(readAll(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Text (UTF-8) of an asset file; "" when it cannot be read. */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

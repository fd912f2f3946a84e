/*
 * Two helpers. createQRCode encodes content into a bit matrix and copies it into an ARGB bitmap
 * pixel by pixel. setLight writes a brightness into the activity window's layout params.
 */
package com.welronia.general.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtil {
    /**
     * QRCodeWriter returns a matrix at least this size, so the bitmap is normally 500x500 px.
     */
    private static final int QR_SIZE = 500;

    /** QR code of content as a black-on-white bitmap; null if it cannot be encoded. */
    public static Bitmap createQRCode(String content) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A quiet zone of one module keeps the white border narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Row-major copy: a module at column x and row y lands at index y*w + x.
                for (int x = 0; x < w; x++) pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Encoding failures, such as empty content or content too long for a QR code, end here
            // and give null.
            e.printStackTrace();
            return null;
        }
    }

    /** Window brightness 0..255; a negative value returns to the system (automatic) brightness. */
    public static void setLight(Activity activity, int brightness) {
        if (activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Example: 128 becomes about 0.5. BRIGHTNESS_OVERRIDE_NONE hands control back to the
        // system setting.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}

// Stand-in for the SenseTime silent-liveness activity (com.sensetime.liveness.silent.SilentLivenessActivity).
// There is no camera or face detection: the activity takes a plain picture (a face-shaped oval on a light ground)
// as the captured frame, writes it as JPEG at the path the app set in RealNameAuthHelper.FILE_IMAGE (read by name,
// as this source root is built without the app), and finishes with RESULT_OK; RESULT_CANCELED if it cannot.
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SilentLivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int result = RESULT_CANCELED;
        try {
            String path = (String) Class.forName("com.welronia.general.commonbiz.realnameauth.RealNameAuthHelper")
                    .getField("FILE_IMAGE").get(null);
            File file = new File(path);
            file.getParentFile().mkdirs();
            Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(Color.rgb(230, 236, 240));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(224, 180, 150));
            canvas.drawOval(new RectF(130, 140, 350, 440), paint);
            try (OutputStream out = new FileOutputStream(file)) {
                if (frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    result = RESULT_OK;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(result);
        finish();
    }
}

package com.welronia.general.home.fragment.scaner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the device camera of the scanner page (there is no camera here): a plain view
 * that shows the last frame it was handed. A test or a try hands it a frame as a Bitmap through
 * {@link #onFrame(Bitmap)}; the frame goes to the listener, which decodes it.
 */
public class ScannerCameraView extends View {

    public interface OnFrameListener {
        void onFrame(Bitmap frame);
    }

    private OnFrameListener onFrameListener;
    private Bitmap lastFrame;

    public ScannerCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnFrameListener(OnFrameListener onFrameListener) {
        this.onFrameListener = onFrameListener;
    }

    /** A frame arrives from the camera. */
    public void onFrame(Bitmap frame) {
        lastFrame = frame;
        invalidate();
        if (onFrameListener != null) {
            onFrameListener.onFrame(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lastFrame != null) {
            canvas.drawBitmap(lastFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}

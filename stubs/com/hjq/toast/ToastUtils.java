/*
 * Stands in for com.hjq.toast.ToastUtils (hjq Toast library, not served): one shared custom
 * toast view shown through android.widget.Toast. Only the members the app calls.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static View sView;
    private static Toast sToast;
    private static int sGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, sXOffset, sYOffset;

    private ToastUtils() {
    }

    /**
     * init prepares no default view in this stub, so calling show before setView fails on the null
     * sView, whereas the hjq library's init already sets up a default styled toast.
     */
    public static void init(Application application) {
        sApplication = application;
    }

    public static void setView(int layoutId) {
        sView = LayoutInflater.from(sApplication).inflate(layoutId, null);
    }

    public static View getView() {
        return sView;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(int id) {
        show(sApplication.getResources().getText(id));
    }

    /** Puts text into the view's message TextView and shows it (long for more than 20 chars). */
    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) return;
        Runnable r = () -> {
            if (sToast != null) sToast.cancel();
            if (sView.getParent() instanceof ViewGroup) ((ViewGroup) sView.getParent()).removeView(sView);
            sToast = new Toast(sApplication);
            sToast.setView(sView);
            TextView message = findMessageView(sView);
            if (message != null) message.setText(text);
            sToast.setGravity(sGravity, sXOffset, sYOffset);
            sToast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else HANDLER.post(r);
    }

    /** android:id/message if present, else the first TextView in the layout. */
    private static TextView findMessageView(View view) {
        View byId = view.findViewById(android.R.id.message);
        if (byId instanceof TextView) return (TextView) byId;
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

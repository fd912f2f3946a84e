/*
 * Shows a toast through the ToastUtils library after putting a level icon and the message into its
 * toast view. That view must contain iv_icon and tv_tip. Each two-argument overload makes the icon
 * visible, picks its image by level, sets the text on tv_tip and then shows the same text. The
 * one-argument overloads use the warning level.
 */
package com.welronia.general.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.general.common.R;
import com.hjq.toast.ToastUtils;

public class ToastUtil {

    /**
     * The level picks the icon: LEVEL_W shows the warning image, LEVEL_E the close image and
     * LEVEL_S the success image.
     */
    public static final int LEVEL_W = 0;
    public static final int LEVEL_E = 1;
    public static final int LEVEL_S = 2;

    public static void showToast(String text) {
        showToast(LEVEL_W, text);
    }

    public static void showToast(int resid) {
        showToast(LEVEL_W, resid);
    }

    /**
     * @param level 等级
     */
    public static void showToast(int level, String text) {
        ImageView imageView = ToastUtils.getView().findViewById(R.id.iv_icon);
        imageView.setVisibility(View.VISIBLE);
        // A level outside 0 to 2 matches no case, so the icon keeps whatever image the view
        // already holds.
        switch (level) {
            case LEVEL_W:
                imageView.setImageResource(R.drawable.ic_common_warnning);
                break;
            case LEVEL_E:
                imageView.setImageResource(R.drawable.ic_common_update_close);

                break;
            case LEVEL_S:
                imageView.setImageResource(R.drawable.ic_common_succ);
                break;
        }
        TextView textView = ToastUtils.getView().findViewById(R.id.tv_tip);
        textView.setText(text);
        ToastUtils.show(text);
    }

    /**
     * @param level 等级
     */
    public static void showToast(int level, int resid) {
        ImageView imageView = ToastUtils.getView().findViewById(R.id.iv_icon);
        imageView.setVisibility(View.VISIBLE);
        switch (level) {
            case LEVEL_W:
                imageView.setImageResource(R.drawable.ic_common_warnning);
                break;
            case LEVEL_E:
                imageView.setImageResource(R.drawable.ic_common_update_close);
                break;
            case LEVEL_S:
                imageView.setImageResource(R.drawable.ic_common_succ);
                break;
        }
        TextView textView = ToastUtils.getView().findViewById(R.id.tv_tip);
        // This takes a string resource id, which the TextView resolves.
        textView.setText(resid);
        ToastUtils.show(resid);
    }

}

package com.welronia.general.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down on a "get code" button: while running the view is disabled and shows
 * "<n>s后<retryText>"; at the end it is enabled again and shows initText (retryText when
 * showRetryOnFinish), then onFinish runs if given. unRegister stops it and lets go of the view.
 */
public class TextCountDownTimer extends CountDownTimer {
    private TextView textView;
    private final String initText;
    private final String retryText;
    private final Runnable onFinish;
    private final boolean showRetryOnFinish;

    public TextCountDownTimer(Context context, long millisInFuture, long countDownInterval, TextView textView,
                              String initText, String retryText, Runnable onFinish, boolean showRetryOnFinish) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.initText = initText;
        this.retryText = retryText;
        this.onFinish = onFinish;
        this.showRetryOnFinish = showRetryOnFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) return;
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "s后" + retryText);
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setEnabled(true);
            textView.setText(showRetryOnFinish ? retryText : initText);
        }
        if (onFinish != null) onFinish.run();
    }

    public void unRegister() {
        cancel();
        textView = null;
    }
}

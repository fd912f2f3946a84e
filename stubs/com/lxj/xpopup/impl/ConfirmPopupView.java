// Stand-in for XPopup (com.lxj.xpopup): confirm popup built from plain views: title (android.R.id.title),
// content (android.R.id.message), cancel (android.R.id.button2, hidden when asked) and confirm (android.R.id.button1).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Only the look built in code here is available, while XPopup can also lay out a confirm popup in
 * a layout the app binds.
 */
public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;
    LinearLayout box;
    TextView tv_cancel, tv_confirm;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        box = box(this, false);
        text(box, android.R.id.title, title, 18).setTypeface(Typeface.DEFAULT_BOLD);
        text(box, android.R.id.message, content, 15);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        box.addView(buttons);
        // The default button texts are fixed Chinese strings in this stub, while XPopup reads them
        // from its string resources.
        tv_cancel = text(buttons, android.R.id.button2, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 16);
        tv_confirm = text(buttons, android.R.id.button1, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 16);
        tv_cancel.setTextColor(Color.GRAY);
        tv_confirm.setTextColor(Color.rgb(0x12, 0x96, 0xdb));
        tv_cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_cancel) {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        } else if (v == tv_confirm) {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo.autoDismiss) dismiss();
        }
    }

    /** A vertical white card added to the popup. */
    static LinearLayout box(android.view.ViewGroup parent, boolean bottom) {
        Context c = parent.getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        int p = dp(c, 16);
        box.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(bottom ? 0 : dp(c, 10));
        box.setBackground(bg);
        parent.addView(box, -1, -2);
        return box;
    }

    /** A padded TextView added to parent; gone while its text is empty. */
    static TextView text(android.view.ViewGroup parent, int id, CharSequence s, int sp) {
        TextView tv = new TextView(parent.getContext());
        tv.setId(id);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        int p = dp(parent.getContext(), 10);
        tv.setPadding(p, p, p, p);
        tv.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        parent.addView(tv);
        return tv;
    }

    static int dp(Context c, float v) {
        return (int) (v * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}

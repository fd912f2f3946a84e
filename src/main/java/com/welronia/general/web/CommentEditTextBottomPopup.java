package com.welronia.general.web;

import android.content.Context;

import androidx.annotation.NonNull;

import android.widget.EditText;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * Bottom input box for a news comment; "send" hands the text to the callback, which closes the
 * popup once the comment is stored.
 */
public class CommentEditTextBottomPopup extends BottomPopupView {
    private final CommentDialogCallBack mCallBack;

    public CommentEditTextBottomPopup(@NonNull Context context, CommentDialogCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comment_edit_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText etContent = findViewById(R.id.et_comment_content);
        findViewById(R.id.tv_comment_send).setOnClickListener(v -> mCallBack.onSendClick(etContent.getText().toString()));
    }

    public interface CommentDialogCallBack {
        void onSendClick(String content);
    }
}

/*
 * Centered popup that shows the privacy notice, turns the two bracketed clause titles in its text
 * into tappable colored links, and reports the user's choice. Tapping a title opens the web page
 * screen, with the path chosen by which title was tapped. Agreeing hides the tip, closes the popup
 * and then calls the agree callback. Quitting only calls the quit callback and leaves the popup
 * open.
 */
package com.welronia.general.main.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welronia.general.main.R;
import com.welronia.general.main.activity.CommonWebActivity;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class PrivacyDialog extends CenterPopupView {

    /**
     * These titles are both the text searched for in the notice string and the key compared on
     * click, so they must match the resource text exactly.
     */
    private String USER_AGREEMENT = "《用户协议》";
    private String PRIVACY_POLICY = "《隐私政策》";
    private Context mContext;

    private agreeCallback mCallBack;
    private quitCallback mquitCallback;

    private LinearLayout ll_private_tip;
    private TextView tv_private_agree;
    private TextView tv_private_quit;
    private TextView tv_clause;

    public PrivacyDialog(@NonNull Context context, agreeCallback callBack
            , quitCallback quitCallback) {
        super(context);
        mContext = context;
        mCallBack = callBack;
        mquitCallback = quitCallback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.privacy_dialog_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_private_tip = (LinearLayout) findViewById(R.id.ll_private_tip);
        tv_private_agree = (TextView) findViewById(R.id.tv_private_agree);
        tv_private_quit = (TextView) findViewById(R.id.tv_private_quit);
        tv_clause = (TextView) findViewById(R.id.tv_clause);
        tv_private_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_private_tip.setVisibility(GONE);
                dismiss();
                mCallBack.agree();
            }
        });
        tv_private_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is not dismissed here; closing it is left to the quit callback.
                mquitCallback.quit();
            }
        });
        // Runs only after the views are looked up, because it writes into tv_clause.
        initDialogContent();
    }

    private void initDialogContent() {
        List<String> stringList = new ArrayList<>();
        stringList.add(USER_AGREEMENT);
        stringList.add(PRIVACY_POLICY);
        tv_clause.setText(getClickableColorString(getResources().getString(R.string.private_tip_content), stringList, Color.parseColor("#1296db"), new ClickCallBack() {
            @Override
            public void onClick(String keyWord) {
                Intent intent = new Intent(mContext, CommonWebActivity.class);
                String path;
                // Any keyword other than the user-agreement title, the privacy-policy title
                // included, gets the second path.
                if (keyWord.equals(USER_AGREEMENT)) {
                    path = "http://203.0.113.10/#/agreement-policy?type=1";
                } else {
                    path="http://203.0.113.10/#/agreement-policy?type=2";
                }
                intent.putExtra(CommonWebActivity.PATH, path);
                mContext.startActivity(intent);
            }

        }));
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so the
        // links would be drawn but would not respond.
        tv_clause.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    public interface agreeCallback {
        void agree();
    }

    public interface quitCallback {
        void quit();
    }

    /**
     * 需要富文本点击的显示
     *
     * @param originText    显示内容
     * @param name          需要点击的字符串
     * @param color         需要的颜色
     * @param clickCallBack 点击回调
     * @return 带点击效果的文本
     */
    public static CharSequence getClickableColorString(String originText, List<String> keywords, int color,
                                                       final ClickCallBack clickCallBack) {
        SpannableString s = new SpannableString(originText);
        for (int i = 0; i < keywords.size(); i++) {
            final String keyword = keywords.get(i);
            // Each keyword is compiled as a regular expression, so characters with regex meaning
            // would not match literally.
            Pattern p = Pattern.compile(keyword);
            Matcher m = p.matcher(s);
            // Every occurrence gets its own span. For example, in "请阅读《用户协议》" the match runs from
            // index 3 to 9, the six characters of the title.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // Each span captures its own keyword, so the callback learns which title was
                // tapped; with a null callback, taps do nothing.
                s.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NotNull View view) {
                        if (clickCallBack != null) {
                            clickCallBack.onClick(keyword);
                        }
                    }

                    @Override
                    public void updateDrawState(@NotNull TextPaint ds) {
                        // Draws the link in the given color without the default underline.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return s;
    }

    public interface ClickCallBack {
        void onClick(String keyWord);
    }
}

/*
 * Shows a pattern-lock screen that checks a drawn pattern against the gesture hash stored by
 * LockSafeClient and reports the outcome through an OnLockAuthListener. Pattern callbacks drive
 * the flow. A correct pattern clears the failure data, pops the fragment and signals success and
 * then finish. A wrong pattern is counted, and the message then shows either the remaining tries
 * or the time left in a freeze. While the gesture is frozen, drawn patterns are not checked and
 * are only cleared after a delay. Cancel, back and title-bar back each signal cancel and then
 * finish, and a text link opens SMS verification, whose success goes through the same confirm
 * path.
 */
package com.welronia.general.commonbiz.safeauth;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

/**
 * A Fragment for pattern lock screen.
 *
 * <p>The drawn pattern is checked against the saved gesture password; on success
 * {@link #onConfirmed()} pops this fragment and notifies the {@link OnLockAuthListener}.
 * Subclass can also override {@link #onForgotPassword()}.
 */


public class LockPatternCheckFragment extends LockPatternBaseFragment implements PatternView.OnPatternListener {


    /**
     * Assigned only in start(); every outcome callback below dereferences it, so the fragment is
     * meant to be created through start().
     */
    protected OnLockAuthListener mOnLockAuthListener;

    /**
     * Creates the fragment, stores the listener and fires onAuthStart before the fragment is
     * pushed onto the given activity's fragment stack.
     */
    public static void start(BaseActivity from, OnLockAuthListener listener){
        LockPatternCheckFragment subFragment = new LockPatternCheckFragment();
        subFragment.mOnLockAuthListener = listener;
        subFragment.mOnLockAuthListener.onAuthStart();
        from.start(subFragment);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_lockcheck;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "验证解锁图案";
    }

    /**
     * Begins the confirm pattern screen.
     */

    @Override
    public void initView(View v) {
        super.initView(v);
        setFragmentAnimator(new DefaultVerticalAnimator());
        // Hides the button row, so the cancel and forgot handlers set below are reachable only if
        // the container is shown again.
        mButtonContainer.setVisibility(View.GONE);

        mMessageText.setText(R.string.pl_draw_pattern_to_unlock);
        mPatternView.setInStealthMode(false);
        mPatternView.setOnPatternListener(this);
        mLeftButton.setText(R.string.pl_cancel);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        mRightButton.setText(R.string.pl_forgot_pattern);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPassword();
            }
        });
        // Announces the initial prompt so accessibility services read it when the screen opens.
        ViewAccessibilityCompat.announceForAccessibility(
            mMessageText, mMessageText.getText());


        // Link to SMS verification; its click handler, which calls doMsgAuth, is attached in
        // initListener.
        TextView otherLockStyleTv = fd(R.id.otherLockStyleTv);
        otherLockStyleTv.setText("忘记手势？");

        //判断手势期间是否被冻住
        if (LockSafeClient.getInstance().isGestureFrozen()) {//如果被冻住设置冻住的文本样式以及文本
            setWrongOrFrozenMessageStyle();
            setWrongOrFrozenMessageContent();
        } else if (!LockSafeClient.getInstance().isFailTimeWithinPeriod()) {//如果不在失败冻结周期内,设置错误次数为0
            LockSafeClient.getInstance().clearGestureFailInfo();
        }

    }

    @Override
    public void initListener() {
        super.initListener();

        fd(R.id.otherLockStyleTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMsgAuth();
            }
        });
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending delayed clear so the pattern being drawn is not wiped mid-stroke, and
        // resets the red Wrong mode left by a previous failure.
        removeClearPatternRunnable();
        mPatternView.setDisplayMode(PatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // While frozen the pattern is neither checked nor counted. In every case a clear is
        // scheduled 1000 ms later, so the drawn pattern stays visible briefly.
        if (!LockSafeClient.getInstance().isGestureFrozen()) {
            if (isPatternCorrect(pattern)) {
                onConfirmed();
            } else {
                onWrongPattern();
            }
        }
        postClearPatternRunnable();
    }

    @Override
    public void onPatternCleared() {
        // The pattern is already cleared, so a pending delayed clear is no longer needed.
        removeClearPatternRunnable();

    }

    /**
     * Returns true if the drawn pattern matches the saved gesture password.
     */
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {

        // Hashes the cells into the same SHA-1 string form used when the gesture is saved.
        // TextUtils.equals is null-safe, so a null saved value never matches a non-null hash.
        String patternSha1String = PatternUtils.patternToSha1String(pattern);

        String oldPatternSha1String = LockSafeClient.getInstance().getSavedGesturePassword();//之前加密后的
        return TextUtils.equals(patternSha1String,oldPatternSha1String);
    }

    /**
     * To be called when the user has confirmed an pattern. Clears the fail info, pops this
     * fragment and notifies the listener.
     */
    protected void onConfirmed() {

        // Failure data is reset first, so any successful unlock, including one through SMS,
        // restarts the count. The fragment is popped before success and finish are reported.
        LockSafeClient.getInstance().clearGestureFailInfo();
        popTopFragment();
        mOnLockAuthListener.onAuthSuccess();

        mOnLockAuthListener.onAuthFinish();
    }

    private void resetFailCount() {
    }

    private void setWrongOrFrozenMessageStyle() {
        // Shared by the wrong and frozen states: it switches the message to the accent-dark error
        // colour and the pattern view to Wrong display mode.
        int textColor = getResources().getColor(R.color.colorAccentDark);
        mMessageText.setTextColor(textColor);
        mPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
        ViewAccessibilityCompat.announceForAccessibility(mMessageText, mMessageText.getText());
    }

    private void setWrongOrFrozenMessageContent() {
        // The frozen case wins. With 90 s left, getGestureRestFrozenMinute rounds up to 2 minutes.
        // Otherwise the remaining tries are 5 minus the stored count, so 2 failures leave 3.
        if (LockSafeClient.getInstance().isGestureFrozen()) {
            mMessageText.setText("错误次数过多,请" + LockSafeClient.getInstance()
                .getGestureRestFrozenMinute() + "分钟后再试");

        } else {
            int failCount = LockSafeClient.getInstance().getGestureFailCount();
            mMessageText.setText("图案绘制错误，还剩" + (5 - failCount) + "次机会");
        }
    }

    /**
     * To be called when the user has drawn a wrong pattern. Default implementation set the message
     * text style to error style and prompt the user to redraw the pattern.
     */
    protected void onWrongPattern() {
        // recordFailInfo runs before the content update, so the message reflects the failure just
        // counted and whatever freeze state now applies.
        setWrongOrFrozenMessageStyle();
        recordFailInfo();//记录错误次数
        setWrongOrFrozenMessageContent();

    }

    /**
     * 记录解锁失败的时间以及次数,每次都在事件发生后自增1
     */
    private void recordFailInfo() {
        // The first-fail time is stamped only when the incremented count equals 1, which marks the
        // start of a new counting period.
        if (LockSafeClient.getInstance().addGestureFailCount() == 1) {//如果是第一次错误则记录时间
            LockSafeClient.getInstance().recordGestureFirstFailTime();
        }
    }

    /**
     * Reports cancel and finish before popping, the reverse of the order used in onConfirmed.
     */
    protected void onCancel() {

        mOnLockAuthListener.onAuthCancel();
        mOnLockAuthListener.onAuthFinish();

        popTopFragment();
    }

    protected void onForgotPassword() {
        // To be implemented by subclass.
    }

    @Override
    protected void onTitleBarBackClick() {

        // Both back paths report cancel and finish before falling through to the default back
        // handling.
        mOnLockAuthListener.onAuthCancel();
        mOnLockAuthListener.onAuthFinish();
        super.onTitleBarBackClick();
    }

    @Override
    public boolean onBackPressedSupport() {
        mOnLockAuthListener.onAuthCancel();
        mOnLockAuthListener.onAuthFinish();
        return super.onBackPressedSupport();
    }


    protected void doMsgAuth() {
        // Wraps the listener so that SMS success runs this fragment's onConfirmed, which clears
        // the fail info, pops the top fragment and reports success and finish. Every other event
        // is forwarded unchanged to the original listener.
        LockMobileMsgCheckFragment.start((BaseActivity) getActivity(),new OnLockAuthListener() {
            @Override
            public void onAuthStart() {
                mOnLockAuthListener.onAuthStart();
            }

            @Override
            public void onAuthSuccess() {
                LockPatternCheckFragment.this.onConfirmed();
            }

            @Override
            public void onAuthFailOnce() {
                mOnLockAuthListener.onAuthFailOnce();
            }

            @Override
            public void onAuthFailTooMany() {
                mOnLockAuthListener.onAuthFailTooMany();
            }

            @Override
            public void onAuthBioNotValid() {
                mOnLockAuthListener.onAuthBioNotValid();
            }

            @Override
            public void onAuthFinish() {
                mOnLockAuthListener.onAuthFinish();
            }

            @Override
            public void onAuthCancel() {
                mOnLockAuthListener.onAuthCancel();
            }
        });
    }
}

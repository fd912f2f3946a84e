/*
 * Runs a two-step pattern entry. A first drawing of at least mMinPatternSize cells is kept, and a
 * second drawing must equal it. Only then does the right button hash and save it and close the
 * page. mPattern and mConfirmed together hold the step: null and false while drawing the first,
 * set and false while confirming, set and true once matched. The left button leaves the page on
 * the first step and goes back to the first step after that.
 */
package com.welronia.general.commonbiz.safeauth;

import android.view.View;

import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

/**
 * Gesture setup: the new pattern is drawn, then drawn again to confirm; "确认" saves its SHA-1
 * through {@link LockSafeClient#saveGesturePassword(String)} for the current user.
 * Listener order: onSettingStart before the page opens; onSettingSuccess then onSettingFinish on
 * save; onSettingCancel then onSettingFinish when left without saving.
 */
public class LockPatternSetFragment extends LockPatternBaseFragment implements PatternView.OnPatternListener {

    /**
     * Assigned only in start, and every exit path calls it without a null check, so the fragment
     * must be opened through start.
     */
    private OnGestureAuthSettingListener mListener;
    /** First drawing; null while it is being drawn. */
    private List<PatternView.Cell> mPattern;
    /**
     * True once the second drawing matched; further drawings are then ignored and the right button
     * is enabled.
     */
    private boolean mConfirmed;

    public static void start(BaseActivity from, OnGestureAuthSettingListener listener) {
        LockPatternSetFragment fragment = new LockPatternSetFragment();
        fragment.mListener = listener;
        listener.onSettingStart();
        from.start(fragment);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "设置解锁图案";
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mPatternView.setOnPatternListener(this);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a first drawing is stored the left button reads cancel and leaves the
                // page; afterwards it reads redraw and restarts entry.
                if (mPattern == null) {
                    onCancel();
                } else {
                    reset();
                }
            }
        });
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving also requires the confirmed flag, in addition to the button being
                // enabled.
                if (mConfirmed) {
                    onSet();
                }
            }
        });
        // Puts the views into the first-step state after the pattern listener and button handlers
        // are set.
        reset();
    }

    /**
     * Clears both step fields and the drawing, and keeps the right button disabled until a
     * confirmation matches.
     */
    private void reset() {
        mPattern = null;
        mConfirmed = false;
        mPatternView.clearPattern();
        showMessage(getString(R.string.pl_draw_pattern), false);
        mLeftButton.setText(R.string.pl_cancel);
        mRightButton.setText(R.string.pl_confirm);
        mRightButton.setEnabled(false);
    }

    private void showMessage(CharSequence text, boolean wrong) {
        mMessageText.setText(text);
        // The wrong flag switches both the text colour and the pattern view's display mode, so an
        // error shows in both places.
        mMessageText.setTextColor(getResources().getColor(wrong ? R.color.colorAccentDark : R.color.color_333333));
        mPatternView.setDisplayMode(wrong ? PatternView.DisplayMode.Wrong : PatternView.DisplayMode.Correct);
        ViewAccessibilityCompat.announceForAccessibility(mMessageText, text);
    }

    @Override
    public void onPatternStart() {
        // A new stroke cancels the clear runnable posted after the previous drawing, so the grid
        // is not wiped while drawing.
        removeClearPatternRunnable();
        // Once confirmed, the confirmation message stays in place.
        if (!mConfirmed) {
            showMessage(getString(R.string.pl_recording_pattern), false);
        }
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // After confirmation, new drawings change nothing until reset.
        if (mConfirmed) {
            return;
        }
        if (mPattern == null) {
            // For example, with a minimum of 4, a 3-cell drawing is rejected and mPattern stays
            // null, so the next drawing is still treated as the first.
            if (pattern.size() < mMinPatternSize) {
                showMessage(getString(R.string.pl_pattern_too_short, mMinPatternSize), true);
            } else {
                // Copied so the stored first drawing does not share the list passed in.
                mPattern = new ArrayList<>(pattern);
                showMessage(getString(R.string.pl_confirm_pattern), false);
                mLeftButton.setText(R.string.pl_redraw);
            }
            // Both first-step outcomes post the clear so the grid empties for the next drawing.
            postClearPatternRunnable();
        } else if (mPattern.equals(pattern)) {
            mConfirmed = true;
            showMessage(getString(R.string.pl_pattern_confirmed), false);
            // No clear is posted here, so the matched drawing stays visible.
            mRightButton.setEnabled(true);
        } else {
            showMessage(getString(R.string.pl_wrong_pattern), true);
            // mPattern is kept on a mismatch, so the user retries the confirmation rather than
            // starting over.
            postClearPatternRunnable();
        }
    }

    @Override
    public void onPatternCleared() {
        removeClearPatternRunnable();
    }

    private void onSet() {
        // The pattern is saved as its SHA-1 string for the current user.
        LockSafeClient.getInstance().saveGesturePassword(PatternUtils.patternToSha1String(mPattern));
        // Here the page is popped before the listener hears of success; onCancel notifies the
        // listener first and pops afterwards.
        popTopFragment();
        mListener.onSettingSuccess();
        mListener.onSettingFinish();
    }

    private void onCancel() {
        mListener.onSettingCancel();
        mListener.onSettingFinish();
        popTopFragment();
    }

    @Override
    protected void onTitleBarBackClick() {
        mListener.onSettingCancel();
        mListener.onSettingFinish();
        super.onTitleBarBackClick();
    }

    @Override
    public boolean onBackPressedSupport() {
        // System back reports cancel and finish just as the title-bar back does, then falls
        // through to the default handling.
        mListener.onSettingCancel();
        mListener.onSettingFinish();
        return super.onBackPressedSupport();
    }
}

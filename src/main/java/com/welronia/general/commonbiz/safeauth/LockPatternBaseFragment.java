package com.welronia.general.commonbiz.safeauth;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;

import me.zhanghai.android.patternlock.PatternView;

/**
 * A base Fragment for pattern lock screen.
 *
 * <p>{@link #initView(View)} initializes the following views:
 * <ul>
 * <li>{@link #mMessageText}</li>
 * <li>{@link #mPatternView}</li>
 * <li>{@link #mButtonContainer}<ul>
 *     <li>{@link #mLeftButton}</li>
 *     <li>{@link #mRightButton}</li>
 *     </ul>
 * </li>
 * </ul>
 */
public class LockPatternBaseFragment extends BaseFragment {


    /**
     * The {@link android.widget.TextView} that we use to show messages to the user.
     */
    protected TextView mMessageText;

    /**
     * The {@link me.zhanghai.android.patternlock.PatternView} to receive user input.
     */
    protected PatternView mPatternView;

    /**
     * The container {@link android.widget.LinearLayout} of
     * {@link #mLeftButton} and {@link #mRightButton}.
     */
    protected LinearLayout mButtonContainer;

    /**
     * The left {@link android.widget.Button} for user interaction.
     */
    protected Button mLeftButton;

    /**
     * The right {@link android.widget.Button} for user interaction.
     */
    protected Button mRightButton;

    /**
     * The minimum size of a valid pattern.
     */
    protected int mMinPatternSize;

    /**
     * One delay, 1000 ms, is used both to clear a drawn pattern and to auto-click the right
     * button.
     */
    private static final int CLEAR_PATTERN_DELAY_MILLI = 1000;

    /**
     * Held in a field so that removeCallbacks can find and cancel the same instance that was
     * posted.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mPatternView.clearPattern();
        }
    };

    /**
     * Removes the runnable posted by {@link #postClearPatternRunnable()} if there is one.
     */
    protected void removeClearPatternRunnable() {
        // Removal must go through mPatternView, because that is the view the runnable was posted
        // on.
        mPatternView.removeCallbacks(clearPatternRunnable);
    }

    /**
     * Posts a runnable to clear the pattern with a delay.
     *
     * @see #CLEAR_PATTERN_DELAY_MILLI
     */
    protected void postClearPatternRunnable() {
        // Removing first leaves at most one pending clear, so each new post restarts the full
        // one-second wait.
        removeClearPatternRunnable();
        mPatternView.postDelayed(clearPatternRunnable, CLEAR_PATTERN_DELAY_MILLI);
    }


    /**
     * Goes through performClick, so whatever click listener mRightButton has when this runs
     * handles the step.
     */
    private final Runnable nextPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mRightButton.performClick();
        }
    };


    /**
     * Removes the runnable posted by {@link #postNextRunnable()} if there is one.
     */
    protected void removeNextRunnable() {
        mPatternView.removeCallbacks(nextPatternRunnable);
    }

    /**
     * Posts a runnable that clicks the right button with a delay.
     *
     */
    protected void postNextRunnable() {
        // As with the clear runnable, at most one auto-click is pending, and reposting restarts
        // the delay.
        removeNextRunnable();
        mPatternView.postDelayed(nextPatternRunnable, CLEAR_PATTERN_DELAY_MILLI);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.pl_base_pattern_activity;
    }

    @Override
    protected int onBindBarBackStyle() {
        return 2;
    }

    /**
     * Initializes the {@link #mMessageText}, {@link #mPatternView}, {@link #mButtonContainer},
     * {@link #mLeftButton} and {@link #mRightButton}.
     */

    @Override
    public void initView(View v){
        mMessageText = fd(R.id.pl_message_text);
        mPatternView = fd(R.id.pl_pattern);
        mButtonContainer = fd(R.id.pl_button_container);
        mLeftButton = fd(R.id.pl_left_button);
        mRightButton = fd(R.id.pl_right_button);
    }

    @Override
    public void initData() {
        // Read once here, so subclasses change the minimum by overriding getMinPatternSize rather
        // than setting the field later.
        mMinPatternSize = getMinPatternSize();
    }

    /**
     * Default minimum of 4 cells.
     */
    protected int getMinPatternSize() {
        return 4;
    }


}

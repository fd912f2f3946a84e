/*
 * Drives the safe-setting page of a session stored before start-up. It reaches the page through
 * settings and the account page, checks the starting state and switches protection on. It then
 * cancels and afterwards completes the gesture-lock setup, and turns protection off. After each
 * step it checks both the widgets and LockSafeClient, so a choice must reach the lock state and
 * not only the view. Reopening the page from the account page at the end shows that the switches
 * are read back from that state.
 */
package com.welronia.general.mine.login;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.welronia.general.commonbiz.safeauth.LockPatternSetFragment;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserSafeSettingFragment;
import com.welronia.general.mine.fragment.setting.UserSettingAccountFragment;
import com.welronia.general.mine.fragment.setting.UserSettingFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Lock settings (Me → settings → account → 安全设置): the protect choice and the gesture lock, kept in the lock prefs. */
public class LockSettingTest extends MineTestCase {

    /**
     * Casts to CompoundButton, so the id must name a checkable widget; view() has already asserted
     * that it exists on the top page.
     */
    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    /** Draws an L over the top row and down the right column, as a finger would. */
    private void drawPattern() {
        View pattern = view(com.welronia.general.commonbiz.R.id.pl_pattern);
        // Each cell is a third of the view; a 300-pixel width gives w = 100, so the centre of
        // column 2 is at x = (2 + .5) * 100 = 250.
        float w = pattern.getWidth() / 3f, h = pattern.getHeight() / 3f;
        // Pairs are {column, row}: three cells across the top, then two down the right column,
        // five touch points in all.
        int[][] cells = {{0, 0}, {1, 0}, {2, 0}, {2, 1}, {2, 2}};
        // All events share one down time, and moves are 20 ms apart (the fifth is at down + 80),
        // so the UP at down + 200 is the last event of the same stroke.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Only the first point starts the gesture; the rest are moves, so the five cells join
            // one unbroken stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, (cells[i][0] + .5f) * w, (cells[i][1] + .5f) * h, 0));
        }
        // Lifts at the centre of the bottom-right cell, where the last move ended.
        pattern.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 2.5f * w, 2.5f * h, 0));
        idle();
    }

    @Test
    public void protectChoiceAndGestureLockAreKept() {
        // The session is stored before openMeTab builds the activity, so the app starts as a
        // signed-in user.
        signedIn("13800138041");
        click(openMeTab().getView().findViewById(R.id.setting));
        waitTop(UserSettingFragment.class);
        tap(R.id.setting_container_02);
        waitTop(UserSettingAccountFragment.class);
        tap(R.id.rl_container_04);
        waitTop(UserSafeSettingFragment.class);
        // freshProcessState has logged LockSafeClient out, so "no protection" is the starting
        // choice and the preference block is hidden.
        assertTrue(checked(R.id.noNeedProtectCheckbox));
        assertEquals(View.GONE, view(R.id.localSupportAndPrefer).getVisibility());
        assertEquals("no fingerprint on this device", View.GONE, view(R.id.fingerLockContainer).getVisibility());

        // The two boxes behave as a pair: ticking one unticks the other, and tapping an already
        // ticked box leaves it ticked rather than clearing it.
        tap(R.id.needProtectCheckbox);
        assertFalse(checked(R.id.noNeedProtectCheckbox));
        tap(R.id.needProtectCheckbox);
        assertTrue("a second tap keeps the choice", checked(R.id.needProtectCheckbox));
        assertEquals(View.VISIBLE, view(R.id.localSupportAndPrefer).getVisibility());
        assertTrue(LockSafeClient.getInstance().isProtectOpen());

        // Switching the gesture lock on opens the pattern page instead of flipping at once;
        // cancelling with the left button must leave the switch and the stored state off.
        tap(R.id.gestureLockSwitch);
        waitTop(LockPatternSetFragment.class);
        tap(com.welronia.general.commonbiz.R.id.pl_left_button);
        waitTop(UserSafeSettingFragment.class);
        assertFalse("cancelled: switch back off", checked(R.id.gestureLockSwitch));
        assertFalse(LockSafeClient.getInstance().isGestureOpen());

        tap(R.id.gestureLockSwitch);
        waitTop(LockPatternSetFragment.class);
        // The same pattern is drawn twice before the right button is tapped; after that the switch
        // is expected on and the lock state reports both the gesture lock and the need for
        // authentication.
        drawPattern();
        drawPattern();
        tap(com.welronia.general.commonbiz.R.id.pl_right_button);
        waitTop(UserSafeSettingFragment.class);
        assertTrue(checked(R.id.gestureLockSwitch));
        assertTrue(LockSafeClient.getInstance().isGestureOpen());
        assertTrue(LockSafeClient.getInstance().isNeedAuthProtect());

        // Choosing no protection clears isProtectOpen, but the gesture switch is expected to stay
        // on (checked after reopening).
        tap(R.id.noNeedProtectCheckbox);
        assertFalse(checked(R.id.needProtectCheckbox));
        assertFalse(LockSafeClient.getInstance().isProtectOpen());
        // Going back and tapping the account row again builds the safe-setting page anew, so its
        // widgets show the stored state, not the state left in the old view.
        main.onBackPressed();
        waitTop(UserSettingAccountFragment.class);
        tap(R.id.rl_container_04);
        waitTop(UserSafeSettingFragment.class);
        assertTrue(checked(R.id.noNeedProtectCheckbox));
        assertTrue(checked(R.id.gestureLockSwitch));
    }
}

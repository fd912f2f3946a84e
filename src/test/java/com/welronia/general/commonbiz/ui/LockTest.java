/*
 * Exercises the app lock that guards the tab at index 3 of the main screen, and the lock settings
 * page that configures it. lockedUser signs in and writes lock state straight into LockSafeClient
 * before startMain, while the settings-page tests build that state by tapping. Patterns are given
 * as cell indexes 0..8 row by row, drawn with UiCase.draw and compared with the hash that sha1
 * computes through the pattern library's own function. Fingerprint outcomes come from the
 * Robolectric FingerprintManager shadow, which finger() sets up with hardware present and zero or
 * one enrolled print.
 */
package com.welronia.general.commonbiz.ui;

import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.safeauth.LockMobileMsgCheckFragment;
import com.welronia.general.commonbiz.safeauth.LockPatternAndFingerCheckFragment;
import com.welronia.general.commonbiz.safeauth.LockPatternCheckFragment;
import com.welronia.general.commonbiz.safeauth.LockPatternSetFragment;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.welronia.general.main.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.Arrays;

import me.yokeyword.fragmentation.ISupportFragment;
import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app lock before the "我的" tab (pattern, fingerprint, SMS fallback) and the lock settings page. */
public class LockTest extends UiCase {
    /**
     * Index in the main view pager of the tab the lock guards, as tab() returns it.
     */
    private static final int MINE = 3;

    private static String sha1(int... cells) {
        PatternView.Cell[] c = new PatternView.Cell[cells.length];
        // Maps a cell index to row i/3 and column i%3; for example 5 becomes row 1, column 2.
        for (int i = 0; i < cells.length; i++) c[i] = PatternView.Cell.of(cells[i] / 3, cells[i] % 3);
        // Hashed with the library's own function, so the result can be compared as a string with
        // the stored password.
        return PatternUtils.patternToSha1String(Arrays.asList(c));
    }

    /** A signed-in user whose lock settings were made earlier on the settings page. */
    private void lockedUser(String phone, boolean gesture, boolean finger) {
        login(phone);
        LockSafeClient lock = LockSafeClient.getInstance();
        // Protection is switched on in every case; with the gesture off, the stored password is
        // the empty string.
        lock.saveProtectOpenStatus(true);
        lock.saveGestureOpenStatus(gesture);
        lock.saveGesturePassword(gesture ? sha1(0, 1, 2, 5) : "");
        lock.saveFingerOpenStatus(finger);
        // startMain runs after these writes, so the main screen starts with these settings already
        // stored.
        startMain();
    }

    private static ShadowFingerprintManager finger(boolean enrolled) {
        // Shadow.extract returns the shadow of the framework service; enrolled maps to one default
        // print and not enrolled to none.
        ShadowFingerprintManager f = Shadow.extract(App.getInstance().getSystemService(FingerprintManager.class));
        f.setIsHardwareDetected(true);
        f.setDefaultFingerprints(enrolled ? 1 : 0);
        return f;
    }

    private Fragment safeSettings() {
        // Builds the settings page from its router path and pushes it onto the main activity's
        // fragment stack; top() idles so the transaction lands first.
        main.start((ISupportFragment) ARouter.getInstance().build("/settings/account/safe/lock/setting").navigation());
        return top();
    }

    private static CompoundButton view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * Returns null when no dialog has been shown or the latest one has been dismissed, so a closed
     * scan can be asserted as null.
     */
    private static Dialog dialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void gestureSetOnTheSettingsPageThenAskedBeforeTheMineTab() {
        login("13800000021");
        startMain();
        Fragment settings = safeSettings();
        // Protection is switched on first, then the gesture switch opens the pattern setup page.
        view(settings, com.welronia.general.mine.R.id.needProtectCheckbox).performClick();
        view(settings, com.welronia.general.mine.R.id.gestureLockSwitch).performClick();
        Fragment set = top();
        assertTrue(set instanceof LockPatternSetFragment);
        // The first drawing is asked to be confirmed; the second, identical drawing enables the
        // confirm button.
        draw(set, 0, 1, 2, 5);
        assertEquals(set.getString(R.string.pl_confirm_pattern), text(set, R.id.pl_message_text));
        draw(set, 0, 1, 2, 5);
        tap(set.getView(), set.getString(R.string.pl_confirm));
        assertEquals(settings, top());
        assertTrue(view(settings, com.welronia.general.mine.R.id.gestureLockSwitch).isChecked());
        assertTrue(LockSafeClient.getInstance().isNeedAuthProtect());
        assertEquals(sha1(0, 1, 2, 5), LockSafeClient.getInstance().getSavedGesturePassword());

        // Back at the main screen, tapping the guarded tab opens the check page instead of
        // switching tabs.
        main.onBackPressed();
        tap("我的");
        Fragment check = top();
        assertTrue(check instanceof LockPatternCheckFragment);
        assertNotEquals(MINE, tab());
        // The right pattern pops the check page and lands on the guarded tab.
        draw(check, 0, 1, 2, 5);
        assertTrue(top() instanceof MainFragment);
        assertEquals(MINE, tab());
    }

    @Test
    public void patternSetupRulesAndTurningGestureOffAsksForTheOldPattern() {
        login("13800000022");
        startMain();
        Fragment settings = safeSettings();
        CompoundButton gesture = view(settings, com.welronia.general.mine.R.id.gestureLockSwitch);
        gesture.performClick();
        Fragment set = top();
        draw(set, 0, 1, 2);
        // Three cells are rejected: the message states the minimum of four, passed as the format
        // argument.
        assertEquals(set.getString(R.string.pl_pattern_too_short, 4), text(set, R.id.pl_message_text));
        draw(set, 0, 1, 2, 5);
        // A confirmation that differs from the first drawing is refused and leaves the confirm
        // button disabled.
        draw(set, 0, 1, 2, 4);
        assertEquals(set.getString(R.string.pl_wrong_pattern), text(set, R.id.pl_message_text));
        assertFalse(set.getView().findViewById(R.id.pl_right_button).isEnabled());
        // Redraw clears the attempt, then cancel leaves setup; nothing is stored, so the saved
        // password stays empty.
        tap(set.getView(), set.getString(R.string.pl_redraw));
        tap(set.getView(), set.getString(R.string.pl_cancel));
        assertEquals(settings, top());
        assertFalse("cancelled setup turns the switch back", gesture.isChecked());
        assertFalse(LockSafeClient.getInstance().isGestureOpen());
        assertEquals("", LockSafeClient.getInstance().getSavedGesturePassword());

        // Gesture state is written directly; setChecked makes the switch match it without a click,
        // so the following click means turning the gesture off.
        LockSafeClient.getInstance().saveGestureOpenStatus(true);
        LockSafeClient.getInstance().saveGesturePassword(sha1(4, 5, 8, 7));
        gesture.setChecked(true);
        gesture.performClick();
        Fragment check = top();
        assertTrue(check instanceof LockPatternCheckFragment);
        // Backing out of the check page leaves both the switch and the stored state on.
        main.onBackPressed();
        idle();
        assertTrue("a cancelled check keeps the gesture on", gesture.isChecked());
        assertTrue(LockSafeClient.getInstance().isGestureOpen());
        gesture.performClick();
        // Drawing the old pattern turns the gesture off and clears the stored password.
        draw(top(), 4, 5, 8, 7);
        assertEquals(settings, top());
        assertFalse(gesture.isChecked());
        assertFalse(LockSafeClient.getInstance().isGestureOpen());
        assertEquals("", LockSafeClient.getInstance().getSavedGesturePassword());
    }

    @Test
    public void wrongPatternsCountDownToAFreezeAndTheSmsCheckUnlocks() {
        lockedUser("13800000023", true, false);
        tap("我的");
        Fragment check = top();
        // The wrong pattern counts down from four chances left to one; the fifth miss freezes the
        // lock.
        for (int left = 4; left >= 1; left--) {
            draw(check, 3, 4, 5, 8);
            assertEquals("图案绘制错误，还剩" + left + "次机会", text(check, R.id.pl_message_text));
        }
        draw(check, 3, 4, 5, 8);
        assertEquals("错误次数过多,请1分钟后再试", text(check, R.id.pl_message_text));
        draw(check, 0, 1, 2, 5);
        assertEquals("a frozen lock ignores even the right pattern", check, top());
        // The fail count stops at 5, including the fifth miss that froze the lock.
        assertEquals(5, LockSafeClient.getInstance().getGestureFailCount());

        // The forgotten-gesture link leads to the SMS check page, which shows the number masked.
        tap(check.getView(), "忘记手势？");
        Fragment sms = top();
        assertTrue(sms instanceof LockMobileMsgCheckFragment);
        assertEquals("138****0023", text(sms, R.id.mobileTv));
        tap(sms.getView(), "下一步");
        assertEquals("请输入验证码", toast());
        tap(sms.getView(), "获取验证码");
        // Requesting a code disables the request button, which is what marks the request as done.
        waitFor(() -> !sms.getView().findViewById(R.id.getVcodeTv).isEnabled());
        EditText code = sms.getView().findViewById(R.id.inputCodeEt);
        // Picks a code sure to differ from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        code.setText("000000".equals(server.lastSmsCode("13800000023")) ? "111111" : "000000");
        tap(sms.getView(), "下一步");
        waitFor(() -> "验证错误".equals(toast()));
        assertEquals(sms, top());
        code.setText(server.lastSmsCode("13800000023"));
        tap(sms.getView(), "下一步");
        // The real code unlocks straight to the guarded tab and resets both the freeze and the
        // fail count.
        waitFor(() -> top() instanceof MainFragment);
        assertEquals(MINE, tab());
        assertFalse(LockSafeClient.getInstance().isGestureFrozen());
        assertEquals(0, LockSafeClient.getInstance().getGestureFailCount());
    }

    @Test
    public void fingerprintOnlyLockRetriesOnMismatchAndOpensTheTabOnSuccess() {
        ShadowFingerprintManager f = finger(true);
        lockedUser("13800000024", false, true);
        tap("我的");
        // The fingerprint check is a dialog over the main page, so no new fragment is pushed.
        Dialog d = dialog();
        assertEquals(MainFragment.class, top().getClass());
        // One mismatch keeps the dialog open with a retry hint; a success then closes it and opens
        // the tab.
        f.authenticationFails();
        assertEquals("验证失败，再试一次", ((android.widget.TextView) d.findViewById(
                com.welronia.general.common.R.id.error_hint_msg)).getText().toString());
        f.authenticationSucceeds();
        assertFalse(d.isShowing());
        assertEquals(MINE, tab());

        // Leaving the tab and coming back asks for the fingerprint again.
        tap("首页");
        tap("我的");
        // Five mismatches close the scan and stay on tab 0.
        for (int i = 0; i < 5; i++) f.authenticationFails();
        assertEquals("five mismatches close the scan", null, dialog());
        assertEquals(0, tab());
        tap("我的");
        // The dialog's negative button closes the scan without opening the tab.
        dialog().findViewById(android.R.id.button2).performClick();
        assertEquals(null, dialog());
        assertEquals(0, tab());
    }

    @Test
    public void patternAndFingerTogetherOfferTheOtherWays() {
        ShadowFingerprintManager f = finger(true);
        lockedUser("13800000025", true, true);
        tap("我的");
        Fragment check = top();
        // With both pattern and fingerprint on, the combined check page opens and the scan dialog
        // starts over it.
        assertTrue(check instanceof LockPatternAndFingerCheckFragment);
        dialog().findViewById(android.R.id.button2).performClick();
        assertEquals("closing the scan leaves the pattern page", check, top());
        // The other-ways list offers SMS and fingerprint; choosing fingerprint restarts the scan,
        // and a success opens the tab.
        tap(check.getView(), "其他方式");
        Dialog list = dialog();
        assertTrue(find(list.getWindow().getDecorView(), "短信验证") != null);
        tap(list.getWindow().getDecorView(), "指纹验证");
        f.authenticationSucceeds();
        idle();
        assertTrue(top() instanceof MainFragment);
        assertEquals(MINE, tab());
    }

    @Test
    public void lockSettingsBelongToTheSignedInUserAndNeedProtectionOn() {
        finger(true);
        lockedUser("13800000026", true, false);
        // With protection off, the tab opens without any check.
        LockSafeClient.getInstance().saveProtectOpenStatus(false);
        tap("我的");
        assertEquals("protection off: no check", MINE, tab());
        LockSafeClient.getInstance().saveProtectOpenStatus(true);
        // Signed out, the tab also opens without a check, even with protection on.
        UserClient.logout();
        tap("首页");
        tap("我的");
        assertEquals("signed out: no check", MINE, tab());
        login("13800000027");
        // Lock settings belong to the signed-in user: the new user starts with the gesture off,
        // while fingerprint readiness is unaffected by the sign-out.
        assertFalse("another user starts without the first one's lock", LockSafeClient.getInstance().isGestureOpen());
        assertTrue("the fingerprint stays usable after a sign-out", LockSafeClient.getInstance().isFingerSupportAndPrepared());
        tap("首页");
        tap("我的");
        assertEquals(MINE, tab());
    }
}

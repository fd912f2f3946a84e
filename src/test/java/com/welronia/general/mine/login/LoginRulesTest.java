/*
 * Seeds accounts on the replacement server, starts the app through the Me tab and drives the
 * login, register and reset pages. The tests check when buttons are enabled, how the phone number
 * is formatted, how the get-code countdown behaves and which toast each refusal produces. After a
 * refusal, assertStillOn confirms that the page stayed on top and that nobody is logged in. The
 * last test checks that leaving the login page by its own button or by system back clears the
 * pending login callback.
 */
package com.welronia.general.mine.login;

import android.os.Looper;

import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserForgetPasswordFragment01;
import com.welronia.general.mine.fragment.UserForgetPasswordFragment02;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.UserLoginPasswordFragment;
import com.welronia.general.mine.fragment.UserRegisterFragment;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone/password rules, the code countdown, and what the server refuses, on the login, register and reset pages. */
public class LoginRulesTest extends MineTestCase {

    /**
     * Tapping the name of a logged-out Me tab sends the user through the login gate to the SMS
     * login page.
     */
    private void openLogin() {
        click(openMeTab().getView().findViewById(R.id.tvName));
        waitTop(UserLoginCellPhoneFragment.class);
    }

    /**
     * Changes only the first digit, so the code always differs from the server's: "123456" becomes
     * "223456" and "918273" becomes "118273". An empty code makes charAt throw, and a null one
     * throws as well.
     */
    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    private void assertStillOn(Class<?> page) {
        // Idles first, so that a navigation the tap may have posted has had its chance to happen
        // before the top page is checked.
        idle();
        assertTrue(page.isInstance(main.getTopFragment()));
        assertFalse(UserClient.isLogin());
    }

    @Test
    public void smsLoginChecksThePhoneCountsDownAndShowsWrongCodeAndUnknownAccount() {
        account("13800138011", null);
        openLogin();
        // This number has ten digits, one short of a whole number, so asking for a code is refused
        // by a toast and the server records no code for it.
        type(R.id.et_input_phone, "1380013801");
        tap(R.id.tv_get_vcode);
        assertEquals("手机号码格式不正确！", toast());
        assertNull(server.lastSmsCode("1380013801"));

        phoneAndCode("13800138011");
        // Typing key by key lets the formatter group the digits 3-4-4.
        assertEquals("138 0013 8011", text(view(R.id.et_input_phone)));
        // After the code is sent, the button turns into a countdown whose label ends with the
        // seconds suffix, and the login button stays disabled until the agreement box is ticked.
        assertTrue(text(view(R.id.tv_get_vcode)).endsWith("s后重试"));
        assertFalse("agreement not ticked", view(R.id.bt_login).isEnabled());
        tap(R.id.cb_login);
        assertTrue(view(R.id.bt_login).isEnabled());
        type(R.id.et_input_code, wrong(server.lastSmsCode("13800138011")));
        tap(R.id.bt_login);
        waitToast("验证码错误");
        assertStillOn(UserLoginCellPhoneFragment.class);

        // Running the main looper 60 seconds ends the countdown, and the button returns to its
        // first label. The class has set the server's resend interval to zero, so a second code
        // can be requested at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(view(R.id.tv_get_vcode).isEnabled());
        assertEquals("获取验证码", text(view(R.id.tv_get_vcode)));
        // An unregistered number still gets a code, but the login is refused with the "not
        // registered" toast.
        phoneAndCode("13900139011");
        tap(R.id.bt_login);
        waitToast("该手机号尚未注册，请先注册");
        assertStillOn(UserLoginCellPhoneFragment.class);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndAnAccountWithoutOne() {
        account("13800138012", "secret02");
        account("13800138013", null);
        openLogin();
        // The phone typed on the SMS page is carried to the password page, already formatted.
        type(R.id.et_input_phone, "13800138012");
        tap(R.id.tv_password_login);
        waitTop(UserLoginPasswordFragment.class);
        assertEquals("the SMS page hands the phone over", "138 0013 8012", text(view(R.id.et_input_phone)));
        type(R.id.et_input_pwd, "secret03");
        assertFalse(view(R.id.bt_login).isEnabled());
        tap(R.id.cb_login);
        tap(R.id.bt_login);
        waitToast("手机号或密码错误");
        assertStillOn(UserLoginPasswordFragment.class);
        // The password field keeps the wrong password and the agreement stays ticked, so only the
        // account changes. An account with no password gets its own refusal.
        type(R.id.et_input_phone, "13800138013");
        tap(R.id.bt_login);
        waitToast("该账号尚未设置密码，请使用验证码登录");
        assertStillOn(UserLoginPasswordFragment.class);
    }

    @Test
    public void registerNeedsAWholePhoneAndRefusesARegisteredOne() {
        account("13800138014", null);
        openLogin();
        tap(R.id.tv_to_register);
        waitTop(UserRegisterFragment.class);
        // The agreement is ticked and a code is filled, but the phone is one digit short, so
        // registering stays disabled; phoneAndCode then retypes a whole phone and a real code.
        tap(R.id.cb_login);
        type(R.id.et_input_code, "123456");
        type(R.id.et_input_phone, "1380013801");
        assertFalse(view(R.id.bt_register).isEnabled());
        phoneAndCode("13800138014");
        assertTrue(view(R.id.bt_register).isEnabled());
        tap(R.id.bt_register);
        waitToast("该手机号已注册，请直接登录");
        assertStillOn(UserRegisterFragment.class);
    }

    @Test
    public void resetPasswordNeedsTwoEqualPasswordsAndTheServerChecksTheCode() {
        account("13800138015", "secret05");
        openLogin();
        tap(R.id.tv_password_login);
        waitTop(UserLoginPasswordFragment.class);
        tap(R.id.tv_find_pwd);
        waitTop(UserForgetPasswordFragment01.class);
        phoneAndCode("13800138015");
        // The first reset page moves on even with a wrong code; only the confirm on the second
        // page is refused by the server.
        type(R.id.et_input_code, wrong(server.lastSmsCode("13800138015")));
        tap(R.id.bt_to_next);
        waitTop(UserForgetPasswordFragment02.class);
        // Confirm needs two equal passwords of at least six non-space characters. "abcde" has 5.
        // "ab c de" still counts 5. "abcdef" against "ab c de" differ. Only "abcdef" twice enables
        // it.
        type(R.id.et_input_pwd, "abcde");
        type(R.id.et_confirm_pwd, "abcde");
        assertFalse("five characters are too few", view(R.id.bt_confirm).isEnabled());
        type(R.id.et_confirm_pwd, "ab c de");
        assertFalse("spaces are not counted", view(R.id.bt_confirm).isEnabled());
        type(R.id.et_input_pwd, "abcdef");
        assertFalse(view(R.id.bt_confirm).isEnabled());
        type(R.id.et_confirm_pwd, "abcdef");
        assertTrue(view(R.id.bt_confirm).isEnabled());
        tap(R.id.bt_confirm);
        waitToast("验证码错误");
        assertStillOn(UserForgetPasswordFragment02.class);
        // The text is 10 + 10 = 20 characters, typed one by one, and the field answers with the
        // length-limit toast.
        type(R.id.et_input_pwd, "abcdefghij0123456789");
        assertEquals("密码长度限制20位！", toast());
    }

    @Test
    public void leavingTheLoginPageCancelsTheWaitingGate() {
        click(openMeTab().getView().findViewById(R.id.headIcon));
        waitTop(UserLoginCellPhoneFragment.class);
        tap(R.id.bt_pop);
        waitTop(MainFragment.class);
        // me() finds the tab in the same activity, so the second gate starts from the same process
        // state; the system back must clear CALLBACK just as the pop button does.
        assertNull(UserClient.CALLBACK);
        click(me().getView().findViewById(R.id.headIcon));
        waitTop(UserLoginCellPhoneFragment.class);
        main.onBackPressed();
        waitTop(MainFragment.class);
        assertNull(UserClient.CALLBACK);
        assertFalse(UserClient.isLogin());
        assertEquals("点击登录", text(me().getView().findViewById(R.id.tvName)));
    }
}

/*
 * Exercises the account-security page and its sub-pages against the test server, with the app
 * signed up by SMS through its own screens. Changes made outside the app, such as a WeChat binding
 * or a password set by SMS code, go through post. They appear only after refreshProfile backs out
 * to the Me tab and pulls to refresh, which makes the app fetch and store the profile.
 * openAccount(null) then reopens the page without signing up again. Results are checked on screen
 * and by logging in through the server's own endpoints.
 */
package com.welronia.general.mine.settings;

import android.widget.EditText;

import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserSafeSettingFragment;
import com.welronia.general.mine.fragment.auth.UserRealNameAuth01Fragment;
import com.welronia.general.mine.fragment.setting.UserSettingAccountFragment;
import com.welronia.general.mine.fragment.setting.account.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** Account security: overview, first password by SMS, password change, phone change. */
public class AccountTest extends MineCase {

    /** Settings → 账户安全 (signing up first when logged out). */
    private UserSettingAccountFragment openAccount(String phone) {
        // Settings' second row leads to the account page.
        tap(openSettings(), R.id.setting_container_02);
        // Callers pass null only when already logged in, so signUp is skipped and never receives a
        // null number.
        if (!UserClient.isLogin()) signUp(phone);
        // topIs waits for the account page, which is on top once signUp has finished.
        return topIs(UserSettingAccountFragment.class);
    }

    private static String login(String phone, String password) {
        // Returns the server's code as a string; the tests treat "200" as a successful login.
        return post("login", "username", phone, "password", password).get("code").getAsString();
    }

    /** What the app's forgotten-password pages do: a password set with an SMS code. */
    private static void setPasswordOnServer(String phone, String password) {
        // Sending first makes the server issue a fresh code, which lastSmsCode then reads for the
        // reset.
        post("common/captcha/sms/send", "mobile", phone);
        post("member/sms/pass/reset", "mobile", phone, "password", password, "code", server.lastSmsCode(phone));
    }

    /** Back to the Me tab and pull to refresh: the app fetches and stores the profile. */
    private void refreshProfile(java.util.function.BooleanSupplier until) {
        back();
        // Two backs leave the account page and settings, returning to the main screen where the Me
        // tab lives.
        back();
        pull(meTab(), R.id.refreshLayout);
        // The refresh completes asynchronously, so the caller names the stored-profile condition
        // to wait for.
        waitFor(until);
    }

    @Test
    public void overviewShowsPhonePasswordRealNameAndBindingsAndItsRowsOpenTheirPages() {
        UserSettingAccountFragment acc = openAccount("13900000201");
        assertEquals("账户安全", text(acc, R.id.tv_title));
        // The masked number keeps the first three and last two digits: 13900000201 shows as
        // 139******01.
        assertEquals("139******01", text(acc, R.id.userPhoneNumText));
        // A fresh SMS account has no password, so the row offers 设置密码 (set password).
        assertEquals("设置密码", text(acc, R.id.user_passwordSet_txt));
        assertEquals("未实名", text(acc, R.id.userAuthStatusText));
        assertEquals("未绑定", text(acc, R.id.wechat_bind_status));
        assertEquals("未绑定", text(acc, R.id.qq_bind_status));
        tap(acc, R.id.rl_container_06);
        assertEquals("开发中..", toast());
        // rows and pages are parallel arrays: tapping rows[i] must push pages[i], and row 02 goes
        // to verification because no password is set yet.
        int[] rows = {R.id.rl_container_01, R.id.rl_container_02, R.id.rl_container_03, R.id.rl_container_04, R.id.rl_container_05};
        Class<?>[] pages = {UserRealNameAuth01Fragment.class, UserVerifyFragment.class, UserChangePhoneFragment.class,
                UserSafeSettingFragment.class, UserCancelAccount01Fragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(acc, rows[i]);
            assertSame(pages[i], top().getClass());
            back();
        }

        // WeChat bound (as the social sign-in does) and a password set elsewhere.
        String socialId = post("social/wechat/callback", "code", "wx:openid201:小明").getAsJsonObject("data").get("socialId").getAsString();
        post("common/captcha/sms/send", "mobile", "13900000201");
        // Relates the WeChat social id to this mobile with the code just sent, as the social
        // sign-in does; 小明 from the callback code is the nickname checked later.
        post("auth/sms/relate", "mobile", "13900000201", "code", server.lastSmsCode("13900000201"), "socialType", "1", "socialId", socialId);
        setPasswordOnServer("13900000201", "secret01");
        // Waiting on isBindWeChat ensures the refreshed profile is stored before the page is
        // reopened.
        refreshProfile(() -> UserClient.getUserPersonalInfo().isBindWeChat());
        acc = openAccount(null);
        assertEquals("小明", text(acc, R.id.nickname_wechat));
        assertEquals("解除绑定", text(acc, R.id.wechat_bind_status));
        assertEquals("未绑定", text(acc, R.id.qq_bind_status));
        // With a password now set, row 02 reads 更改密码 (change password) and opens the change page
        // instead of verification.
        assertEquals("更改密码", text(acc, R.id.user_passwordSet_txt));
        tap(acc, R.id.rl_container_02);
        assertSame(UserChangePwdFragment.class, top().getClass());
    }

    @Test
    public void firstPasswordIsSetWithAnSmsCodeAndTheOverviewThenOffersToChangeIt() {
        UserSettingAccountFragment acc = openAccount("13900000202");
        tap(acc, R.id.rl_container_02);
        UserVerifyFragment verify = topIs(UserVerifyFragment.class);
        // This page masks differently and keeps the last four digits: 139****0202.
        assertEquals("139****0202", text(verify, R.id.tv_phone));
        assertFalse(view(verify, R.id.bt_to_next).isEnabled());
        // The sign-up code is kept so the next asserts can show a new code was issued.
        String signUpCode = server.lastSmsCode("13900000202");
        tap(verify, R.id.tv_get_vcode);
        waitFor(() -> "验证码已发送".equals(toast()));
        assertFalse("counting down", view(verify, R.id.tv_get_vcode).isEnabled());
        String code = server.lastSmsCode("13900000202");
        assertNotEquals(signUpCode, code);
        type(verify, R.id.et_input_code, code);
        tap(verify, R.id.bt_to_next);

        UserSetPwdFragment set = topIs(UserSetPwdFragment.class);
        type(set, R.id.et_input_pwd, "secre");
        type(set, R.id.et_confirm_pwd, "sec re");
        // Both entries come to five characters once the space is not counted, and confirm stays
        // disabled.
        assertFalse("spaces are not counted", view(set, R.id.bt_confirm).isEnabled());
        type(set, R.id.et_input_pwd, "secret02");
        type(set, R.id.et_confirm_pwd, "secret03");
        // Eight characters each but different, so confirm stays disabled.
        assertFalse(view(set, R.id.bt_confirm).isEnabled());
        type(set, R.id.et_confirm_pwd, "secret02");
        tap(set, R.id.bt_confirm);
        // Success pops back to the same account fragment instance captured at the start.
        waitFor(() -> top() == acc);
        assertEquals("密码设置成功", toast());
        assertEquals("更改密码", text(acc, R.id.user_passwordSet_txt));
        assertEquals("200", login("13900000202", "secret02"));
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndAMatchingRepeat() {
        openAccount("13900000204");
        setPasswordOnServer("13900000204", "oldpass1");
        // passSetFlag "1" shows the refresh picked up the server-side password, so row 02 opens
        // the change page.
        refreshProfile(() -> "1".equals(UserClient.getUserPersonalInfo().getPassSetFlag()));
        tap(openAccount(null), R.id.rl_container_02);
        UserChangePwdFragment pwd = topIs(UserChangePwdFragment.class);

        type(pwd, R.id.et_input_new_pwd, "newpass1");
        type(pwd, R.id.et_confirm_new_pwd, "newpass2");
        // The mismatch toast comes from the text checks while typing, with no button tap.
        assertEquals("新密码不一致！", toast());
        type(pwd, R.id.et_input_previous_pwd, "oldpass1");
        type(pwd, R.id.et_confirm_new_pwd, "oldpass1");
        // With the repeat equal to the old password, the page reports 新旧密码不可一样 (new and old may
        // not be the same) and keeps confirm disabled.
        assertEquals("新旧密码不可一样！", toast());
        assertFalse(view(pwd, R.id.bt_confirm).isEnabled());

        type(pwd, R.id.et_confirm_new_pwd, "newpass1");
        type(pwd, R.id.et_input_previous_pwd, "wrongpw1");
        // A wrong old password passes the checks on the page; only the server rejects it, and the
        // page stays on top.
        tap(pwd, R.id.bt_confirm);
        waitFor(() -> "原密码错误".equals(toast()));
        assertSame(pwd, top());
        ((EditText) view(pwd, R.id.et_input_new_pwd)).getText().replace(7, 8, "3"); // newpass3, one key
        idle();
        assertFalse("repeat no longer matches", view(pwd, R.id.bt_confirm).isEnabled());
        type(pwd, R.id.et_input_previous_pwd, "oldpass1");
        assertFalse("still no match after the old password", view(pwd, R.id.bt_confirm).isEnabled());
        // Restoring newpass1 makes the repeat match again.
        type(pwd, R.id.et_input_new_pwd, "newpass1");

        type(pwd, R.id.et_input_previous_pwd, "oldpass1");
        tap(pwd, R.id.bt_confirm);
        waitFor(() -> !(top() instanceof UserChangePwdFragment));
        assertEquals("密码修改成功", toast());
        assertEquals("200", login("13900000204", "newpass1"));
        // The old password no longer logs in.
        assertNotEquals("200", login("13900000204", "oldpass1"));
    }

    @Test
    public void phoneIsChangedWithACodeSentToTheNewNumber() {
        UserSettingAccountFragment acc = openAccount("13900000205");
        tap(acc, R.id.rl_container_03);
        UserChangePhoneFragment phone = topIs(UserChangePhoneFragment.class);
        assertEquals("139****0205", text(phone, R.id.tv_current_phone));
        assertFalse("no code typed yet", view(phone, R.id.bt_confirm).isEnabled());
        type(phone, R.id.et_input_new_phone, "1370000020");
        tap(phone, R.id.tv_get_vcode);
        // A ten-digit number is rejected on the page when asking for a code.
        assertEquals("新手机号码格式不正确！", toast());
        type(phone, R.id.et_input_new_phone, "13700000205");
        tap(phone, R.id.tv_get_vcode);
        waitFor(() -> "验证码已发送".equals(toast()));
        String code = server.lastSmsCode("13700000205");
        // Picks a code that must differ from the real one: 000000, or 111111 if the real code
        // happens to be 000000.
        type(phone, R.id.et_input_code, "000000".equals(code) ? "111111" : "000000");
        tap(phone, R.id.bt_confirm);
        waitFor(() -> "验证码错误".equals(toast()));
        assertSame(phone, top());
        type(phone, R.id.et_input_code, code);
        tap(phone, R.id.bt_confirm);
        waitFor(() -> top() == acc);
        assertEquals("手机号更换成功", toast());
        assertEquals("13700000205", UserClient.getUserPersonalInfo().getMobile());
        assertEquals("137******05", text(acc, R.id.userPhoneNumText));
        // The old number is no longer registered, so an SMS login to it gets the not-registered
        // message.
        assertEquals("该手机号尚未注册，请先注册", post("auth/sms/login", "mobile", "13900000205", "code", "1").get("msg").getAsString());
    }
}

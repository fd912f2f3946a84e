/*
 * Follows the login paths that succeed, starting from the Me tab's name or avatar: password, SMS
 * code, QQ and WeChat with phone binding, registration and password reset. Where a test needs an
 * existing account, account() seeds it on the server first. Afterwards the tests check
 * UserClient's stored login and profile and the Me tab header. In these tests a gate opened from
 * the name returns to the main screen, while one opened from the avatar goes on to personal info.
 */
package com.welronia.general.mine.login;

import android.view.View;

import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserBindAccountFragment;
import com.welronia.general.mine.fragment.UserForgetPasswordFragment01;
import com.welronia.general.mine.fragment.UserForgetPasswordFragment02;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.UserLoginPasswordFragment;
import com.welronia.general.mine.fragment.UserPersonalInfoFragment;
import com.welronia.general.mine.fragment.UserRegisterFragment;
import com.welronia.general.mine.fragment.setting.UserSettingFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Password, SMS-code, QQ/WeChat login, register and forgotten password, reached from the Me tab's login gate. */
public class LoginTest extends MineTestCase {

    /**
     * Looks inside the Me fragment rather than the top page, so the header can be read after
     * returning to the main screen.
     */
    private View meView(int id) {
        return me().getView().findViewById(id);
    }

    /** Taps the Me tab's name ("点击登录"): the login gate opens the SMS-code login page. */
    private void openLogin() {
        click(meView(R.id.tvName));
        waitTop(UserLoginCellPhoneFragment.class);
    }

    /**
     * The tap toggles the agreement box, so this expects the box to be unticked on the page it is
     * used on.
     */
    private void passwordLogin(String phone, String password) {
        type(R.id.et_input_phone, phone);
        type(R.id.et_input_pwd, password);
        tap(R.id.cb_login);
        tap(R.id.bt_login);
    }

    @Test
    public void passwordLoginFromTheMeTabLogsInAndTheTabShowsTheUser() {
        // The header name is a fixed prefix plus the phone's last four digits, so the phone ending
        // in 8001 shows "用户8001".
        account("13800138001", "secret01");
        openMeTab();
        openLogin();
        tap(R.id.tv_password_login);
        waitTop(UserLoginPasswordFragment.class);
        passwordLogin("13800138001", "secret01");
        waitToast("登录成功");
        waitTop(MainFragment.class);
        assertTrue(UserClient.isLogin());
        assertEquals("13800138001", UserClient.getUserPersonalInfo().getMobile());
        assertEquals("用户8001", text(meView(R.id.tvName)));
        // The logged-in header shows the auth-state row, and an uncertified account reads "去实名".
        assertEquals(View.VISIBLE, meView(R.id.tvAuthStateContanier).getVisibility());
        assertEquals("去实名", text(meView(R.id.tvAuthState)));
    }

    @Test
    public void smsLoginAfterTheAvatarGateGoesOnToPersonalInfo() {
        account("13800138002", null);
        openMeTab();
        click(meView(R.id.headIcon));
        waitTop(UserLoginCellPhoneFragment.class);
        phoneAndCode("13800138002");
        tap(R.id.cb_login);
        tap(R.id.bt_login);
        waitTop(UserPersonalInfoFragment.class);
        assertTrue(UserClient.isLogin());
        assertEquals("登录成功", toast());
        // After the avatar gate has gone on to personal info, no login callback is left waiting.
        assertNull(UserClient.CALLBACK);
    }

    @Test
    public void qqLoginOfANewAccountBindsAPhoneBySmsAndTheWaitingGateGoesOn() {
        openMeTab();
        click(meView(R.id.headIcon));
        waitTop(UserLoginCellPhoneFragment.class);
        // QQ is tapped from the register page, and no account exists for the phone. The bind page
        // then creates a logged-in account with that phone, marked as bound to QQ.
        tap(R.id.tv_to_register);
        waitTop(UserRegisterFragment.class);
        tap(R.id.iv_login_qq);
        waitTop(UserBindAccountFragment.class);
        phoneAndCode("13800138003");
        tap(R.id.bt_to_next);
        waitTop(UserPersonalInfoFragment.class);
        assertTrue(UserClient.isLogin());
        assertEquals("13800138003", UserClient.getUserPersonalInfo().getMobile());
        assertTrue(UserClient.getUserPersonalInfo().isBindQQ());
    }

    @Test
    public void weChatLoginBindsAnExistingAccountThenLogsInStraightAfterALogout() {
        // The account exists before the WeChat login, so binding attaches WeChat to it, and the
        // name gate returns to the main screen.
        account("13800138004", null);
        openMeTab();
        openLogin();
        tap(R.id.iv_login_wechat);
        waitTop(UserBindAccountFragment.class);
        phoneAndCode("13800138004");
        tap(R.id.bt_to_next);
        waitTop(MainFragment.class);
        assertTrue(UserClient.getUserPersonalInfo().isBindWeChat());
        assertEquals("用户8004", text(meView(R.id.tvName)));

        click(meView(R.id.setting));
        waitTop(UserSettingFragment.class);
        // Logging out from settings resets the header to the login prompt and hides the auth-state
        // row.
        tap(R.id.logoutContainer);
        waitTop(MainFragment.class);
        assertFalse(UserClient.isLogin());
        assertEquals("点击登录", text(meView(R.id.tvName)));
        assertEquals(View.GONE, meView(R.id.tvAuthStateContanier).getVisibility());

        openLogin();
        tap(R.id.tv_password_login);
        waitTop(UserLoginPasswordFragment.class);
        // With WeChat bound, the second WeChat login is expected to reach the main screen without
        // the bind page, as the same account.
        tap(R.id.iv_login_wechat);
        waitTop(MainFragment.class);
        assertTrue(UserClient.isLogin());
        assertEquals("13800138004", UserClient.getUserPersonalInfo().getMobile());
        assertEquals("用户8004", text(meView(R.id.tvName)));
    }

    @Test
    public void registerBySmsLogsTheNewAccountIn() {
        openMeTab();
        openLogin();
        tap(R.id.tv_to_register);
        waitTop(UserRegisterFragment.class);
        phoneAndCode("13800138005");
        tap(R.id.cb_login);
        tap(R.id.bt_register);
        waitToast("注册成功");
        waitTop(MainFragment.class);
        assertTrue(UserClient.isLogin());
        assertEquals("用户8005", text(meView(R.id.tvName)));
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        // The old password is replaced through the reset flow, which ends on the password page
        // still logged out; only the new password is then used to log in.
        account("13800138006", "oldpass1");
        openMeTab();
        openLogin();
        tap(R.id.tv_password_login);
        waitTop(UserLoginPasswordFragment.class);
        tap(R.id.tv_find_pwd);
        waitTop(UserForgetPasswordFragment01.class);
        phoneAndCode("13800138006");
        tap(R.id.bt_to_next);
        waitTop(UserForgetPasswordFragment02.class);
        type(R.id.et_input_pwd, "newpass1");
        type(R.id.et_confirm_pwd, "newpass1");
        tap(R.id.bt_confirm);
        waitToast("密码重置成功");
        waitTop(UserLoginPasswordFragment.class);
        assertFalse(UserClient.isLogin());
        passwordLogin("13800138006", "newpass1");
        waitTop(MainFragment.class);
        assertTrue(UserClient.isLogin());
    }
}

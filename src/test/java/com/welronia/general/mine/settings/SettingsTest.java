/*
 * Checks the settings hub opened from the Me tab gear. It covers which rows stay hidden until the
 * user signs in, and that rows open their pages or web addresses. Logout must clear the session
 * and the stored refresh token. The cache row must report the image disk cache size and delete it.
 * Tests that need a session sign up their own phone number.
 */
package com.welronia.general.mine.settings;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.mine.fragment.setting.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.*;

import static org.junit.Assert.*;

/** Settings hub (Me tab gear): its rows, logout, image-cache clearing. */
public class SettingsTest extends MineCase {

    @Test
    public void rowsOpenTheirPagesAndSigningInShowsComplaintsAndLogout() {
        UserSettingFragment set = openSettings();
        assertEquals("设置", text(set, R.id.tv_title));
        // While signed out, both the logout row and the complaints row are hidden.
        assertEquals(View.GONE, view(set, R.id.logoutContainer).getVisibility());
        assertEquals(View.GONE, view(set, R.id.setting_container_04).getVisibility());
        tap(set, R.id.setting_container_05);
        assertEquals(server.baseUrl() + "#/feedback", webUrl());
        back();

        // While signed out, the account row leads to login. After signing up, the flow lands on
        // the account page, and back returns to the same hub.
        tap(set, R.id.setting_container_02);
        topIs(UserLoginCellPhoneFragment.class);
        signUp("13900000101");
        topIs(UserSettingAccountFragment.class);
        back();
        assertSame(set, top());
        assertEquals(View.VISIBLE, view(set, R.id.logoutContainer).getVisibility());
        tap(set, R.id.setting_container_04);
        assertEquals(server.baseUrl() + "#/complaints", webUrl());
    }

    @Test
    public void logoutEndsTheSessionClosesSettingsAndTheMeTabShowsLoggedOut() {
        signUpFromMeTab("13900000102");
        assertEquals("用户0102", text(meTab(), R.id.tvName));
        UserSettingFragment set = openSettings();
        tap(set, R.id.logoutContainer);
        assertEquals("退出成功", toast());
        assertFalse(UserClient.isLogin());
        // The refresh token saved in the user_info_file preferences must be emptied too, not just
        // the login flag.
        assertEquals("", SPUtils.getInstance("user_info_file").getString("refresh_token", ""));
        assertNotSame(set, top());
        assertEquals("点击登录", text(meTab(), R.id.tvName));
    }

    @Test
    public void clearCacheShowsTheImageCacheSizeThenEmptiesIt() throws IOException {
        // Writes 3 MiB where the image disk cache lives. The label is only checked to start with
        // "3." because its unit and decimals come from the app's formatting.
        File cached = new File(a.getCacheDir(), "image_manager_disk_cache/test-image.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        UserSettingFragment set = openSettings();
        assertTrue(text(set, R.id.tv_cachesize), text(set, R.id.tv_cachesize).startsWith("3."));
        tap(set, R.id.setting_container_06);
        // Clearing finishes later, so wait for both the done toast and the file's removal.
        waitFor(() -> ShadowToast.showedToast("清除完成") && !cached.exists());
        assertEquals("0B", text(set, R.id.tv_cachesize));
    }
}

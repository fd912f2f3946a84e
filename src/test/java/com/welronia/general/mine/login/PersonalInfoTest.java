/*
 * Drives the personal-info page end to end against the test server. Each test signs a fresh phone
 * number in, opens the page from the Me tab's avatar, and waits until the nickname row has left
 * its "未设置" (not set) placeholder. The editor tests follow one order: open the page, tap a row to
 * push an editor, save, then wait for the info page to come back on top showing the new value and
 * the success toast. The avatar test instead feeds a built picker result into the activity, then
 * checks that the upload is still there after a server restart.
 */
package com.welronia.general.mine.login;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserPersonalAddressFragment;
import com.welronia.general.mine.fragment.UserPersonalCareerFragment;
import com.welronia.general.mine.fragment.UserPersonalInfoFragment;
import com.welronia.general.mine.fragment.UserPersonalNickNameFragment;
import com.welronia.general.mine.fragment.UserPersonalSexFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal info (reached by the Me tab's avatar): avatar upload from the picker, and the four editors. */
public class PersonalInfoTest extends MineTestCase {

    private void openInfo(String phone) {
        signedIn(phone);
        click(openMeTab().getView().findViewById(R.id.headIcon));
        waitTop(UserPersonalInfoFragment.class);
        // Waiting for the nickname to leave "未设置" means the profile fetch has finished; without
        // it, later asserts could read placeholder text.
        until(() -> !"未设置".equals(text(view(R.id.nickNameTextview))));
    }

    private void save() {
        // Clicks whichever view shows "保存" (save) in the top fragment, so one helper works for
        // every editor.
        click(find(top().getView(), "保存"));
    }

    /** Saves on the editor on top; the info page comes back showing the server's new value. */
    private void saveAndSee(int infoText, String shown) {
        save();
        waitTop(UserPersonalInfoFragment.class);
        // Polls the given info-page TextView until it equals shown; for example,
        // R.id.nickNameTextview becomes "小桂" once the save response is applied.
        until(() -> shown.equals(text(view(infoText))));
        // The toast is read only after the value shows, so it is this save's "修改成功" (changed
        // successfully).
        assertEquals("修改成功", toast());
    }

    @Test
    public void pickedAvatarIsUploadedSavedAndShown() throws Exception {
        // Storage and camera permissions are granted up front so no permission request stands in
        // the way of the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openInfo("13800138031");
        tap(R.id.user_info_container_01);
        // Captures the picker's start-for-result intent so the reply can be delivered for that
        // same request.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.intent.getComponent().getClassName());

        // Only the compressed file gets the PNG bytes; the cut file is named but never written.
        File compressed = new File(main.getCacheDir(), "CROP_compressed.png");
        Files.write(compressed.toPath(), png());
        LocalMedia media = new LocalMedia();
        media.setPath("/storage/emulated/0/DCIM/Camera/IMG_0001.jpg");
        media.setCut(true);
        media.setCutPath(new File(main.getCacheDir(), "CROP_cut.png").getPath());
        media.setCompressed(true);
        media.setCompressPath(compressed.getPath());
        // putIntentResult wraps the single LocalMedia in the result Intent the picker library
        // returns, and receiveResult hands it to the activity as RESULT_OK.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The stored avatar becomes a server URL under uploads/ only after the upload and profile
        // save have both completed.
        until(() -> UserClient.getUserPersonalInfo().getAvatar().startsWith(server.baseUrl() + "uploads/"));
        ImageView shown = (ImageView) view(R.id.ivHeadIcon);
        until(() -> shown.getDrawable() instanceof BitmapDrawable);
        android.graphics.Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // Samples two opposite corners; matching red at the top right and green at the bottom left
        // shows the displayed bitmap is the picked picture, not a placeholder.
        int topRight = b.getPixel(b.getWidth() - 1, 0), bottomLeft = b.getPixel(0, b.getHeight() - 1);
        assertTrue("the picked picture (red to the right, green downwards)", Color.red(topRight) > 150 && Color.green(bottomLeft) > 150
                && Color.green(topRight) < 50 && Color.red(bottomLeft) < 50);
        assertEquals("修改成功", toast());

        // A second server on the same serverData checks that the avatar was written into the data,
        // not just held by the first server instance.
        ReplacementServer next = ReplacementServer.start(0, serverData); // the next start, on another port
        server.stop();
        server = next;
        // Points the app's HTTP host at the new server so the following post reaches it.
        System.setProperty(com.welronia.general.commonbiz.http.interceptor.HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
        String kept = post(MC + "member/info", UserClient.getAccessToken()).getAsJsonObject("data").get("avatar").getAsString();
        assertTrue(kept, kept.startsWith(server.baseUrl() + "uploads/"));
    }

    @Test
    public void nicknameIsSavedOnlyWhenTyped() {
        openInfo("13800138032");
        tap(R.id.user_info_container_02);
        waitTop(UserPersonalNickNameFragment.class);
        // The hint is "用户" plus the phone's last four digits: 13800138032 gives "用户8032".
        assertEquals("用户8032", ((android.widget.EditText) view(R.id.nickNameEditText)).getHint().toString());
        save();
        // The hint is not taken as a value, so saving an empty field leaves the editor on top.
        assertTrue("an empty field saves nothing", top() instanceof UserPersonalNickNameFragment);
        type(R.id.nickNameEditText, "小桂");
        saveAndSee(R.id.nickNameTextview, "小桂");
        main.onBackPressed();
        // Going back checks that the new nickname also reaches tvName on the Me tab, not just the
        // info page.
        until(() -> "小桂".equals(text(me().getView().findViewById(R.id.tvName))));
    }

    @Test
    public void sexIsSavedOnlyAfterAChoice() {
        openInfo("13800138033");
        assertEquals("未设置", text(view(R.id.genderTextview)));
        tap(R.id.user_info_container_03);
        waitTop(UserPersonalSexFragment.class);
        // Neither check mark shows before a choice is made.
        assertEquals(View.INVISIBLE, view(R.id.userSexCheckImg01).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.userSexCheckImg02).getVisibility());
        save();
        assertTrue("nothing chosen, nothing saved", top() instanceof UserPersonalSexFragment);
        tap(R.id.user_gender_woman);
        assertEquals(View.VISIBLE, view(R.id.userSexCheckImg02).getVisibility());
        saveAndSee(R.id.genderTextview, "女");
        // Reopening the editor checks that the saved choice is preselected from the profile: mark
        // 02 shown, mark 01 hidden.
        tap(R.id.user_info_container_03);
        waitTop(UserPersonalSexFragment.class);
        assertEquals(View.VISIBLE, view(R.id.userSexCheckImg02).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.userSexCheckImg01).getVisibility());
    }

    @Test
    public void careerIsChosenFromTheServersListAndMarkedNextTime() {
        openInfo("13800138034");
        tap(R.id.user_info_container_04);
        waitTop(UserPersonalCareerFragment.class);
        LinearLayout careers = (LinearLayout) view(R.id.linearLayoutCareerList);
        // The list is filled from the server; ten rows means the fetch is complete.
        until(() -> careers.getChildCount() == 10);
        click(find(careers, "教师"));
        click(find(careers, "医生"));
        // Tapping 教师 and then 医生 leaves only one mark: child 1 (教师) loses it and child 2 (医生)
        // shows it.
        assertEquals(View.GONE, careers.getChildAt(1).findViewById(R.id.ivCareerSelectState).getVisibility());
        assertEquals(View.VISIBLE, careers.getChildAt(2).findViewById(R.id.ivCareerSelectState).getVisibility());
        saveAndSee(R.id.careerTextview, "医生");
        tap(R.id.user_info_container_04);
        LinearLayout again = (LinearLayout) waitTop(UserPersonalCareerFragment.class).getView().findViewById(R.id.linearLayoutCareerList);
        until(() -> again.getChildCount() == 10);
        // A fresh editor marks the saved career at index 2 from the profile.
        assertEquals(View.VISIBLE, again.getChildAt(2).findViewById(R.id.ivCareerSelectState).getVisibility());
    }

    @Test
    public void addressIsSaved() {
        openInfo("13800138035");
        tap(R.id.user_info_container_05);
        waitTop(UserPersonalAddressFragment.class);
        type(R.id.addressEditText, "姑苏区人民路1号");
        saveAndSee(R.id.addressTextview, "姑苏区人民路1号");
        // Also checks that the cached profile in UserClient holds the address, not just the view.
        assertEquals("姑苏区人民路1号", UserClient.getUserPersonalInfo().getAddress());
    }
}

/*
 * Walks the real-name authentication flow started from the Me tab. The form checks the name, the
 * ID number and the agreement box locally, then the server checks the identity. A face liveness
 * activity is then started for a result, and the flow ends on a success or failure page. Liveness
 * is simulated by building the started activity with Robolectric and delivering a chosen result
 * code back to the host activity. Each test signs up its own phone number, so verified state from
 * one test does not reach another.
 */
package com.welronia.general.mine.settings;

import android.Manifest;
import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.realnameauth.RealNameAuthHelper;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.auth.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import me.yokeyword.fragmentation.ISupportFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Real-name authentication: name + ID number checked by the server, face liveness (SenseTime stand-in), result pages. */
public class RealNameTest extends MineCase {

    @Before
    public void cameraAndStorageAllowed() {
        // Grants camera and storage permissions to the app before each test, so the flow runs with
        // them already held.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Me tab → sign up → 去实名 → the auth page. */
    private UserRealNameAuth01Fragment openAuth(String phone) {
        signUpFromMeTab(phone);
        // The auth state text appears only once the new user's info has loaded, so wait for it
        // before tapping its container.
        waitFor(() -> "去实名".equals(text(meTab(), R.id.tvAuthState)));
        tap(meTab().findViewById(R.id.tvAuthStateContanier));
        return topIs(UserRealNameAuth01Fragment.class);
    }

    /**
     * Fills both fields and ticks the agreement, so only the server check and the liveness result
     * differ between calls.
     */
    private void submit(UserRealNameAuth01Fragment auth, String name, String id) {
        type(auth, R.id.realNameEditText, name);
        type(auth, R.id.idNumsEditText, id);
        check(auth, R.id.acceptProtocolCheckbox);
        tap(auth, R.id.startCheckTextView);
    }

    /** The liveness activity the page started for a result; the stand-in runs it and hands its result back. */
    private void runLiveness(int forceResult) {
        // The server check runs before the liveness activity is started, so wait until a
        // started-for-result intent appears.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SilentLivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(702, started.requestCode);
        // Creating the activity checks that it sets RESULT_OK by itself. The result the page
        // actually receives is forceResult, handed back on the next line.
        Activity liveness = Robolectric.buildActivity(SilentLivenessActivity.class, started.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(liveness).getResultCode());
        // Delivers forceResult with no data intent; idle then runs the page's result handling.
        shadowOf(a).receiveResult(started.intent, forceResult, null);
        idle();
    }

    @Test
    public void nameIdAndFacePassAndTheMeTabShowsVerified() {
        UserRealNameAuth01Fragment auth = openAuth("13900000401");
        assertEquals("实名认证", text(auth, R.id.tv_title));
        type(auth, R.id.realNameEditText, "Tom");
        tap(auth, R.id.startCheckTextView);
        assertEquals("only Chinese names can be typed", "请输入姓名", toast());
        type(auth, R.id.realNameEditText, "张三");
        // Sixteen digits are refused locally as a bad ID number. Eighteen digits ending in a
        // lowercase x pass, which leaves the unticked agreement as the next refusal.
        type(auth, R.id.idNumsEditText, "1101051949123100");
        tap(auth, R.id.startCheckTextView);
        assertEquals("请输入正确的身份证号码", toast());
        type(auth, R.id.idNumsEditText, "11010519491231002x");
        tap(auth, R.id.startCheckTextView);
        assertEquals("请阅读并同意实名认证协议", toast());
        check(auth, R.id.acceptProtocolCheckbox);
        tap(auth, R.id.startCheckTextView);

        runLiveness(Activity.RESULT_OK);
        UserRealNameAuth03SucFragment done = topIs(UserRealNameAuth03SucFragment.class);
        assertEquals("认证结果", text(done, R.id.tv_title));
        assertTrue(UserClient.getUserPersonalInfo().isAuthPass());
        // The stored ID number is upper-cased: the typed x comes back as X.
        assertEquals("11010519491231002X", UserClient.getUserPersonalInfo().getIdCard());
        assertEquals("已实名", text(meTab(), R.id.tvAuthState));
        tap(done, R.id.goBackHomeTextView);
        // Going home clears the auth callback, and the main fragment is on top again.
        assertNull("back at the main screen", UserClient.AUTH_CALL_BACK);
        assertSame(com.welronia.general.main.fragment.MainFragment.class, top().getClass());
    }

    @Test
    public void wrongIdNumberOrCancelledLivenessStaysOnTheFormAndARejectedFaceShowsTheFailurePage() throws IOException {
        UserRealNameAuth01Fragment auth = openAuth("13900000402");
        submit(auth, "李四", "110105194912310021");
        // The server rejects this name and ID pair, so only a toast appears and no liveness
        // activity is started.
        waitFor(() -> "身份信息错误或不存在".equals(toast()));
        assertNull("no liveness check", shadowOf(a).peekNextStartedActivityForResult());

        submit(auth, "李四", "320502199003071230");
        // A cancelled liveness result leaves the same form on top, with a toast.
        runLiveness(Activity.RESULT_CANCELED);
        assertEquals("人脸检测已取消", toast());
        assertSame(auth, top());

        submit(auth, "李四", "320502199003071249"); // not bound before the face check: the ID can be corrected
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // Replaces the face image file with bytes that are not an image before returning
        // RESULT_OK, and the flow then ends on the failure page.
        try (FileOutputStream bad = new FileOutputStream(RealNameAuthHelper.FILE_IMAGE)) {
            bad.write("not a picture".getBytes());
        }
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        UserRealNameAuth03FailFragment failed = topIs(UserRealNameAuth03FailFragment.class);
        assertFalse(UserClient.getUserPersonalInfo().isAuthPass());
        tap(failed, R.id.goBackHomeTextView);
        topIs(UserRealNameAuth01Fragment.class);
    }

    @Test
    public void facePageRouteLeadsToTheResultPage() {
        // Starts the face page directly by its route path, skipping the form. Its start button
        // must lead to the success page.
        a.start((ISupportFragment) ARouter.getInstance().build("/user/real/auth02").navigation());
        Object face = top();
        assertEquals("人脸识别认证", text(face, R.id.tv_title));
        tap(face, R.id.startCheckTextView);
        assertSame(UserRealNameAuth03SucFragment.class, top().getClass());
    }
}

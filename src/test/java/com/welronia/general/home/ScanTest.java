/*
 * Covers the home header's scan and message buttons. qr renders a QR code into a bitmap that is
 * handed straight to the scanner view's onFrame, so no camera is needed. openScanner grants the
 * camera permission and waits for the scanner page before it returns that view. The tests then
 * check which page replaces the scanner: the web page for a link, or the unknown-result page for
 * any other text. The denied-permission test grants nothing and answers the permission request
 * itself.
 */
package com.welronia.general.home;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welronia.general.commonbiz.App;
import com.welronia.general.home.fragment.scaner.ScannerCameraFragment;
import com.welronia.general.home.fragment.scaner.ScannerCameraView;
import com.welronia.general.home.fragment.scaner.ScannerUnknownResultFragment;
import com.welronia.general.mine.fragment.MsgMainFragment;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home header: scan (camera permission, the scanner page decoding a frame) and the message button. */
public class ScanTest extends HomeCase {

    /** A camera frame showing the text as a QR code. */
    static Bitmap qr(String text) throws Exception {
        // The UTF-8 hint keeps non-ASCII text intact, as the Wi-Fi string in the second test
        // needs.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // Sized from the matrix rather than from the requested 240 by 240.
        Bitmap frame = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            // Set bits become black and clear bits white, one setPixel per pixel.
            for (int y = 0; y < m.getHeight(); y++) frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return frame;
    }

    private ScannerCameraView openScanner() {
        // Granted before the tap so the scanner page opens without a permission request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        view(R.id.scanImg).performClick();
        return topIs(ScannerCameraFragment.class).getView().findViewById(R.id.scan_camera);
    }

    @Test
    public void scanningAWebLinkOpensTheWebPageInPlaceOfTheScanner() throws Exception {
        openHome();
        ScannerCameraView camera = openScanner();
        // A new ARGB_8888 bitmap is fully transparent, so it holds no code to read.
        camera.onFrame(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)); // nothing to read: keeps scanning
        assertTrue(top() instanceof ScannerCameraFragment);
        camera.onFrame(qr(web("h5/topic/1")));
        assertEquals(web("h5/topic/1"), topIs(CommonWebviewFragment.class).path);
        // Zero scanner fragments left in the activity's manager means the web page replaced the
        // scanner rather than opening above it.
        assertEquals("the scanner left the stack", 0, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScannerCameraFragment).count());
    }

    @Test
    public void scanningOtherTextOpensTheUnknownResultPageWhoseBackReturnsHome() throws Exception {
        openHome();
        // Text that is not a web link leads to the unknown-result page.
        openScanner().onFrame(qr("WIFI:S:城市;T:WPA;P:secret;;"));
        ScannerUnknownResultFragment result = topIs(ScannerUnknownResultFragment.class);
        assertTrue(texts(result.getView()).contains("扫描结果"));
        result.getView().findViewById(R.id.scan_result_back).performClick();
        waitFor(() -> top() instanceof com.welronia.general.main.fragment.MainFragment);
    }

    @Test
    public void deniedCameraShowsItsToastAndStaysHome() {
        openHome();
        // Kept so the end can prove that no new page came on top.
        Object before = top();
        view(R.id.scanImg).performClick();
        idle(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Answers the activity's own request with its request code, as the platform would after a
        // refusal.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle(0);
        assertEquals("请允许相机权限", toast());
        assertSame(before, top());
    }

    @Test
    public void messageButtonOpensTheMessageCentre() {
        openHome();
        view(R.id.msgImg).performClick();
        topIs(MsgMainFragment.class);
    }
}

/*
 * Decodes frames from the layout's ScannerCameraView with zxing and routes on the text. A hit goes
 * to onSuccess; a miss or error goes to onFail, which does nothing, so the next frame is tried. An
 * http or https link closes this page and opens the web view; any other text replaces this page
 * with the unknown-result page.
 */
package com.welronia.general.home.fragment.scaner;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welronia.general.common.event.KeyCode;
import com.welronia.general.common.scaner.OnRxScanerListener;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.home.R;

import java.util.EnumMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Scanner page at "/home/scan/camera": each camera frame is decoded by zxing (QR and bar codes).
 * A web link opens the web page; any other content opens "/home/scan/unknown". A frame without a
 * code leaves the page scanning.
 */
@Route(path = "/home/scan/camera")
public class ScannerCameraFragment extends BaseFragment implements OnRxScanerListener {
    /**
     * Source tag passed to onSuccess and onFail for frames decoded here.
     */
    private static final String TYPE_CAMERA = "camera";

    @Override
    protected String onBindBarTitleText() {
        return "扫一扫";
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_scanner_camera;
    }

    @Override
    protected void initView(View view) {
        ((ScannerCameraView) fd(R.id.scan_camera)).setOnFrameListener(new ScannerCameraView.OnFrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                // Decoding runs on whichever thread hands the view its frame.
                decode(frame);
            }
        });
    }

    @Override
    public void initData() {
    }

    private void decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel, filled row by row with a stride equal to the width.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // Any failure lands in the catch, including zxing's not-found case for a frame that holds
        // no code.
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            onSuccess(TYPE_CAMERA, result);
        } catch (Exception e) {
            onFail(TYPE_CAMERA, "未识别到二维码");
        }
    }

    @Override
    public void onSuccess(String type, Result result) {
        String content = result.getText();
        if (content.matches("(?is)https?://.+")) {
            // This page is popped before the web view opens, so going back does not return to the
            // scanner.
            pop();
            LauncherClient.goToCommonWebView(content);
        } else {
            // startWithPop swaps this page for the unknown-result page, which receives the raw
            // text under the SCANER_RESULT key.
            startWithPop((ISupportFragment) ARouter.getInstance().build("/home/scan/unknown")
                    .withString(KeyCode.Home.SCANER_RESULT, content).navigation());
        }
    }

    @Override
    public void onFail(String type, String message) {
        // No code in this frame: keep scanning the next one.
    }
}

package com.welronia.general;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welronia.general.commonbiz.AppHelper;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric with the replacement server started in-process and the app's setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ReplacementServer server;
    protected static File serverData;

    @BeforeClass
    public static void startServer() throws IOException {
        File data = serverData = File.createTempFile("server-data", ".json");
        data.delete();
        server = ReplacementServer.start(0, data);
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a new start of the app's process: what the process kept in memory goes with it. */
    @After
    public void endProcess() {
        ReflectionHelpers.setStaticField(AppHelper.class, "instance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP")).clear();
        com.welronia.general.commonbiz.UserClient.CALLBACK = null;
        com.welronia.general.commonbiz.UserClient.AUTH_CALL_BACK = null;
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) { // the process's windows go with it: none is laid out in the next test
            windows.removeView(windows.getRootView(name), true);
        }
        com.bumptech.glide.Glide.tearDown();
        ReflectionHelpers.setStaticField(com.welronia.general.common.imageloader.ImageLoaderClient.class, "applicationReference", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear(); // its roots name this start's data dirs
    }

    /** ObjectBox serves no native library for Linux on Arm: tests that open a BoxStore run where it loads. */
    protected static void assumeObjectBoxLoads() {
        try {
            io.objectbox.BoxStore.getVersionNative();
        } catch (Throwable e) {
            Assume.assumeNoException("no ObjectBox native library on this machine", e);
        }
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first text view in the tree that shows the text, hidden ones included. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** As find, looking only through visible views. */
    protected static View findVisible(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findVisible(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the visible text views in the tree, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** A small real PNG, as a camera or gallery would give. */
    protected static byte[] png() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) image.setRGB(i % 64, i / 64, (i % 64) << 18 | (i / 64) << 10);
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

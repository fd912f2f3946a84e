/*
 * Runs the app inside a Robolectric sandbox from a plain main method and reports what it ends up
 * showing. main starts the replacement server and passes its base URL and the tap texts to the
 * sandbox through system properties. It then runs the nested Run class with JUnit. Run launches
 * the launcher activity, settles the looper after each step while following started and finished
 * activities, and taps each text in order. At the end it prints the visible texts and draws the
 * top activity and any showing dialog into a PNG. The fields shown and running carry the activity
 * stack between launch, settle and the tap loop.
 */
package com.welronia.general.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;

import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Starts the replacement server, lets Robolectric create the app
 * (App.onCreate), starts the launcher activity as a launcher intent would, lets the main looper run, then prints
 * the texts that the screen shows and writes it as a PNG under target/. Arguments are texts on the screen that a user
 * taps, in turn. Run: mvn -q test-compile exec:exec@start [-Dtaps=...] (see README).
 */
public class AppHost {
    /**
     * Loaded by reflection as the first screen; asSubclass throws if the class is not an Activity.
     */
    static final String LAUNCHER = "com.welronia.general.main.activity.WelcomeActivity";
    /**
     * System property that carries the tap texts from main into the sandboxed test, one per line.
     */
    static final String TAPS = "welronia.taps";

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore runs the sandbox; the first makes Robolectric instrument the
        // Android classes itself instead of using preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        ReplacementServer server = ReplacementServer.start(0, new File("target/server-data.json"));
        // The app finds the server through this property, so it has to be set before Run starts
        // the app.
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
        // Arguments A and B become "A\nB"; with no arguments the value is "", which Run skips.
        System.setProperty(TAPS, String.join("\n", args));
        // Runs synchronously; a failed tap lookup ends up in result as a failure instead of being
        // thrown here.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // Exit code 0 only when the test passed; System.exit also ends the process if threads the
        // app started are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "zh-rCN")
    public static class Run {
        /**
         * Activity currently on top, used to search, print and draw its window.
         */
        private Activity shown;
        /**
         * Controllers of live activities in launch order; the last entry is the top of the stack.
         */
        private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

        @Test
        public void start() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            shown = launch(Class.forName(LAUNCHER).asSubclass(Activity.class), intent);
            settle();
            for (String text : System.getProperty(TAPS, "").split("\n")) {
                if (text.isEmpty()) {
                    continue;
                }
                // A showing dialog is searched instead of the activity's window beneath it.
                View dialog = dialogRoot();
                View target = find(dialog != null ? dialog : shown.getWindow().getDecorView(), text);
                if (target == null) {
                    throw new AssertionError("nothing on the screen shows " + text);
                }
                // The matched view is often a label inside a clickable row, so climb to the
                // nearest clickable ancestor; the climb stops at the window root, whose parent is
                // not a View.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                System.out.println("Tap: " + text);
                target.performClick();
                // Settling after each tap puts any navigation or dialog in place before the next
                // text is looked up.
                settle();
            }
            View root = shown.getWindow().getDecorView();
            System.out.println("Screen: " + shown.getClass().getSimpleName());
            printTexts(root);
            View dialog = dialogRoot();
            if (dialog != null) {
                System.out.println("Dialog:");
                printTexts(dialog);
            }
            // createBitmap rejects a zero size, so a root with no size still yields a 1x1 picture.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null) {
                // Centres the dialog over the activity: a 1080x1920 root and an 800x600 dialog
                // give an offset of (140, 660).
                canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        }

        /** Lets the main looper and the app's background work run; follows the activities the app starts. */
        private void settle() throws Exception {
            // Sixty passes of 100 ms advance the looper clock by 6 s in total; the 20 ms real
            // sleep in each pass lets background threads post their results.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
                // Each call removes one recorded start, so each pass launches at most one
                // activity; an intent without a component is consumed but not launched.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    shown = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                }
                // As the platform does, an activity that finished is destroyed; the one below it shows again.
                for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                    if (controller.get().isFinishing()) {
                        controller.pause().stop().destroy();
                        running.remove(controller);
                        // The last remaining controller becomes the top; if none remains, shown
                        // keeps the destroyed activity.
                        shown = running.isEmpty() ? shown : running.get(running.size() - 1).get();
                    }
                }
            }
        }

        private Activity launch(Class<? extends Activity> type, Intent intent) {
            // setup takes the activity through create, start, resume and visible, so its window is
            // attached on return.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            running.add(controller);
            return controller.get();
        }

        private static View dialogRoot() {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the most recent dialog counts, and only while it is showing.
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        }

        private static View find(View view, String text) {
            // Depth-first in child order, skipping non-visible subtrees; returns the first
            // TextView whose text matches exactly.
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static void printTexts(View view) {
            // Unlike find, this also skips views with no on-screen area, such as rows scrolled out
            // of view.
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}

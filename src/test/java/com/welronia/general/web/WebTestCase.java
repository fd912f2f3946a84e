package com.welronia.general.web;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.main.ScreenTestCase;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** A web page opened on the main screen as other parts open it, and the page's side of the bridges. */
public abstract class WebTestCase extends ScreenTestCase {
    protected MainActivity main;

    protected void startMain() {
        main = main();
        waitFor(() -> inDialog(android.R.id.button2) != null);
        inDialog(android.R.id.button2).performClick(); // "not now" to the version check's update
    }

    protected CommonWebviewFragment open(String url) {
        if (main == null) startMain();
        LauncherClient.goToCommonWebView(url);
        return (CommonWebviewFragment) top(main);
    }

    protected static WebView webView(Fragment page) {
        return find(page.getView(), v -> v instanceof WebView);
    }

    /** The script the app last ran in the page. */
    protected static String js(Fragment page) {
        String js = shadowOf(webView(page)).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    /** Waits until the app calls the page's function and gives the arguments it passed. */
    protected static String called(Fragment page, String function) {
        waitFor(() -> js(page).startsWith(function + "("));
        return js(page).substring(function.length() + 1, js(page).length() - 1);
    }

    /** Calls into a bridge as the page does: on the WebView's bridge thread, not the main thread. */
    protected static <T> T fromPage(Callable<T> call) {
        Object[] out = new Object[2];
        Thread t = new Thread(() -> {
            try {
                out[0] = call.call();
            } catch (Throwable e) {
                out[1] = e;
            }
        }, "JavaBridge");
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (out[1] != null) throw new AssertionError(out[1]);
        idleFor(0);
        @SuppressWarnings("unchecked") T result = (T) out[0];
        return result;
    }

    protected static void fromPage(Runnable call) {
        fromPage(() -> {
            call.run();
            return null;
        });
    }
}

// Stand-in for AgentWeb (com.just.agentweb): builds an android.webkit.WebView in a FrameLayout added to the
// given parent, with a progress indicator, an error layout for main-frame load errors (a tap reloads), the
// chrome/client middleware chains, JS interfaces and calls, back navigation and lifecycle.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

public class AgentWeb {
    private final CommonBuilder b;
    private final WebView webView;
    private final FrameLayout frame;
    private ProgressBar indicator;
    private View errorView;
    private boolean mainFrameError;

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(activity);
    }

    AgentWeb(CommonBuilder b) {
        this.b = b;
        Activity a = b.activity;
        webView = new WebView(a);
        frame = new FrameLayout(a);
        frame.addView(webView, -1, -1);
        if (b.indicatorColor != null) {
            indicator = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            indicator.setVisibility(View.GONE);
            int h = (int) (b.indicatorHeightDp * a.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, Math.max(h, 1), Gravity.TOP));
        }
        b.parent.addView(frame, b.params);
        if (b.settings != null) b.settings.toSetting(webView);
        if (b.settings instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) b.settings).bindAgentWebSupport(this);
        if (b.uiController != null) b.uiController.activity = a;
        android.webkit.WebChromeClient chromeTail = b.chromeClient;
        for (int i = b.chromeMiddlewares.size() - 1; i >= 0; i--) {
            b.chromeMiddlewares.get(i).next = chromeTail;
            chromeTail = b.chromeMiddlewares.get(i);
        }
        MiddlewareWebClientBase clientTail = null;
        for (int i = b.clientMiddlewares.size() - 1; i >= 0; i--) {
            b.clientMiddlewares.get(i).next = clientTail;
            clientTail = b.clientMiddlewares.get(i);
        }
        webView.setWebChromeClient(new Chrome(chromeTail));
        webView.setWebViewClient(new Client(clientTail));
    }

    AgentWeb go(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            if (indicator != null) indicator.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String k, Object v) {
                webView.addJavascriptInterface(v, k);
                return this;
            }
        };
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace() {
            @Override
            public void quickCallJs(String method, String... params) {
                quickCallJs(method, null, params);
            }

            @Override
            public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
                StringBuilder js = new StringBuilder(method).append('(');
                for (int i = 0; params != null && i < params.length; i++) {
                    js.append(i > 0 ? "," : "").append(jsArg(params[i]));
                }
                String code = js.append(')').toString();
                Runnable r = () -> webView.evaluateJavascript(code, callback);
                if (Looper.myLooper() == Looper.getMainLooper()) r.run();
                else webView.post(r);
            }
        };
    }

    /** JSON objects and arrays go in as they are, anything else as a quoted JS string. */
    private static String jsArg(String p) {
        try {
            Object o = new JSONTokener(p).nextValue();
            if (o instanceof JSONObject || o instanceof JSONArray) return p;
        } catch (Exception ignored) {
        }
        return JSONObject.quote(p);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                webView.resumeTimers();
                webView.stopLoading();
                if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(new WebViewClient());
                webView.destroy();
            }
        };
    }

    /**
     * This stub only steps back in page history. AgentWeb's back first leaves full-screen video.
     */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    private void showMainFrameError() {
        // This stub shows nothing when no error layout was set. AgentWeb falls back to its own
        // built-in error page instead.
        if (b.errorLayout == 0) return;
        if (errorView == null) {
            errorView = LayoutInflater.from(frame.getContext()).inflate(b.errorLayout, frame, false);
            frame.addView(errorView);
            View target = b.errorClickId == -1 ? errorView : errorView.findViewById(b.errorClickId);
            if (target != null) target.setOnClickListener(v -> {
                errorView.setVisibility(View.GONE);
                webView.reload();
            });
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * This stub passes on only progress and title changes, first to the middleware chain and then
     * to the app's chrome client. Other callbacks, such as file choosers, permission prompts or
     * console messages, stop here, while AgentWeb hands them on to the app's client.
     */
    private class Chrome extends android.webkit.WebChromeClient {
        private final android.webkit.WebChromeClient next;

        Chrome(android.webkit.WebChromeClient next) {
            this.next = next;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            if (next != null) next.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (next != null) next.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // With no UI controller set, the WebView's own alert handling runs. AgentWeb always
            // has a default UI controller that shows the message itself.
            if (b.uiController == null) return super.onJsAlert(view, url, message, result);
            b.uiController.onShowMessage(message, "onJsAlert");
            result.confirm();
            return true;
        }
    }

    /**
     * This stub forwards only URL overrides, page start and finish, and load errors to the client
     * middleware. AgentWeb's default client also handles links that are not web pages, such as
     * phone or intent schemes. Here those links reach the WebView unless a middleware takes them.
     */
    private class Client extends WebViewClient {
        private final MiddlewareWebClientBase next;

        Client(MiddlewareWebClientBase next) {
            this.next = next;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return next != null && next.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mainFrameError = false;
            if (next != null) next.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!mainFrameError && errorView != null) errorView.setVisibility(View.GONE);
            if (next != null) next.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                mainFrameError = true;
                showMainFrameError();
            }
            if (next != null) next.onReceivedError(view, request, error);
        }
    }

    public static class CommonBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams params;
        Integer indicatorColor;
        int indicatorHeightDp;
        IAgentWebSettings settings;
        WebChromeClient chromeClient;
        AgentWebUIControllerImplBase uiController;
        int errorLayout, errorClickId = -1;
        final List<MiddlewareWebChromeBase> chromeMiddlewares = new ArrayList<>();
        final List<MiddlewareWebClientBase> clientMiddlewares = new ArrayList<>();

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup v, ViewGroup.LayoutParams lp) {
            parent = v;
            params = lp;
            return this;
        }

        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings agentWebSettings) {
            settings = agentWebSettings;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            chromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setAgentWebUIController(AgentWebUIControllerImplBase agentWebUIController) {
            uiController = agentWebUIController;
            return this;
        }

        public CommonBuilder setMainFrameErrorView(int layout, int clickViewId) {
            errorLayout = layout;
            errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            chromeMiddlewares.add(middleware);
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            clientMiddlewares.add(middleware);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}

/*
 * Wraps an AgentWeb browser inside a LinearLayout. Each constructor prepares an AgentWeb builder
 * attached to this layout, but the browser itself is only created when a loadUrl variant runs,
 * which then applies the WebView settings. Until then mAgentWeb is null: the JS bridge, lifecycle
 * and back-check methods guard against this, while callJs, getWebview and backInWebStack expect a
 * page to be loaded. Detaching the view destroys the browser.
 */
package com.welronia.general.web.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.welronia.general.common.util.SystemUtil;
import com.welronia.general.web.BaseJsBridge;
import com.welronia.general.web.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;

public class WebViewLayout extends LinearLayout {
    /**
     * Null until the first loadUrl, and replaced by each later loadUrl.
     */
    protected AgentWeb mAgentWeb;
    protected AgentWeb.CommonBuilder agentWebBuilder;

    public WebViewLayout(Context context) {
        super(context);
        init();
    }

    //能够响应layouts文件中引入参数
    public WebViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void loadUrl(String url) {
        loadUrlWithAgentWeb(url);
    }

    /**
     * Middleware has to be put on the builder before loadUrlWithAgentWeb creates the browser from
     * it.
     */
    public void loadUrl(String url, MiddlewareWebChromeBase chromeClient) {
        agentWebBuilder.useMiddlewareWebChrome(chromeClient);
        loadUrlWithAgentWeb(url);
    }

    public void loadUrl(String url, MiddlewareWebChromeBase chromeClient, MiddlewareWebClientBase webClientBase) {
        agentWebBuilder.useMiddlewareWebChrome(chromeClient);
        agentWebBuilder.useMiddlewareWebClient(webClientBase);
        loadUrlWithAgentWeb(url);
    }

    /**
     * A bridge added before any loadUrl is dropped without notice, because mAgentWeb is still
     * null.
     */
    public void addJsBridge(String jsName, BaseJsBridge jsBridgeClient) {
        if (mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject(jsName, jsBridgeClient);
        }
    }

    /**
     * Works only after a loadUrl, since mAgentWeb is dereferenced without a check.
     */
    public void callJs(final String method, final String... params) {
        mAgentWeb.getJsAccessEntrace().quickCallJs(method, params);
    }

    public void callJs(final String method, final ValueCallback<String> callback, final String... params) {
        mAgentWeb.getJsAccessEntrace().quickCallJs(method, callback, params);
    }

    public void onResume() {
        if (mAgentWeb!= null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    public void onPause() {
        if (mAgentWeb!= null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    private void init() {
        initBuilder();
    }

    private void initBuilder() {
        // The context is cast to Activity, so this layout must be created in an activity context.
        // The browser fills this layout (-1 is MATCH_PARENT), and the error layout is shown when
        // the main frame fails to load.
        agentWebBuilder = AgentWeb.with((Activity) getContext())
                .setAgentWebParent(this, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(getResources().getColor(R.color.colorPrimary), 1)
                .setAgentWebWebSettings(getSettings())
                .setAgentWebUIController(new UIController((Activity) getContext()))
                .setMainFrameErrorView(R.layout.common_layout_error, -1);
    }

    private void loadUrlWithAgentWeb(String url) {
        // Each call builds a fresh AgentWeb from the builder and replaces mAgentWeb; the settings
        // are then reapplied to its WebView.
        mAgentWeb = agentWebBuilder.createAgentWeb()
                .ready()
                .go(url);
        settingAgentWeb();
    }

    /**
     * 设置浏览器属性
     */
    private void settingAgentWeb() {
        WebView webView = mAgentWeb.getWebCreator().getWebView();

        // Remote WebView debugging and AgentWeb logging are turned on only when
        // SystemUtil.isApkInDebug reports true.
        if (SystemUtil.isApkInDebug(getContext())) {
            WebView.setWebContentsDebuggingEnabled(true);

            AgentWebConfig.debug();//调试
        }
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        //添加自定义user_agent
        String userAgent = mAgentWeb.getWebCreator().getWebView().getSettings().getUserAgentString();
        // Appended after a space to the WebView's default agent, following the system http.agent
        // property, so pages can read these tokens from the user agent.
        String userAgent_append = " "+System.getProperty("http.agent")+" m2oSmartCity_useragent 1.0.0 MYHAAPP NetType/WIFI Platform/android Palau/1.1 Client/6.0.1 (Xiaomi; MI 9) DeviceId/b6a898434cc3330cdfeb6f4e68edc60e CityId/320500 Terminal/mobile";
        mAgentWeb.getWebCreator().getWebView().getSettings().setUserAgentString(
                userAgent + userAgent_append
        );

        mAgentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);
        //支持缩放，默认为true。是下面那个的前提。
        mAgentWeb.getWebCreator().getWebView().getSettings().setSupportZoom(true);
        //设置内置的缩放控件。
        // 若为false，则该WebView不可缩放
        mAgentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        mAgentWeb.getWebCreator().getWebView().getSettings().setDisplayZoomControls(false);

        mAgentWeb.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(true);
        // Caching is turned off and the existing cache cleared on every load, so each page is
        // fetched from the network.
        mAgentWeb.getWebCreator().getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mAgentWeb.getWebCreator().getWebView().clearCache(true);
    }

    public WebView getWebview() {
        return mAgentWeb.getWebCreator().getWebView();
    }

    public IAgentWebSettings getSettings() {
        // The bind hook is left empty, so the defaults of AbsAgentWebSettings apply.
        return new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {

            }
        };
    }

    public boolean canGoBack() {
        if (mAgentWeb != null) {
            return mAgentWeb.getWebCreator().getWebView().canGoBack();
        }
        // With no browser created yet this reports true.
        return true;
    }

    public void backInWebStack() {
        mAgentWeb.back();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the view ends the browser's lifecycle through onDestroy.
        onDestroy();
    }

    /**
     * Receives AgentWeb's UI callbacks; both overrides keep the base behavior.
     */
    public class UIController extends AgentWebUIControllerImplBase {

        private Activity mActivity;

        public UIController(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onShowMessage(String message, String from) {
            super.onShowMessage(message, from);
        }

        @Override
        public void onSelectItemsPrompt(WebView view, String url, String[] ite, Handler.Callback callback) {
            super.onSelectItemsPrompt(view, url, ite, callback);
        }


    }
}

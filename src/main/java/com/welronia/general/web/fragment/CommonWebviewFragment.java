package com.welronia.general.web.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.web.BaseJsBridge;
import com.welronia.general.web.CommonJsbridge;
import com.welronia.general.web.R;
import com.welronia.general.web.WebPagePath;
import com.welronia.general.web.WiseSuzhouJsBridge;
import com.welronia.general.web.mvvm.ViewModelFactory;
import com.just.agentweb.MiddlewareWebChromeBase;

import java.util.Map;

/**
 * Web page in a fragment: a WebViewLayout loading {@link #path}, with the CommonJsbridge and
 * WiseSuzhouJsBridge objects registered under their class names. Bridge results reach the page as
 * calls of the page's own functions: common results call the callback the page named; GET/POST
 * results call nativeGetRquestCallback / nativePostRquestCallback with {callId, res}. The title bar
 * shows the page title; back steps back through the page history before closing.
 */
@Route(path = WebPagePath.COMMOM_WEB)
public class CommonWebviewFragment extends BaseMvvmFragment<BaseViewModel> {
    /** Argument key of the address when the page is opened by route. */
    public static final String KEY_PATH = "path";
    public String path;
    /** "0" hides the title bar. */
    public String isShowTitleStr = "";
    protected WebViewLayout webViewLayout;
    private final CommonJsbridge commonJsbridge = new CommonJsbridge(this);

    public CommonWebviewFragment() {
        // Routed pages get ARouter's arguments instead; started ones read an empty set.
        setArguments(new Bundle());
    }

    public static void start(BaseActivity baseActivity, String path, boolean isShowTitle) {
        CommonWebviewFragment fragment = new CommonWebviewFragment();
        fragment.path = path;
        fragment.isShowTitleStr = isShowTitle ? "1" : "0";
        baseActivity.start(fragment);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected boolean isShowTitleBar() {
        return !"0".equals(isShowTitleStr);
    }

    @Override
    protected void initView(View view) {
        webViewLayout = fd(R.id.webviewLayout);
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(path)) {
            path = getArguments().getString(KEY_PATH);
        }
        webViewLayout.loadUrl(path, new MiddlewareWebChromeBase() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        addJsBridge("CommonJsbridge", commonJsbridge);
        addJsBridge("WiseSuzhouJsBridge", new WiseSuzhouJsBridge(this));
    }

    @Override
    protected void initViewObservable() {
        commonJsbridge.getJsCommonCallbackLiveEvent().observe(this, map -> {
            for (Map.Entry<String, String> e : map.entrySet()) {
                callJs(e.getKey(), e.getValue());
            }
        });
        commonJsbridge.getJsGetCallbackLiveEvent().observe(this, res -> callJs("nativeGetRquestCallback", res));
        commonJsbridge.getJsPostCallbackLiveEvent().observe(this, res -> callJs("nativePostRquestCallback", res));
    }

    public void addJsBridge(String name, BaseJsBridge jsBridge) {
        webViewLayout.addJsBridge(name, jsBridge);
    }

    public void callJs(String method, String... params) {
        webViewLayout.callJs(method, params);
    }

    public void showTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (webViewLayout != null && webViewLayout.canGoBack()) {
            webViewLayout.backInWebStack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    protected void onTitleBarBackClick() {
        if (!onBackPressedSupport()) {
            super.onTitleBarBackClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewLayout.onResume();
    }

    @Override
    public void onPause() {
        webViewLayout.onPause();
        super.onPause();
    }

    @Override
    protected Class<BaseViewModel> onBindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }
}

/*
 * Shows a web page in an AgentWeb-backed WebView inside the layout's fl_container, under a title
 * bar that shows the page title. initData reads the page path from the launching intent's PATH
 * extra and resolves it to a URL. It then builds and loads the AgentWeb instance and adjusts the
 * WebView's user agent, JavaScript and viewport settings. Back presses from the title bar and from
 * the system walk the WebView history before closing the activity. The resume, pause and destroy
 * callbacks forward to AgentWeb's lifecycle once it exists, because mAgentWeb stays null until
 * initData has run.
 */
package com.welronia.general.main.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.welronia.general.common.status.LoadingCallback;
import com.welronia.general.common.util.SystemUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmActivity;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.main.R;
import com.welronia.general.main.mvvm.ViewModelFactory;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;

/**
 * 公用web页装载
 */

public class CommonWebActivity extends BaseMvvmActivity<BaseViewModel> {
    /**
     * Intent extra key for the page path; initData reads it and passes the value through
     * HostInterceptor.webUrl before loading.
     */
    public static String PATH = "path";
    /**
     * Created in initData; the lifecycle callbacks check it for null, while both back handlers
     * assume it already exists.
     */
    private AgentWeb mAgentWeb;

    @Override
    public Class<BaseViewModel> onBindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(App.getInstance());
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected int onBindBarBackStyle() {
        return 0;
    }

    /**
     * Steps back one page in the WebView history when there is one; on the first page it closes
     * the activity.
     */
    @Override
    protected void onTitleBarBackClick() {
        WebView view = mAgentWeb.getWebCreator().getWebView();
        if ( !view.canGoBack() ) {
            finish();
        } else view.goBack();
    }

    @Override
    public void initViewObservable() {

    }

    @Override
    public void onBackPressedSupport() {

        // While the loading state is showing, a back press only clears that state and leaves the
        // page and the activity as they are.
        if ( mBaseLoadService.getCurrentCallback() == LoadingCallback.class ) {
            clearStatus();
            return;
        }

        WebView view = mAgentWeb.getWebCreator().getWebView();
        // A true result from AgentWeb.back() means the press was consumed, so nothing else runs;
        // otherwise a WebView with no history finishes the activity, and the press is still passed
        // to the superclass.
        if ( mAgentWeb.back() ) return;
        if ( !view.canGoBack() ) {
            finish();
        }

        super.onBackPressedSupport();
    }

    @Override
    protected int onBindLayout() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // The content state is switched to success before loading so the WebView container is
        // visible; page progress then shows in the indicator bar.
        mBaseLoadService.showSuccess();
        String path = com.welronia.general.commonbiz.http.interceptor.HostInterceptor.webUrl(getIntent().getStringExtra(PATH));
        // go(path) starts the load while building, so the settings changed below apply to a
        // WebView that has already begun loading.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent((ViewGroup) fd(R.id.fl_container), new FrameLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为
                // RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator(getResources().getColor(R.color.colorPrimary), 1)//设置进度条颜色与高度，高度为1
                .setAgentWebWebSettings(getSettings())//设置 IAgentWebSettings。
                .setWebChromeClient(new CommonWebChromeClient())//设置WebChromeClient对象
                .setAgentWebUIController(new UIController(this))//设置WebUIController
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .createAgentWeb()
                .ready()
                .go(path);

        // AgentWeb debug mode is switched on only when the app is a debug build.
        if (SystemUtil.isApkInDebug(this)) {
            AgentWebConfig.debug();
        }

        // The default user agent is read before it is replaced, so the new value is the default, a
        // space, the http.agent system property and a fixed suffix token.
        String defaultUa = mAgentWeb.getWebCreator().getWebView().getSettings().getUserAgentString();
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAgentWeb.getWebCreator().getWebView().getSettings().setUserAgentString(defaultUa + " " + System.getProperty("http.agent") +
                " m2oSmartCity_useragent 1.0.0");

        mAgentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);

        mAgentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true); // 调整到适合webview大小
        mAgentWeb.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Supplies AgentWeb settings whose bindAgentWebSupport hook does nothing, so the base class
     * defaults stay in force.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {

            }
        };
    }

    /**
     * The web view resumes before the activity's own resume and is paused before the activity
     * pauses, while on destroy the superclass runs first.
     */
    @Override
    public void onResume() {

        if ( mAgentWeb != null ) {
            mAgentWeb.getWebLifeCycle().onResume();//恢复
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if ( mAgentWeb != null ) {
            mAgentWeb.getWebLifeCycle().onPause(); //暂停
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( mAgentWeb != null ) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    /**
     * Passes prompts and messages straight to the AgentWeb base controller; mActivity is stored
     * but not read by these methods.
     */
    public class UIController extends AgentWebUIControllerImplBase {
        private Activity mActivity;

        public UIController( Activity activity ) {
            this.mActivity = activity;
        }

        @Override
        public void onSelectItemsPrompt( WebView view, String url, String[] items, Handler.Callback callback ) {
            super.onSelectItemsPrompt( view, url, items, callback );
        }

        @Override
        public void onShowMessage( String message, String from ) {
            super.onShowMessage( message, from );
        }
    }

    /**
     * Progress gets the default handling; each received page title also replaces the centre text
     * of the title bar.
     */
    public class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged( WebView view, int newProgress ) {
            super.onProgressChanged( view, newProgress );
        }

        //获取web页面的title
        @Override
        public void onReceivedTitle( WebView view, String title ) {
            super.onReceivedTitle( view, title );
            mTitleBar.setCenterTitle( title );
        }

    }

}

/*
 * Builds every fragment page in a fixed order. onCreateView inflates the shared root, configures
 * the title bar from the onBind hooks and wraps the subclass layout in LoadSir. onViewCreated runs
 * the init hooks, with initData either there or deferred to first visibility. onSupportVisible
 * sets the status-bar mode on each show and, on later shows, either pops a page that needs a login
 * or calls onRevisible. EventBus registration spans onCreate to onDestroy, so font changes reach
 * the page.
 */
package com.welronia.general.commonbiz.mvvm.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.Transport;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.welronia.general.common.status.EmptyCallback;
import com.welronia.general.common.status.ErrorCallback;
import com.welronia.general.common.status.InitCallback;
import com.welronia.general.common.util.TypefaceUtil;
import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.FontChangeEvent;
import com.welronia.general.commonbiz.widget.BaseTitleBar;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Base fragment: the root layout (title bar + the subclass's layout), LoadSir states on the
 * content, EventBus registration, then initView → initListener → initData (on first visibility
 * when {@link #lazyEnable()}); later visibilities call {@link #onRevisible()}.
 */
public abstract class BaseFragment extends SwipeBackFragment implements IBaseView {
    protected Context mContext;
    protected Application mApplication;
    protected View mView;
    protected BaseTitleBar mTitleBar;
    protected LoadService mBaseLoadService;
    /**
     * The single loading dialog; null when none is open or after dismissLoadingDialog.
     */
    private LoadingPopupView mLoadingPopup;
    /**
     * False until the first onSupportVisible; it tells the first display apart from later ones.
     */
    private boolean mVisibleBefore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mApplication = requireActivity().getApplication();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned wrapped by attachToSwipeBack, and the
        // framework adds it.
        mView = inflater.inflate(R.layout.commonbiz_layout_root, container, false);
        initTitleBar();
        ViewStub viewStubContent = mView.findViewById(R.id.view_stub_content);
        viewStubContent.setLayoutResource(onBindLayout());
        // The stub is replaced by the inflated layout, which LoadSir wraps; a reload tap calls
        // onReload, which by default reruns initData.
        mBaseLoadService = BaseActivity.registerLoadSir(viewStubContent.inflate(), this::onReload);
        return attachToSwipeBack(mView);
    }

    private void initTitleBar() {
        mTitleBar = mView.findViewById(R.id.ctb_simple);
        // The title bar is always configured and only hidden with GONE, so, unlike in
        // BaseActivity, mTitleBar is never null after onCreateView.
        mTitleBar.setVisibility(isShowTitleBar() ? View.VISIBLE : View.GONE);
        mTitleBar.setBackStyle(onBindBarBackStyle());
        mTitleBar.setCenterTitle(onBindBarTitleText());
        mTitleBar.setOnBackClickListener(v -> onTitleBarBackClick());
        // RIGHT_TEXT shows onBindBarRightText as a clickable menu that calls onRightMenuTextClick;
        // any other style goes to setRightStyle with empty text and 0.
        if (onBindBarRightStyle() == TitleBarStyle.RIGHT_TEXT) {
            mTitleBar.setRightMenu(onBindBarRightText(), v -> onRightMenuTextClick());
        } else {
            mTitleBar.setRightStyle(onBindBarRightStyle(), "", 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same order as BaseActivity. initData runs here only when lazy loading is off; otherwise
        // onLazyInitView calls it.
        initViewModel();
        initView(view);
        initListener();
        initViewObservables();
        if (!lazyEnable()) {
            initData();
        }
    }

    /** Hooks of BaseMvvmFragment: view model before the views, observers before initData. */
    void initViewModel() {
    }

    void initViewObservables() {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // With lazyEnable true, initData runs from Fragmentation's lazy-init callback on first
        // visibility instead of from onViewCreated.
        if (lazyEnable()) {
            initData();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Set on every show, because fragments share the activity's window and the previous page
        // may have used the other mode.
        if (isStatusLightMode()) {
            StatusBarUtils.setLightMode(requireActivity().getWindow());
        } else {
            StatusBarUtils.setDarkMode(requireActivity().getWindow());
        }
        // The first show only sets the flag. On a later show, if isRevisibleToCheckLogin is true
        // and UserClient reports no login, the page pops and onRevisible is skipped; otherwise
        // onRevisible runs. For example, a page with the check on closes itself when returned to
        // after logout.
        if (!mVisibleBefore) {
            mVisibleBefore = true;
        } else if (isRevisibleToCheckLogin() && !UserClient.isLogin()) {
            pop();
        } else {
            onRevisible();
        }
    }

    protected abstract int onBindLayout();

    protected abstract void initView(View view);

    /** IBaseView's step; fragments set up in {@link #initView(View)}. */
    @Override
    public final void initView() {
    }

    @Override
    public abstract void initData();

    @Override
    public void initListener() {
    }

    /** true: initData waits until the page is first visible. */
    protected boolean lazyEnable() {
        return false;
    }

    /** The page is visible again (not the first time). */
    protected void onRevisible() {
    }

    /** true: a page that needs login closes when shown again after logout. */
    protected boolean isRevisibleToCheckLogin() {
        return false;
    }

    /** true: light status-bar icons (dark bar behind them). */
    public boolean isStatusLightMode() {
        return true;
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected String onBindBarTitleText() {
        return "";
    }

    protected int onBindBarBackStyle() {
        return TitleBarStyle.BACK_DEFAULT;
    }

    protected int onBindBarRightStyle() {
        return TitleBarStyle.RIGHT_NONE;
    }

    protected String onBindBarRightText() {
        return "";
    }

    protected void onRightMenuTextClick() {
    }

    /** Replaces the title bar's title. */
    public void setTitle(String title) {
        // mTitleBar is set in onCreateView, so calling this earlier throws NullPointerException.
        mTitleBar.setCenterTitle(title);
    }

    protected void onTitleBarBackClick() {
        // Hides the keyboard before popping, so it does not stay open over the previous page.
        hideSoftInput();
        pop();
    }

    protected void onReload(View v) {
        initData();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fd(@IdRes int id) {
        // Searches mView, so calling it before onCreateView throws NullPointerException; a wrong T
        // surfaces as ClassCastException at the assignment.
        return (T) mView.findViewById(id);
    }

    /** Opens the page registered under the route. */
    protected void navigateTo(String routePath) {
        // The route must resolve to a BaseFragment; any other result fails this cast with
        // ClassCastException.
        start((BaseFragment) ARouter.getInstance().build(routePath).navigation());
    }

    public void popTopFragment() {
        pop();
    }

    public void clearStatus() {
        // Unlike BaseActivity there is no null check here, so these calls throw
        // NullPointerException before onCreateView.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void showInitView() {
        mBaseLoadService.showCallback(InitCallback.class);
    }

    @Override
    public void showEmptyView() {
        mBaseLoadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void showErrorView() {
        mBaseLoadService.showCallback(ErrorCallback.class);
        // The transport then writes the default web_load_error text into the shown error view,
        // which it casts straight to TextView.
        setErrorText(null);
    }

    public void showErrorView(String errorMsg) {
        showErrorView();
        // Runs after showErrorView's default, so the last transport wins: showErrorView("Timeout")
        // shows "Timeout", and showErrorView("") shows the default.
        setErrorText(errorMsg);
    }

    /** The error view's text: the given message, or the default one when it is empty. */
    private void setErrorText(final String errorMsg) {
        mBaseLoadService.setCallBack(ErrorCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                ((TextView) view).setText(TextUtils.isEmpty(errorMsg) ? context.getString(R.string.web_load_error) : errorMsg);
            }
        });
    }

    @Override
    public void showLoadingView(String msg) {
        BaseActivity.showLoading(mBaseLoadService, msg);
    }

    public void showLoadingDialog(String tips) {
        // Reuses a dialog that is still open, so tips passed while one is showing are ignored; a
        // new dialog is built only when none exists or the last one was dismissed.
        if (mLoadingPopup == null || mLoadingPopup.isDismiss()) {
            mLoadingPopup = (LoadingPopupView) new XPopup.Builder(mContext).asLoading(tips).show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
            // Cleared so the next showLoadingDialog builds a fresh dialog.
            mLoadingPopup = null;
        }
    }

    /** Applies the user's font choice (Typeface.MONOSPACE holds it) to this page. */
    protected void setFontByUserSet() {
        // mView is null before onCreateView, and then nothing changes.
        if (mView != null) {
            TypefaceUtil.replaceFont(mView, Typeface.MONOSPACE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FontChangeEvent event) {
        setFontByUserSet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}

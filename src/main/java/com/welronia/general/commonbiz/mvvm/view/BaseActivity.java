/*
 * Builds every activity's screen in a fixed order. onCreate sets the shared root layout, registers
 * with EventBus and then runs the init hooks in turn. initCommonView inflates the subclass layout
 * into a ViewStub and wraps that layout, or the onBindLoadSirView view, in a LoadSir service that
 * the show methods switch between states. The static registerLoadSir and showLoading are reused by
 * BaseFragment, so both build their states the same way.
 */
package com.welronia.general.commonbiz.mvvm.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.welronia.general.common.event.common.BaseActivityEvent;
import com.welronia.general.common.status.EmptyCallback;
import com.welronia.general.common.status.ErrorCallback;
import com.welronia.general.common.status.InitCallback;
import com.welronia.general.common.status.LoadingCallback;
import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.widget.BaseTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

/**
 * Base activity: the root layout (title bar + the subclass's layout in a stub), LoadSir states on
 * the content, EventBus registration, then initView → initListener → initData.
 */
public abstract class BaseActivity extends SwipeBackActivity implements IBaseView {
    /**
     * Set only by initTitleBar, so it stays null when isShowTitleBar returns false; subclasses
     * must check it before use.
     */
    protected BaseTitleBar mTitleBar;
    /**
     * Null until initCommonView runs; the show and clear methods check it, so earlier calls do
     * nothing.
     */
    protected LoadService mBaseLoadService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root layout must be in place first, because initCommonView looks up
        // view_stub_content and ctb_simple in it.
        setContentView(R.layout.commonbiz_layout_root);
        // Paired with unregister in onDestroy. EventBus needs a @Subscribe method to register, and
        // onEvent provides one.
        EventBus.getDefault().register(this);
        // Order matters: the view model exists before the views are built, and observers are
        // attached before initData starts work, so its results reach them.
        initViewModel();
        initCommonView();
        initView();
        initListener();
        initViewObservables();
        initData();
    }

    /** Hooks of BaseMvvmActivity: view model before the views, observers before initData. */
    void initViewModel() {
    }

    void initViewObservables() {
    }

    protected void initCommonView() {
        ViewStub viewStubContent = findViewById(R.id.view_stub_content);
        if (isShowTitleBar()) {
            findViewById(R.id.ctb_simple).setVisibility(View.VISIBLE);
            initTitleBar();
        }
        // The layout must be set before inflate, and a ViewStub inflates only once, so
        // initCommonView must not run twice.
        viewStubContent.setLayoutResource(onBindLayout());
        View contentView = viewStubContent.inflate();
        // LoadSir wraps the view from onBindLoadSirView, or the inflated content when that returns
        // null; a reload tap goes to this activity's onReload.
        mBaseLoadService = registerLoadSir(onBindLoadSirView() == null ? contentView : onBindLoadSirView(), new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                BaseActivity.this.onReload(v);
            }
        });
    }

    /** LoadSir on the content (init, empty, error, loading states); the content shows first. */
    static LoadService registerLoadSir(View content, Callback.OnReloadListener listener) {
        return new LoadSir.Builder()
                .addCallback(new InitCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .build()
                .register(content, listener);
    }

    /** Loading state with the given message (the default one when empty). */
    static void showLoading(LoadService loadService, final String msg) {
        // With no LoadService yet, for example before initCommonView, nothing is shown.
        if (loadService == null) return;
        // The transport writes the message onto the loading view before it is shown: null or ""
        // uses the common_status_loading string, and "Saving" shows "Saving".
        loadService.setCallBack(LoadingCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                ((TextView) view.findViewById(R.id.tv_status_msg)).setText(TextUtils.isEmpty(msg) ? context.getString(R.string.common_status_loading) : msg);
            }
        });
        loadService.showCallback(LoadingCallback.class);
    }

    protected void initTitleBar() {
        mTitleBar = findViewById(R.id.ctb_simple);
        mTitleBar.setBackStyle(onBindBarBackStyle());
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarBackClick();
            }
        });
    }

    protected abstract int onBindLayout();

    protected boolean isShowTitleBar() {
        return true;
    }

    protected int onBindBarBackStyle() {
        return TitleBarStyle.BACK_DEFAULT;
    }

    protected void onTitleBarBackClick() {
        // By default, back goes through Fragmentation's onBackPressedSupport, as if the back key
        // were pressed.
        onBackPressedSupport();
    }

    protected View onBindLoadSirView() {
        return null;
    }

    protected void onReload(View v) {
    }

    @Override
    public void initListener() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T fd(@IdRes int id) {
        // Unchecked cast: a view that is not a T raises ClassCastException where the result is
        // assigned, and an unknown id gives null.
        return (T) findViewById(id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void popTopFragment() {
        pop();
    }

    public void clearStatus() {
        if (mBaseLoadService != null) mBaseLoadService.showSuccess();
    }

    @Override
    public void showInitView() {
        if (mBaseLoadService != null) mBaseLoadService.showCallback(InitCallback.class);
    }

    @Override
    public void showEmptyView() {
        if (mBaseLoadService != null) mBaseLoadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void showErrorView() {
        if (mBaseLoadService != null) mBaseLoadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showLoadingView(String msg) {
        showLoading(mBaseLoadService, msg);
    }

    /** Activity events posted on EventBus (subclasses override and call super). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void onEvent(BaseActivityEvent<T> event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so a destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Hosts the app's main screen as a single activity whose root is a MainFragment, and starts
 * further fragments when activity events request them. Before creation it drops saved fragment
 * state, applies the font preference and requests update info; after creation it may open a page
 * named in the launching intent's router extras. It also drives the in-app update flow: download
 * events update a progress popup, start installation and retry forced updates. onActivityResult
 * routes install-permission, identity-check and GPS results and passes any other result to the top
 * fragment. Two back presses on the root page within two seconds exit the app.
 */
package com.welronia.general.main.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.welronia.general.common.bean.NavigateBean;
import com.welronia.general.common.event.common.BaseActivityEvent;
import com.welronia.general.common.status.EmptyCallback;
import com.welronia.general.common.status.ErrorCallback;
import com.welronia.general.common.status.InitCallback;
import com.welronia.general.common.status.LoadingCallback;
import com.welronia.general.common.util.TypefaceUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.FontClient;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.eventtracking.EventBroker;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.location.LocateClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmActivity;
import com.welronia.general.commonbiz.realnameauth.RealNameAuthHelper;
import com.welronia.general.commonbiz.version.core.ApkDowloadEvent;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckClient;
import com.welronia.general.commonbiz.version.core.UpdateVersionLocalHelper;
import com.welronia.general.commonbiz.version.httpObject.VersionDataVo;
import com.welronia.general.commonbiz.widget.HProgressPopupView;
import com.welronia.general.main.R;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.main.mvvm.ViewModelFactory;
import com.welronia.general.main.mvvm.viewmodel.MainViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lxj.xpopup.XPopup;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import me.jessyan.autosize.AutoSizeCompat;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvvmActivity<MainViewModel> implements View.OnClickListener,
        MainFragment.onRootShowListener {

    /**
     * Name of the last fully downloaded package, kept so installation can continue after the
     * install-permission screen returns to onActivityResult.
     */
    String downloadFileNname = "";

    /**
     * Version data from the latest download event, read for forced-update decisions and the
     * unknown-source prompt; null until the first such event.
     */
    VersionDataVo dataVo = null;

    //页面路由的key
    public static final String KEY_PAGE_ROUTER = "keyPageRouter";
    //页面参数key
    public static final String KEY_PAGE_PARAMS = "keyPageParams";

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        // Removing the support fragments bundle before super.onCreate keeps old fragments from
        // being restored, so initView builds a new MainFragment after recreation.
        if ( savedInstanceState != null ) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove( FRAGMENTS_TAG );
        }

        // Applies the font before the superclass builds views: the system font when the preference
        // is on, otherwise the bundled TTF from assets.
        setSystemFontByPreference();

        UpdateVersionCheckClient.requestForUpdateVersionInfo( AppUtils.getAppVersionName() );

        super.onCreate( savedInstanceState );

    }

    @Override
    protected void onPostCreate( @Nullable Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );
        // Runs after onCreate, so the activity and its root fragment exist before a routed page is
        // opened.
        checkToJumpScheme();
    }

    /**
     * Opens a page only when both extras are present and both strings are non-empty; a router
     * extra paired with an empty params string opens nothing.
     */
    private void checkToJumpScheme() {
        // 校验需要对scheme 进行解析
        if ( this.getIntent().hasExtra( KEY_PAGE_ROUTER )
                && this.getIntent().hasExtra( KEY_PAGE_PARAMS ) ) {
            // 直接打开对应页面
            String pageRouterFromScheme =
                    this.getIntent().getStringExtra( KEY_PAGE_ROUTER );
            String pageParamsFromScheme =
                    this.getIntent().getStringExtra( KEY_PAGE_PARAMS );
            if ( !TextUtils.isEmpty( pageRouterFromScheme )
                    && !TextUtils.isEmpty( pageParamsFromScheme ) ) {
                PageRouterDispatcher
                        .dispatchToOpenPage( pageRouterFromScheme, pageParamsFromScheme );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume notifies the location client. A forced-update download that failed in the
        // background is re-requested here once, and the flag is cleared first.
        LocateClient.getInstance().onOperationResume();
        if ( isNeedRequestDownloadWhileOnResume ) {
            isNeedRequestDownloadWhileOnResume = false;
            UpdateVersionCheckClient.requestForUpdateVersionInfo( AppUtils.getAppVersionName() );
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending tracked events are written to the database on every pause.
        EventBroker.getInstance().write2DB();
    }

    //设置系统字体
    private void setSystemFontByPreference() {
        boolean isSystemFontOn = FontClient.getInstance().isSystemOpen();
        if ( isSystemFontOn ) {
            TypefaceUtil.restoreSystemDefaultFont();
        } else {
            TypefaceUtil.replaceSystemDefaultFont( MainActivity.this,
                    "fonts/founder_standard.TTF" );
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 无切换动画
        return new DefaultNoAnimator();
    }

    /**
     * Time in milliseconds of the last first back press on the root page; zero means there has
     * been none.
     */
    private long exitTime = 0L;

    @Override
    public Class<MainViewModel> onBindViewModel() {
        return MainViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance( App.getInstance() );
    }

    @Override
    public void initViewObservable() {

    }

    /**
     * Assigned in initCommonView and checked by the back handler to see whether the loading state
     * is showing.
     */
    protected LoadService mBaseLoadService;

    protected CommonTitleBar mSimpleTitleBar;

    @Override
    protected void initCommonView() {

        // The content layout is inflated from a ViewStub; the title bar is styled and shown only
        // when isShowTitleBar is true, which it is not here.
        ViewStub viewStubContent = (ViewStub) findViewById( R.id.view_stub_content );
        mSimpleTitleBar = (CommonTitleBar) findViewById( R.id.ctb_simple );

        if ( isShowTitleBar() ) {

            // 标题栏背景
            mSimpleTitleBar.setBackgroundResource( R.drawable.shap_common_simplebar );
            mSimpleTitleBar.setVisibility( View.VISIBLE );
            initTitleBar();
        }
        viewStubContent.setLayoutResource( onBindLayout() );
        View contentView = viewStubContent.inflate();

        // Wraps onBindLoadSirView when it returns a view, else the inflated content. Loading is
        // the default state, but success is shown right away, and retry clicks call this
        // activity's onReload.
        LoadSir loadSir = new LoadSir.Builder()
                .addCallback( new InitCallback() )
                .addCallback( new EmptyCallback() )
                .addCallback( new ErrorCallback() )
                .addCallback( new LoadingCallback() )
                .setDefaultCallback( LoadingCallback.class )
                .build();
        mBaseLoadService = loadSir.register( onBindLoadSirView() == null ? contentView : onBindLoadSirView(), new Callback.OnReloadListener() {
            @Override
            public void onReload( View v ) {
                //点击重试时触发的操作
                MainActivity.this.onReload( v );
            }
        } );
        // 默认显示内容
        mBaseLoadService.showSuccess();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick( View view ) {

    }

    @Override
    public void onBackPressedSupport() {

        if ( mBaseLoadService.getCurrentCallback() == LoadingCallback.class ) {
            clearStatus();
            return;
        }

        // With more than one fragment on the stack the top one is popped; at the root, a second
        // press within 2000 ms exits. For example, with exitTime 0, a press at 10000 gives 10000 >
        // 2000, so a toast shows and exitTime becomes 10000; a press at 11500 gives 1500, so the
        // exit path runs.
        if ( getSupportFragmentManager().getBackStackEntryCount() > 1 ) {
            pop();
        } else {
            if ( System.currentTimeMillis() - exitTime > 2000 ) {
                Toast.makeText( this, "再按一次返回桌面", Toast.LENGTH_SHORT ).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Before exiting, an exit event is recorded and flushed to the database, then the
                // app closes and the home screen is started.
                EventProducer.getInstance().produceStartOrExitEvent( "2", false );

                //退出手动存入
                EventBroker.getInstance().write2DB();
                AppUtils.exitApp();
                ActivityUtils.startHomeActivity();
            }
        }

    }

    @Override
    protected int onBindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

        setSwipeBackEnable( false );
        // Reuses an existing MainFragment; only a newly created one gets this activity as its show
        // listener and is loaded as root into fl_container.
        MainFragment mainFragment = findFragment( MainFragment.class );
        if ( mainFragment == null ) {
            mainFragment = new MainFragment();
            mainFragment.setShowListener( this );
            loadRootFragment( R.id.fl_container, mainFragment );
        }
    }

    @Override
    public <T> void onEvent( BaseActivityEvent<T> event ) {
        super.onEvent( event );
        switch ( event.getCode() ) {

            // Starts the fragment carried in the NavigateBean, through its extra transaction when
            // one is set; a bean without a fragment is ignored.
            case 1001:
                NavigateBean navigateBean = (NavigateBean) event.getData();
                if ( navigateBean.fragment == null ) {
                    return;
                }

                if ( navigateBean.extraTransaction != null ) {

                    navigateBean.extraTransaction.start( navigateBean.fragment, navigateBean.launchMode );
                } else {
                    start( navigateBean.fragment, navigateBean.launchMode );
                }
                break;
            // Starts the existing MainFragment with the bean's launch mode, then selects tab index
            // 2 on it.
            case 10001:

                NavigateBean navigateBean02 = (NavigateBean) event.getData();

                MainFragment mainFragmentBefore = findFragment( MainFragment.class );
                start( findFragment( MainFragment.class ), navigateBean02.launchMode );
                mainFragmentBefore.setMapTabIndex(2);
                break;

        }
    }

    @Override
    public void onRootShow( boolean isVisible ) {

    }

    /**
     * 修改全局规则DP转px
     */
    @Override
    public Resources getResources() {

        // Returns the superclass resources at once and posts a main-looper message that applies
        // AutoSize global density conversion to them afterwards; each call posts one more message.
        Resources res = super.getResources();
        Handler h = new Handler( Looper.getMainLooper() ) {
            @Override
            public void handleMessage( @NonNull Message msg ) {
                super.handleMessage( msg );
                AutoSizeCompat.autoConvertDensityOfGlobal( res );
            }
        };
        h.sendEmptyMessage( 0 );
        return res;
    }

    /**
     * Set when a forced-update download fails while the app is in the background, so that onResume
     * can re-request update info.
     */
    boolean isNeedRequestDownloadWhileOnResume = false;

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Results are matched in this order: install permission, self identity check, GPS
        // settings. Each match returns, and any other request code goes to the top fragment.
        if ( requestCode == UpdateVersionLocalHelper.REQUEST_CODE_REQUEST_CAN_INSTALL ) {

            // When permission is granted, the saved package is installed; otherwise the
            // unknown-source prompt shows only if install permission is still missing.
            if ( resultCode == RESULT_OK ) {
                UpdateVersionLocalHelper.installApk( MainActivity.this, downloadFileNname );
            } else {
                boolean isCanInstall = UpdateVersionLocalHelper.haveInstallPermission( this );
                if ( !isCanInstall ) {
                    UpdateVersionLocalHelper.showUnkonwSouceInstallPop( MainActivity.this, dataVo );
                }
            }

            return;
        }

        if ( requestCode == RealNameAuthHelper.REQUEST_CODE_SELF_VALIDATE_ONLY ) {
            UserClient.onSelfInvalidateResult( resultCode == RESULT_OK );
            return;
        }

        if ( requestCode == LocateClient.REQUESTCODE_GPS ) {
            // 打开GPS page
            LocateClient.getInstance().onActivityResult( requestCode, resultCode, data );
            return;
        }

        Fragment frag = (Fragment) getTopFragment();
        frag.onActivityResult( requestCode, resultCode, data );

    }

    /**
     * Download events arrive on the main thread: start shows the popup, progress updates it,
     * success installs the package, and failure closes the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( ApkDowloadEvent event ) {
        if ( event.isSuccessComplete() ) {
            downloadFileNname = event.getDownloadFileName();
            dataVo = event.getDataVo();
            // On success the bar is set to 100; a forced update keeps the popup open during
            // installation, while other updates close it.
            setPopupProgress( 100, dataVo );
            if ( dataVo.isForceUpdate() ) {

            } else {
                dismissProgressPopup();
            }
            UpdateVersionLocalHelper.installApk( MainActivity.this, downloadFileNname );
        } else if ( event.isInProgress() ) {
            dataVo = event.getDataVo();
            setPopupProgress( event.getProgress(), dataVo );
        } else if ( event.isOnStart() ) {
            dataVo = event.getDataVo();
            showProgressPopup( dataVo );
        } else if ( event.isFailed() ) {
            dismissProgressPopup();
            // Only forced updates retry after a failure: at once when the app is in the
            // foreground, otherwise on the next resume.
            if ( dataVo.isForceUpdate() ) {
                if ( AppUtils.isAppForeground() ) {
                    UpdateVersionCheckClient.requestForUpdateVersionInfo( AppUtils.getAppVersionName() );
                } else {
                    isNeedRequestDownloadWhileOnResume = true;
                }

            }
        }
    }

    /**
     * The current download popup; null or dismissed means a new one may be created.
     */
    HProgressPopupView hProgressPopupView = null;

    /**
     * Creates a popup only when none is showing, so repeated start events do not stack popups; a
     * forced update's popup cannot be closed by an outside touch, a back press or auto-dismiss.
     */
    private void showProgressPopup( VersionDataVo dataVo ) {
        boolean isForce = dataVo.isForceUpdate();
        if ( hProgressPopupView == null || hProgressPopupView.isDismiss() ) {
            hProgressPopupView = new HProgressPopupView( getContext() );
            new XPopup.Builder( getContext() )
                    .dismissOnTouchOutside( !isForce )
                    .dismissOnBackPressed( !isForce )
                    .autoDismiss( !isForce )
                    .asCustom( hProgressPopupView )
                    .show();
            hProgressPopupView.setTitle( "正在下载", dataVo.getVersionName() );
        }
    }

    /**
     * With no popup showing, a forced update reopens it without applying this progress, and other
     * updates ignore the call; otherwise the bar is set to the progress.
     */
    private void setPopupProgress( int progress, VersionDataVo dataVo ) {
        if ( hProgressPopupView == null || hProgressPopupView.isDismiss() ) {
            if ( dataVo.isForceUpdate() ) {
                showProgressPopup( dataVo );
            }
        } else {
            hProgressPopupView.setShowProgress( progress );
        }
    }

    /**
     * Dismisses only a popup that is showing and clears the reference, so the next start event
     * creates a new one.
     */
    private void dismissProgressPopup() {
        if ( hProgressPopupView != null && !hProgressPopupView.isDismiss() ) {
            hProgressPopupView.dismiss();
            hProgressPopupView = null;
        }
    }

}

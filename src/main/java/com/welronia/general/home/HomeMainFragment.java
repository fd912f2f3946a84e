/*
 * Builds the home screen from a server-defined list of cards, and recolors the header and status
 * bar as the app bar collapses. Loading runs through HomeViewModel, triggered by initData,
 * pull-to-refresh, service-edit events and login events. Its dynamic-data LiveData feeds
 * applyDynamicData. That method clears the card container and dispatches each card by its style
 * code to one builder method, which inflates a view and appends it in server order. The
 * news-column card only asks the view model for columns, and a separate observer builds the news
 * tabs. The headline switcher shares textSwitchHandler and textSwitchIndex with the visibility
 * callbacks, which pause and resume its rotation.
 */
package com.welronia.general.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welronia.general.common.bean.NavigateBean;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.event.ServiceEditEvent;
import com.welronia.general.common.event.common.BaseActivityEvent;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.util.TextViewStyleUtil;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.common.widget.SpaceItemDecoration;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.NewsClient;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.adapter.HomeTabNavigatorAdapter;
import com.welronia.general.commonbiz.adapter.TFragmentPagerAdapter;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnDataVo;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.home.adapter.HomeCommonBannerAdapter;
import com.welronia.general.home.adapter.HomeCountyServiceAdapter;
import com.welronia.general.home.adapter.HomeGuessYouLikeAdapter;
import com.welronia.general.home.adapter.HomeScenarioServiceAdapter;
import com.welronia.general.home.adapter.HomeScenarioServiceItemDecoration;
import com.welronia.general.home.adapter.HomeServiceAdapter;
import com.welronia.general.home.adapter.HomeTopBackgroundBannerAdapter;
import com.welronia.general.home.fragment.HomeAllServiceFragment;
import com.welronia.general.home.fragment.HomeNewsFragment;
import com.welronia.general.home.fragment.globalsearch.GlobalSearchFragment;
import com.welronia.general.home.http.appdynamic.HomeCardChildItemVo;
import com.welronia.general.home.http.appdynamic.HomeCardVo;
import com.welronia.general.home.http.appdynamic.HomeDynamicDataVo;
import com.welronia.general.home.http.vo.HomeTabServiceItemVo;
import com.welronia.general.home.mvvm.ViewModelFactory;
import com.welronia.general.home.mvvm.viewmodel.HomeViewModel;
import com.welronia.general.web.fragment.WebViewLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under the route path so other screens can open it by path; the view model comes from
 * ViewModelFactory via onBindViewModel and onBindViewModelFactory.
 */
@Route(path = "/home/main")
public class HomeMainFragment extends BaseMvvmFragment<HomeViewModel> {
    /**
     * Card style codes compared by string equality against HomeCardVo.getCardStyle() in
     * applyDynamicData; a style not listed here falls back to a web card.
     */
    private static final String CARD_TYPE_WEB = "0";
    private static final String CARD_TYPE_WEATHER_AND_HINT = "1";
    private static final String CARD_TYPE_HOME_BG = "2";
    private static final String CARD_TYPE_CONSTANT_SERVICE = "3";
    private static final String CARD_TYPE_SINGLE_SERVICE = "4";
    private static final String CARD_TYPE_NEWS_SWITCHER = "5";
    private static final String CARD_TYPE_BANNER = "6";
    private static final String CARD_TYPE_SCENARIO_SERVICE = "7";
    private static final String CARD_TYPE_COUNTY_SERVICE = "8";
    private static final String CARD_TYPE_RECOMMEND_SERVICE = "9";
    private static final String CARD_TYPE_SUZHOU_NEWS = "10";

    /**
     * Child item names inside the weather-and-hint card; addWeatherAndHintCard picks which child
     * is the weather entry and which holds the hot search words by exact string match on
     * getName().
     */
    private static final String TAG_WEATHER = "苏州天气";
    private static final String TAG_HOT_HINT = "热词";
    private static final String TAG_TOP_BACKGROUND = "首页背景图";


    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    /**
     * Toolbar background color whose alpha is driven by the scroll offset; read once in initView
     * from R.color.white.
     */
    private int mMaskColor;
    private Banner homeTopBackgroundBanner;
    private LinearLayout homeTopBackgroundBannerContainer;
    private ViewPager viewpager;
    private MagicIndicator magicIndicator;
    private LinearLayout magicIndicatorContainer;
    private SmartRefreshLayout refreshLayout;
    /**
     * Null until a headline card has been built; each headline card replaces it, and the
     * visibility callbacks only touch it when set.
     */
    private Handler textSwitchHandler;
    private TextView searchTxt;
    private RelativeLayout suzhouToutiaoListContainer;

    /**
     * Index of the headline shown in the switcher, written by the rotation handler and read by the
     * switcher's click listener so a tap opens the item currently on screen.
     */
    private int textSwitchIndex = 0;

    /**
     * Reported through isStatusLightMode and kept in step with the status bar mode chosen during
     * scrolling.
     */
    private boolean isStatusBarLightMode = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home page is a root screen, so the swipe-back gesture from the base fragment is
        // turned off.
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isStatusLightMode() {
        return isStatusBarLightMode;
    }

    /**
     * Maps how far the app bar has scrolled to the toolbar's alpha, clamped to 0..255. For example
     * an offset of -100 gives alpha 100, and -300 gives 255. The same value then drives the header
     * tint and status bar mode.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int i = Math.abs(verticalOffset);
            // Equivalent to min(|offset|, 255): the offset is used as-is while it fits in a color
            // channel, otherwise it is capped at fully opaque.
            int title_small_offset = 0xff - i >= 0 ? i : 0xff;

            int title_small_argb = Color.argb(title_small_offset, Color.red(mMaskColor),
                    Color.green(mMaskColor), Color.blue(mMaskColor));
            // Only the alpha changes; the red, green and blue channels stay those of mMaskColor,
            // so the bar fades from transparent to the mask color.
            mToolbar.setBackgroundColor(title_small_argb);

            changeHeaderStyleWhileScroll(title_small_offset);
            changeStatusBarWhileScroll(title_small_offset);
        }
    };

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView(View view) {
        // The mask color must be read before the offset listener is attached, because the listener
        // uses it on the first scroll callback.
        mMaskColor = ContextCompat.getColor(getContext(), R.color.white);
        mToolbar = fd(R.id.mToolbar);
        mAppBarLayout = fd(R.id.mAppBarLayout);
        // Attached once here; the listener also calls the header and status bar helpers, which
        // look views up by id, so it relies on initView having run.
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        homeTopBackgroundBanner = fd(R.id.home_top_background_banner);
        homeTopBackgroundBannerContainer = fd(R.id.home_top_background_banner_container);
        viewpager = fd(R.id.viewpager);
        magicIndicator = fd(R.id.magic_indicator);
        magicIndicatorContainer = fd(R.id.magic_indicator_container);
        refreshLayout = fd(R.id.refreshLayout);
        searchTxt = fd(R.id.searchTxt);
        suzhouToutiaoListContainer = fd(R.id.suzhouToutiaoListContainer);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-to-refresh reloads the whole card list; the spinner is stopped later by the data or
        // error observers, or by onReload.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mViewModel._getHomeDynamicDataList();
            }
        });

        fd(R.id.scanImg).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View v) {
                // Asks for camera access and gets one result per permission. Only a granted result
                // opens the scan page. It does this by building the route's fragment and posting a
                // BaseActivityEvent with code 1001 for the hosting activity to navigate.
                new RxPermissions(HomeMainFragment.this)
                        .requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    Log.e("=======", "scanImg click");
                                    ISupportFragment fragment = (ISupportFragment) ARouter.getInstance().build("/home/scan/camera").navigation();
                                    EventBus.getDefault().post(new BaseActivityEvent<>(1001, new NavigateBean("/home/scan/camera", fragment)));

                                } else {
                                    // Denied, including denied permanently, just shows a toast
                                    // asking for camera permission; nothing is opened.
                                    ToastUtil.showToast("请允许相机权限");
                                }
                            }
                        });
                // Sent right after the permission request is subscribed, so the scan click is
                // tracked whether or not the permission is later granted.
                EventProducer.getInstance().produceBehaviorEventClick("home_btn_click", "btn_scan", "0");
            }
        });

        fd(R.id.msgImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherClient.goToMsgList();
                EventProducer.getInstance().produceBehaviorEventClick("home_btn_click", "btn_alert", "0");
            }
        });

        // Sizes the top background container once before the first draw. Then it pushes the card
        // container down so it overlaps the bottom 19dp of the background.
        homeTopBackgroundBannerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                homeTopBackgroundBannerContainer.getLayoutParams().width = ScreenUtils.getScreenWidth();
                // Height is width times 0.581333; on a 1080 px wide screen that is 627 px, keeping
                // the background's aspect ratio.
                homeTopBackgroundBannerContainer.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 0.581333f);
                // getHeight returns the size from the last layout pass, not the parameters just
                // assigned above.
                int bgHeight = homeTopBackgroundBannerContainer.getHeight();
                LinearLayout dynamicContainer = fd(R.id.dynamic_container);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dynamicContainer.getLayoutParams();
                // Top margin puts the card container 19dp above the bottom edge of the background.
                // For example, a 627 px background at 3x density gives a margin of 627 - 57 = 570
                // px.
                layoutParams.setMargins(0, bgHeight - SizeUtils.dp2px(19), 0, 0);
                // 防止重复监听
                homeTopBackgroundBannerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this drawing pass, so the frame is not drawn with the
                // old geometry; the listener has already removed itself, so this runs only once.
                return false;
            }

        });

        searchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened on whatever activity is currently on top, cast to BaseActivity, rather
                // than on this fragment's own activity.
                GlobalSearchFragment.start((BaseActivity) App.getInstance().getTopActivity());
                EventProducer.getInstance().produceBehaviorEventClick("home_btn_click", "btn_search", "0");
            }
        });
    }


    private void initTab(List<NewsColumnItemVo> newsColumnItemVoList) {
        // Nothing is shown or rebuilt for an empty or null column list; the views keep whatever
        // visibility applyDynamicData gave them.
        if (CollectionUtils.isEmpty(newsColumnItemVoList)) {
            return;
        }
        suzhouToutiaoListContainer.setVisibility(View.VISIBLE);
        viewpager.setVisibility(View.VISIBLE);
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < newsColumnItemVoList.size(); i++) {
            NewsColumnItemVo newsColumnItemVo = newsColumnItemVoList.get(i);
            // One news fragment per column, in server order. Each gets the shared refresh layout,
            // and titles stay index-aligned with fragments so tab i shows page i.
            fragments.add(HomeNewsFragment.newInstance(newsColumnItemVo.getColumn_id(), refreshLayout));
            titles.add(newsColumnItemVo.getColumn_name());
        }
        TFragmentPagerAdapter adapter = new TFragmentPagerAdapter(getChildFragmentManager(), fragments);

        viewpager.removeAllViews();
        // The offscreen limit equals the column count, so every news page stays alive once created
        // and switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(titles.size());
        viewpager.setAdapter(adapter);

        // A single column needs no tab strip, so the indicator row is hidden; with two or more it
        // is shown.
        magicIndicatorContainer.setVisibility(1 == newsColumnItemVoList.size() ? View.GONE : View.VISIBLE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new HomeTabNavigatorAdapter(titles, viewpager, 3, 19));
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.setSmoothScroll(true);

        // Links the indicator to the pager so swipes move the tab highlight and tab taps are
        // routed through the navigator adapter to the pager.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    public void initData() {
        // The first load; results arrive through the observers registered in initViewObservable.
        mViewModel._getHomeDynamicDataList();
    }

    private void changeHeaderStyleWhileScroll(int smallOffset) {
        // Views are looked up on every scroll callback. The icon images are reset before tinting
        // so each call starts from the original drawables.
        View headLayout = fd(R.id.header_layout);
        ImageView msgImg = fd(R.id.msgImg);
        ImageView scanImg = fd(R.id.scanImg);
        msgImg.setImageResource(R.drawable.msg_icon);
        scanImg.setImageResource(R.drawable.scan_code_icon);
        // Above alpha 150 of 255 the toolbar is mostly opaque, so header text and icons switch to
        // the primary text color; at 150 or below they stay white over the background image.
        if (smallOffset > 150) {
            TextViewStyleUtil.travelToChangeColor(headLayout, ContextCompat
                    .getColor(getContext(), R.color.textColorPrimary));
            AHHelper.getTintDrawable(
                    msgImg.getDrawable()
                    , ContextCompat.getColor(getContext(), R.color.textColorPrimary),
                    true);
            AHHelper.getTintDrawable(
                    scanImg.getDrawable()
                    , ContextCompat.getColor(getContext(), R.color.textColorPrimary),
                    true);
        } else {
            TextViewStyleUtil.travelToChangeColor(headLayout, ContextCompat.getColor(getContext(), R.color.white));
            AHHelper.getTintDrawable(
                    msgImg.getDrawable()
                    , ContextCompat.getColor(getContext(), R.color.white),
                    true);
            AHHelper.getTintDrawable(
                    scanImg.getDrawable()
                    , ContextCompat.getColor(getContext(), R.color.white),
                    true);
        }
    }

    private void changeStatusBarWhileScroll(int smallOffset) {
        // Uses the same 150 threshold as the header tint, so status bar icons turn dark exactly
        // when the header text does; the flag is updated first so isStatusLightMode agrees with
        // the window.
        if (smallOffset > 150) {
            isStatusBarLightMode = false;
            StatusBarUtils.setDarkMode(getActivity().getWindow());
        } else {
            isStatusBarLightMode = true;
            StatusBarUtils.setLightMode(getActivity().getWindow());
        }
    }

    @Override
    protected Class<HomeViewModel> onBindViewModel() {
        return HomeViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        // The factory is a shared instance built from the application object, so the view model
        // can be created with dependencies a no-argument constructor cannot supply.
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getErrorStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the network-failure code stops the refresh spinner; other error codes leave
                // it running here.
                if (integer.equals(ERROR_FAILED_NETWORK)) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // A failed card load stops the spinner and shows the error view.
        mViewModel.getHomeErrorListData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                refreshLayout.finishRefresh();
                showErrorView();
            }
        });
        mViewModel.getHomeDynamicDataList().observe(this, new Observer<HomeDynamicDataVo>() {
            @Override
            public void onChanged(final HomeDynamicDataVo homeDynamicDataVo) {
                // Refresh is stopped before the cards are rebuilt, and both steps are posted to
                // the UI thread because they change views.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Every delivery rebuilds the whole card list from scratch; see
                        // applyDynamicData.
                        applyDynamicData(homeDynamicDataVo.getItems());
                    }
                });

            }
        });

        // Fires after addSuzhouNewsCard requests the columns, and builds the news tabs under the
        // card list.
        mViewModel.getHomeNewsColumnData().observe(this, new Observer<NewsColumnDataVo>() {
            @Override
            public void onChanged(NewsColumnDataVo newsColumnDataVo) {
                initTab(newsColumnDataVo.getListData());
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Pending messages are cleared before scheduling, so returning to the page never starts a
        // second rotation loop; the next headline change comes 5 seconds later.
        if (textSwitchHandler != null) {
            textSwitchHandler.removeCallbacksAndMessages(null);
            textSwitchHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        }
        // Page-enter tracking is sent on every visibility gain, with or without a headline card.
        EventProducer.getInstance().produceBehaviorEventInOrLeave("load", "服务", "/home/main", "home_page_load");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (textSwitchHandler != null) {
            // Stops the headline rotation while hidden; it resumes in onSupportVisible.
            textSwitchHandler.removeCallbacksAndMessages(null);
        }
        EventProducer.getInstance().produceBehaviorEventInOrLeave("quit", "服务", "/home/main", "home_quit");
    }

    @Override
    public void onRevisible() {
        // Advances the search box to the next stored hot hint each time the page is shown again;
        // the null check covers a call before initView.
        if (this.searchTxt != null) {
            this.searchTxt.setHint(NewsClient.getNextHotHint(true));
        }
    }

    @Override
    protected void onReload(View v) {
        super.onReload(v);
        // Only stops the refresh spinner after the base reload handling; it does not request data
        // itself.
        refreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceEditEvent serviceEditEvent) {
        mViewModel._getHomeDynamicDataList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // 收到登录事件后，刷新首页列表
        mViewModel._getHomeDynamicDataList();
    }

    private void applyDynamicData(List<HomeCardVo> homeCardVoList) {
        List<String> cardTypeList = new ArrayList<>();
        // Hot hints are cleared before rebuilding so a reload without a hint card leaves none from
        // the previous load.
        NewsClient.clearHotHints();
        LinearLayout dynamicContainer = fd(R.id.dynamic_container);
        // All dynamic cards are removed first, so each load replaces the previous layout instead
        // of appending to it.
        dynamicContainer.removeAllViews();
        // An empty or null list returns here, before the news-visibility check below, so the news
        // pager keeps its previous visibility.
        if (CollectionUtils.isEmpty(homeCardVoList)) {
            return;
        }
        for (int i = 0; i < homeCardVoList.size(); i++) {
            final HomeCardVo homeCardVo = homeCardVoList.get(i);
            // Cards with an empty style are skipped entirely: not built, and not recorded in
            // cardTypeList.
            if (TextUtils.isEmpty(homeCardVo.getCardStyle())) {
                continue;
            }
            // Recorded only to check, after the loop, whether a news-column card was present.
            cardTypeList.add(homeCardVoList.get(i).getCardStyle());
            switch (homeCardVoList.get(i).getCardStyle()) {
                case CARD_TYPE_WEB:
                    addWebCard(homeCardVo);
                    break;
                case CARD_TYPE_WEATHER_AND_HINT:
                    addWeatherAndHintCard(homeCardVo);
                    break;
                case CARD_TYPE_HOME_BG:
                    addHomeBackgroundCard(homeCardVo);
                    break;
                case CARD_TYPE_CONSTANT_SERVICE:
                    addConstantServiceCard(homeCardVo);
                    break;
                case CARD_TYPE_SINGLE_SERVICE:
                    addSingleServiceCard(homeCardVo);
                    break;
                case CARD_TYPE_NEWS_SWITCHER:
                    addSuzhouHeadNewsCard(homeCardVo);
                    break;
                case CARD_TYPE_BANNER:
                    addBannerCard(homeCardVo);
                    break;
                case CARD_TYPE_SCENARIO_SERVICE:
                    addScenarioServiceCard(homeCardVo);
                    break;
                case CARD_TYPE_COUNTY_SERVICE:
                    addCountyServiceCard(homeCardVo);
                    break;
                case CARD_TYPE_RECOMMEND_SERVICE:
                    addRecommendServiceCard(homeCardVo);
                    break;
                case CARD_TYPE_SUZHOU_NEWS:
                    addSuzhouNewsCard(homeCardVo);
                    break;
                // Unknown style codes are logged and rendered as a web card, so a new server-side
                // style still shows as its web page.
                default:
                    Log.e(getTag(), "defaultCardStyle");
                    addWebCard(homeCardVo);
                    break;
            }
        }

        /* 如果没有苏州头条，则隐藏其 viewPager 及其Tab 容器 */
        if (!cardTypeList.contains(CARD_TYPE_SUZHOU_NEWS)) {
            // Hides the news section without a news-column card. A previously built pager would
            // otherwise remain visible after a reload that dropped the card.
            suzhouToutiaoListContainer.setVisibility(View.GONE);
            magicIndicatorContainer.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);
        }
    }

    /**
     * 加载H5
     */
    private void addWebCard(HomeCardVo homeCardVo) {
        // Inflated with no parent, so the layout root's own parameters are not applied; the web
        // view's width and height are set explicitly below.
        View view = View.inflate(mContext, R.layout.home_web_container_layout, null);
        int containerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        // Width is the screen minus 30dp of margin, and height is width times the card's ratio
        // (1.0f is passed as the fallback). For example, on a 1080 px screen at 3x density, width
        // 990 and ratio 0.5 give height 495 px.
        int containerHeight = (int) (containerWidth * homeCardVo.getFloatRatio(1.0f));
        WebViewLayout webViewLayout = view.findViewById(R.id.webviewLayout);
        webViewLayout.getLayoutParams().width = containerWidth;
        webViewLayout.getLayoutParams().height = containerHeight;
        ((LinearLayout) fd(R.id.dynamic_container)).addView(view);
        // The view is added to the container before the URL is loaded.
        webViewLayout.loadUrl(homeCardVo.getDataSourceUrl());
    }

    /**
     * 加载天气、热词
     */
    private void addWeatherAndHintCard(HomeCardVo homeCardVo) {
        // The weather and hint views are fixed parts of the header found by id, not inflated. An
        // empty card list leaves their previous content in place.
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        for (int i = 0; i < homeCardVo.getList().size(); i++) {
            if (TAG_WEATHER.equals(homeCardVo.getList().get(i).getName())) {
                final String pageRouter = homeCardVo.getList().get(i).getPageRouter();
                final String pageParams = homeCardVo.getList().get(i).getPageParams();
                ((TextView) fd(R.id.tvTemperature)).setText(homeCardVo.getList().get(i).getRemark().replace("°", "℃"));
                // Router and parameters are copied into finals so the click opens the page this
                // weather item named when the card was built.
                fd(R.id.weatherContainer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouterDispatcher.dispatchToOpenPage(pageRouter, pageParams);
                        EventProducer.getInstance().produceBehaviorEventClick("home_btn_click", "btn_weather", "0");
                    }
                });
            } else if (TAG_HOT_HINT.equals(homeCardVo.getList().get(i).getName())) {

                // An empty hint list returns from the whole method, not just this item, so any
                // children after it are not processed.
                if (CollectionUtils.isEmpty(homeCardVo.getList().get(i).getList())) {
                    return;
                }
                // Stores the new words in NewsClient, then shows the next hint at once;
                // onRevisible later advances through the same stored list.
                NewsClient.saveHotHints(homeCardVo.getList().get(i).getList());
                this.searchTxt.setHint(NewsClient.getNextHotHint(true));
            }

        }
    }

    /**
     * 加载主页背景图
     */
    private void addHomeBackgroundCard(HomeCardVo homeCardVo) {

        // Resizes the header background to the card's ratio, with 0.581333 passed as the fallback.
        // This overrides the size set by the pre-draw listener in initListener.
        homeTopBackgroundBannerContainer.getLayoutParams().width = ScreenUtils.getScreenWidth();
        homeTopBackgroundBannerContainer.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * homeCardVo.getFloatRatio(0.581333f));
        // Registers another one-shot pre-draw pass so the card container's top margin follows the
        // new background height, 19dp of overlap as before.
        homeTopBackgroundBannerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int bgHeight = homeTopBackgroundBannerContainer.getHeight();
                LinearLayout dynamicContainer = fd(R.id.dynamic_container);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dynamicContainer.getLayoutParams();
                layoutParams.setMargins(0, bgHeight - SizeUtils.dp2px(19), 0, 0);
                // 防止重复监听
                homeTopBackgroundBannerContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }

        });
        // The size and margin are applied even when there are no images; only the banner setup is
        // skipped.
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        // The banner swipes horizontally and accepts touch input, then start() begins its
        // automatic paging.
        homeTopBackgroundBanner.setAdapter(new HomeTopBackgroundBannerAdapter(mContext, homeCardVo.getList()))
                .setOrientation(Banner.HORIZONTAL)
                .setUserInputEnabled(true);
        homeTopBackgroundBanner.start();
    }

    /**
     * 加载固定服务入口
     */
    private void addConstantServiceCard(HomeCardVo homeCardVo) {
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        // All items go into one inflated row container, which is added to the card list only after
        // every item is built.
        View containerView = View.inflate(mContext, R.layout.home_dynamic_function_container_layout, null);
        LinearLayout containerLayout = containerView.findViewById(R.id.rootContainer);
        for (int i = 0; i < homeCardVo.getList().size(); i++) {
            HomeCardChildItemVo cardChildItemVo = homeCardVo.getList().get(i);
            final String pageRouter = cardChildItemVo.getPageRouter();
            final String pageParams = cardChildItemVo.getPageParams();
            View item = View.inflate(mContext, R.layout.home_dynamic_function_item, null);
            ImageView itemImage = item.findViewById(R.id.item_image);
            ImageLoaderClient.display(itemImage, cardChildItemVo.getIconUrl(), R.drawable.img_default);
            TextView textView = item.findViewById(R.id.item_name);
            textView.setText(cardChildItemVo.getName());
            // Each item has weight 1, so items share the container's space equally along its
            // orientation; for example four items each get a quarter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            item.setLayoutParams(layoutParams);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouterDispatcher.dispatchToOpenPage(pageRouter, pageParams);
                    EventProducer.getInstance().produceBehaviorEventClick("home_btn_click", "btn_constant_service", "0");
                }
            });
            containerLayout.addView(item);
        }

        ((LinearLayout) fd(R.id.dynamic_container)).addView(containerView);
    }

    /**
     * 加载单个服务列表
     */
    private void addSingleServiceCard(HomeCardVo homeCardVo) {
        // An empty list adds no view at all; otherwise a grid is built whose last cell is always a
        // "more" entry.
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        View view = View.inflate(mContext, R.layout.home_hot_service_layout, null);
        ((LinearLayout) fd(R.id.dynamic_container)).addView(view);
        RecyclerView mRecyclerView = view.findViewById(R.id.serviceRecycler);
        // Five columns with SpaceItemDecoration(20, 5); for example 7 services plus the "more"
        // entry give 8 cells, filling one row of 5 and a second row of 3.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(20, 5));
        mRecyclerView.setHasFixedSize(true);
        HomeServiceAdapter mAdapter = new HomeServiceAdapter(R.layout.home_service_item);
        mAdapter.addChildClickViewIds(R.id.service_layout);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The adapter's data is the list built below, so position i maps directly to a
                // HomeTabServiceItemVo.
                HomeTabServiceItemVo serviceItemVo = (HomeTabServiceItemVo) baseQuickAdapter.getData().get(i);

                // 普通服务：上报行为并打开页面；“更多”：打开全部服务
                if (!serviceItemVo.isMore()) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", serviceItemVo.getId());
                    hashMap.put("typeId", serviceItemVo.getTypeId());
                    hashMap.put("typeName", serviceItemVo.getTypeName());
                    hashMap.put("name", serviceItemVo.getName());
                    hashMap.put("iconUrl", serviceItemVo.getIconUrl());
                    hashMap.put("linkUrl", serviceItemVo.getLinkUrl());
                    hashMap.put("hasHead", serviceItemVo.isShowHeader());
                    hashMap.put("pageRouter", serviceItemVo.getPageRouter());
                    hashMap.put("pageParams", serviceItemVo.getPageParams());
                    hashMap.put("realname", serviceItemVo.getRealname());
                    hashMap.put("recomStrength", serviceItemVo.getRecomStrength());
                    // Reports the tapped service's fields to the view model as a string map before
                    // opening its page. The realname entry is "1" or "0", set from isNeedRealName
                    // when the list was built.
                    mViewModel._getServiceBehaviorResult(hashMap);


                    PageRouterDispatcher.dispatchToOpenPage(serviceItemVo.getPageRouter(), serviceItemVo.getPageParams());
                    EventProducer.getInstance().produceBehaviorEventClick("home_btn_click", "btn_single_service", "0");

                } else {
                    // The "more" cell opens the all-services screen on this fragment's activity.
                    HomeAllServiceFragment.start((BaseActivity) getActivity());
                    EventProducer.getInstance().produceBehaviorEventClick("home_btn_click", "btn_single_service", "0");
                }

            }
        });

        List<HomeCardChildItemVo> homeCardChildItemVoList = homeCardVo.getList();
        List<HomeTabServiceItemVo> homeTabServiceItemVos = new ArrayList<>();
        // Always true here because the empty case returned earlier, so the trailing "more" entry
        // is always appended.
        if (homeCardChildItemVoList.size() > 0) {
            for (int j = 0, size = homeCardChildItemVoList.size(); j < size; j++) {
                HomeTabServiceItemVo serviceItemVo = new HomeTabServiceItemVo();
                serviceItemVo.setId(homeCardChildItemVoList.get(j).getId());
                serviceItemVo.setIconUrl(homeCardChildItemVoList.get(j).getIconUrl());
                serviceItemVo.setLinkUrl(homeCardChildItemVoList.get(j).getLinkUrl());
                serviceItemVo.setName(homeCardChildItemVoList.get(j).getName());
                serviceItemVo.setShowHeader(homeCardChildItemVoList.get(j).getHasHead());
                serviceItemVo.setTypeId(homeCardChildItemVoList.get(j).getTypeId());
                serviceItemVo.setTypeName(homeCardChildItemVoList.get(j).getTypeName());
                serviceItemVo.setPageRouter(homeCardChildItemVoList.get(j).getPageRouter());
                serviceItemVo.setPageParams(homeCardChildItemVoList.get(j).getPageParams());
                if (homeCardChildItemVoList.get(j).isNeedRealName()) {
                    serviceItemVo.setRealname("1");
                } else {
                    serviceItemVo.setRealname("0");
                }
                serviceItemVo.setRecomStrength(homeCardChildItemVoList.get(j).getRecomStrength());
                serviceItemVo.setMore(false);
                homeTabServiceItemVos.add(serviceItemVo);
            }
            // The "more" entry carries only the more flag and no id, name or icon; the click
            // handler relies on that flag to tell it apart.
            HomeTabServiceItemVo serviceItemVo = new HomeTabServiceItemVo();
            serviceItemVo.setMore(true);
            homeTabServiceItemVos.add(serviceItemVo);
        }
        mAdapter.setNewData(homeTabServiceItemVos);
    }

    /**
     * 加载苏州头条
     */
    private void addSuzhouHeadNewsCard(final HomeCardVo homeCardVo) {
        // Stops any rotation from a previous headline card before the list check, so an empty new
        // card still silences the old one.
        if (textSwitchHandler != null) {
            textSwitchHandler.removeCallbacksAndMessages(null);
        }
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        // Copied so later clicks read a fixed snapshot of the headlines, indexed by
        // textSwitchIndex.
        final List<HomeCardChildItemVo> homeCardChildItemVoList = new ArrayList<>(homeCardVo.getList());
        final View view = View.inflate(mContext, R.layout.home_headline_news_layout, null);
        ((LinearLayout) fd(R.id.dynamic_container)).addView(view);
        ((TextSwitcher) view.findViewById(R.id.textSwitcher)).setFactory(new ViewSwitcher.ViewFactory() {
            // Each view the switcher alternates between is a single-line, ellipsized, 15sp
            // dark-gray text.
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(15);
                tv.setTextColor(Color.parseColor("#333333"));
                return tv;
            }
        });
        // Titles are kept index-aligned with homeCardChildItemVoList, so texts[i] and item i refer
        // to the same headline.
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < homeCardChildItemVoList.size(); i++) {
            texts.add(homeCardChildItemVoList.get(i).getTitle());
        }
        // 新列表从第一条开始显示
        textSwitchIndex = 0;
        ((TextSwitcher) view.findViewById(R.id.textSwitcher)).setText(texts.get(0));

        // Replaces the previous handler. Rotation starts here when the page is already shown, else on
        // the next onSupportVisible call.
        textSwitchHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void dispatchMessage(@NonNull Message msg) {
                super.dispatchMessage(msg);
                // Pre-increments, then wraps: with three headlines the index goes 0, 1, 2, 0. The
                // new value is stored in the field that the click listener reads.
                textSwitchIndex = ++textSwitchIndex % texts.size();
                ((TextSwitcher) view.findViewById(R.id.textSwitcher)).setText(texts.get(textSwitchIndex));
                // Each message schedules the next one 5 seconds later, so one message keeps the
                // rotation running until removeCallbacksAndMessages is called.
                textSwitchHandler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        };
        // Only the first message is scheduled here, and only while the page is visible.
        if (isSupportVisible()) {
            textSwitchHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        }


        view.findViewById(R.id.toutiaoImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the headline icon collapses the app bar with animation, scrolling the
                // page toward the news section.
                mAppBarLayout.setExpanded(false, true);
            }
        });

        view.findViewById(R.id.textSwitcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the headline currently shown, using the shared index; items with an empty
                // content URL ignore the tap and are not tracked.
                if (!TextUtils.isEmpty(homeCardChildItemVoList.get(textSwitchIndex).getContent_url())) {
                    LauncherClient.goToNewsDetailWebView(
                            homeCardChildItemVoList.get(textSwitchIndex).getContent_url(),
                            homeCardChildItemVoList.get(textSwitchIndex).getNewsId(),
                            homeCardChildItemVoList.get(textSwitchIndex).getTitle(),
                            true
                    );
                    EventProducer.getInstance().produceBehaviorEventClick("home_rolling_click", "home_rolling", "0");
                }
            }
        });
    }

    /**
     * 加载自定义Banner
     */
    private void addBannerCard(HomeCardVo homeCardVo) {
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        View view = View.inflate(mContext, R.layout.home_ad_banner_layout, null);
        ((LinearLayout) fd(R.id.dynamic_container)).addView(view);
        // Banner is the screen width minus 30dp, with a height one quarter of that. On a 1080 px
        // screen at 3x density that is 990 by 247 px.
        int headerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        int headerHeight = headerWidth / 4;
        Banner mBanner = view.findViewById(R.id.home_banner);
        mBanner.getLayoutParams().height = headerHeight;
        mBanner.getLayoutParams().width = headerWidth;
        mBanner.setIndicatorWidth(SizeUtils.dp2px(5), SizeUtils.dp2px(5));

        // The banner swipes horizontally, shows circle page dots and accepts touch input; start()
        // begins automatic paging.
        mBanner.setAdapter(new HomeCommonBannerAdapter(mContext, homeCardVo.getList()))
                .setOrientation(Banner.HORIZONTAL)
                .setIndicator(new CircleIndicator(getContext()))
                .setUserInputEnabled(true);
        mBanner.start();
    }

    /**
     * 加载场景服务
     */
    private void addScenarioServiceCard(HomeCardVo homeCardVo) {
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }

        List<HomeCardChildItemVo> homeCardChildItemVoList = homeCardVo.getList();
        View view = View.inflate(mContext, R.layout.home_dynamic_scenario_service_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.scenario_service_recyclerview);
        // Scenario services use a two-column grid with HomeScenarioServiceItemDecoration(10)
        // spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        recyclerView.addItemDecoration(new HomeScenarioServiceItemDecoration(10));
        recyclerView.setHasFixedSize(true);

        HomeScenarioServiceAdapter homeScenarioServiceAdapter = new HomeScenarioServiceAdapter(R.layout.home_dynamic_scenario_service_item);
        recyclerView.setAdapter(homeScenarioServiceAdapter);
        ((LinearLayout) fd(R.id.dynamic_container)).addView(view);
        homeScenarioServiceAdapter.setNewData(homeCardChildItemVoList);
    }

    /**
     * 加载区县服务
     */
    private void addCountyServiceCard(HomeCardVo homeCardVo) {
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        List<HomeCardChildItemVo> homeCardChildItemVoList = homeCardVo.getList();
        View view = View.inflate(mContext, R.layout.home_dynamic_county_service_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.countyServiceRecyclerView);
        // County services use a four-column grid with no added item spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setHasFixedSize(true);
        HomeCountyServiceAdapter homeCountyServiceAdapter = new HomeCountyServiceAdapter(R.layout.home_dynamic_county_service_item);
        recyclerView.setAdapter(homeCountyServiceAdapter);
        ((LinearLayout) fd(R.id.dynamic_container)).addView(view);
        homeCountyServiceAdapter.setNewData(homeCardChildItemVoList);
    }

    /**
     * 加载猜你喜欢
     */
    private void addRecommendServiceCard(HomeCardVo homeCardVo) {
        if (CollectionUtils.isEmpty(homeCardVo.getList())) {
            return;
        }
        // Copies the children before handing them to the three-column recommendation grid.
        List<HomeCardChildItemVo> homeCardChildItemVoList = new ArrayList<>(homeCardVo.getList());
        View view = View.inflate(mContext, R.layout.home_dynamic_guess_u_like_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.guessYouLikeRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setHasFixedSize(true);
        HomeGuessYouLikeAdapter homeGuessYouLikeAdapter = new HomeGuessYouLikeAdapter(R.layout.home_dynamic_guess_u_like_item);
        recyclerView.setAdapter(homeGuessYouLikeAdapter);
        ((LinearLayout) fd(R.id.dynamic_container)).addView(view);
        homeGuessYouLikeAdapter.setNewData(homeCardChildItemVoList);
    }

    /**
     * 加载苏州头条列表
     */
    private void addSuzhouNewsCard(HomeCardVo homeCardVo) {
        // Adds no view of its own; it asks the view model for the news columns. The news-column
        // observer then builds the tabs, and applyDynamicData leaves the section visible because
        // this card's style was recorded.
        this.mViewModel._getHomeNewsColumnList();
    }

    /**
     * 删除 lastPosition 之后多余的子View
     */
    private void removeRedundantViews(int lastPosition) {
        // Keeps children 0 to lastPosition and removes the rest; for example with 6 children and
        // lastPosition 3, two views are removed starting at index 4. Nothing happens when there
        // are lastPosition + 1 children or fewer.
        if (((LinearLayout) fd(R.id.dynamic_container)).getChildCount() > lastPosition + 1) {
            ((LinearLayout) fd(R.id.dynamic_container)).removeViews(lastPosition + 1
                    , ((LinearLayout) fd(R.id.dynamic_container)).getChildCount() - (lastPosition + 1));
        }
    }

}

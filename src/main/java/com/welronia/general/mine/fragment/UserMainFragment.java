/*
 * Builds the account screen: a header with the signed-in user's avatar, nickname and real-name
 * state, plus three server-driven sections (licence cards, property tiles and bottom action rows),
 * all rebuilt from one MineLicenceAndPropertyVo. refresh() asks the view model for user info (only
 * when logged in) and for the section data. The LiveData observers cache each result, user info
 * through UserClient and section data through SharedPreferenUtil, and then rebind the views. On an
 * error status the cached section data is rebound if there is any; otherwise the error view is
 * shown. Clicks gate navigation behind checkLogin, and for action rows also behind a real-name
 * check, before PageRouterDispatcher opens the target. Login and real-name EventBus events re-read
 * the header from the UserClient cache.
 */
package com.welronia.general.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welronia.general.common.event.AuthRealNameEvent;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.setting.UserSettingFragment;
import com.welronia.general.mine.http.vo.LicenceCardItemVo;
import com.welronia.general.mine.http.vo.MineBottomActionItemVo;
import com.welronia.general.mine.http.vo.MineLicenceAndPropertyVo;
import com.welronia.general.mine.http.vo.PropertyPackageItemVo;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户主页面
 */
@Route(path = "/user/main")
public class UserMainFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Header avatar; a tap opens the personal info page, but only after checkLogin succeeds.
     */
    private ImageView mHeadIconImageView;

    private TextView mTvName;
    /**
     * Reads "已实名" when the cached user is verified and "去实名" otherwise; its container
     * tvAuthStateContanier is visible only while logged in.
     */
    private TextView mTvAuthState;
    /**
     * Shown only for a logged-in user who is not yet verified, as a prompt to go through the
     * real-name flow.
     */
    private ImageView goAuthArrow;
    private LinearLayout tvAuthStateContanier;
    /**
     * Pull-to-refresh wrapper; its listener re-runs refresh().
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Licence cards plus the trailing "more" card; cleared and refilled on every bind of section
     * data.
     */
    private LinearLayout licenseListContainer;
    /**
     * Property tiles, one grid cell per item; cleared and refilled on every bind.
     */
    private GridLayout propertyListContainer;
    /**
     * Bottom action rows; cleared and refilled on every bind.
     */
    private LinearLayout actionListContainer;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_main;
    }

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置禁止侧滑关闭
        setSwipeBackEnable(false);
    }

    /**
     * The header is rebound from the UserClient cache every time this page becomes visible. Edits
     * saved on other screens therefore show up without a new request. A "load" tracking event is
     * paired with the "quit" event sent on becoming invisible.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        bindUserInfoViewData();

        //统计行为事件
        EventProducer.getInstance().produceBehaviorEventInOrLeave("load", "我的",
                "/user/main", "center_page_load");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        //统计行为事件
        EventProducer.getInstance().produceBehaviorEventInOrLeave("quit", "我的",
                "/user/main", "center_quit");
    }

    @Override
    protected boolean lazyEnable() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isStatusLightMode() {
        return false;
    }

    @Override
    protected Class<UserViewModel> onBindViewModel() {
        return UserViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected void initViewObservable() {

        // saveUserPersonalInfo must run before the bind, because bindUserInfoViewData reads from
        // the UserClient cache and not from this callback's argument.
        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {
                //保存用户基本信息到内存中或本地
                UserClient.saveUserPersonalInfo(userInfoVo);
                //更新界面
                bindUserInfoViewData();
            }
        });

        // The result is persisted before binding so that a later error status can fall back to
        // this copy.
        mViewModel.getLicenseAndPropertyEvent().observe(this, new Observer<MineLicenceAndPropertyVo>() {
            @Override
            public void onChanged(MineLicenceAndPropertyVo mineLicenceAndPropertyVo) {
                //保存
                SharedPreferenUtil.getInstance().put(mineLicenceAndPropertyVo);
                //更新界面，证照、产权与个人主页固定的部分
                bindLicenseAndPropertyAndActionViewData(mineLicenceAndPropertyVo);
            }
        });

        // The Integer status value itself is not inspected. Any error event falls back to the last
        // persisted section data, and the error view is shown only when nothing has ever been
        // saved.
        mViewModel.getErrorStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                MineLicenceAndPropertyVo licenceAndPropertyVo = SharedPreferenUtil.getInstance().getObject(MineLicenceAndPropertyVo.class);
                if (licenceAndPropertyVo == null) {
                    showErrorView();
                } else {
                    bindLicenseAndPropertyAndActionViewData(licenceAndPropertyVo);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        refreshLayout = fd(R.id.refreshLayout);
        mHeadIconImageView = view.findViewById(R.id.headIcon);
        mTvName = view.findViewById(R.id.tvName);
        mTvAuthState = view.findViewById(R.id.tvAuthState);
        goAuthArrow = view.findViewById(R.id.goAuthArrow);
        tvAuthStateContanier = view.findViewById(R.id.tvAuthStateContanier);
        licenseListContainer = fd(R.id.licenseListContainer);
        propertyListContainer = fd(R.id.propertyListContainer);
        actionListContainer = fd(R.id.actionListContainer);
    }

    @Override
    public void initData() {
        // The success state is shown at once, so the page layout is visible while the requests
        // from refresh() are still running.
        mBaseLoadService.showSuccess();
        refresh();
    }

    /**
     * User info is fetched only for a logged-in user, using the stored access token. The section
     * list is requested in every case, because guests see it too. Results arrive through the
     * observers set up in initViewObservable.
     */
    public void refresh() {
        if (UserClient.isLogin()) {
            //获取用户信息
            mViewModel._getUserInfo(UserClient.getAccessToken());
        }

        //获取证照列表
        mViewModel.getMineLicenseAndPropertyList();
    }

    @Override
    public void initListener() {
        super.initListener();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(300) closes the spinner after a fixed 300 ms delay, independent of
                // when the requests started by refresh() actually complete.
                refreshLayout.finishRefresh(300);
                refresh();
            }
        });

        //设置按钮点击
        fd(R.id.setting).setOnClickListener(v -> {
            // The cast requires the host activity to be a BaseActivity; any other host throws
            // ClassCastException on this click.
            UserSettingFragment.start((BaseActivity) getActivity());

            //统计行为事件
            EventProducer.getInstance().produceBehaviorEventClick("center_btn_click", "btn_setting", "0");
        });

        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name triggers the login flow when logged out. Once login succeeds,
                // user info is re-fetched, and the getUserInfo observer then rebinds the header.
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        mViewModel._getUserInfo(UserClient.getAccessToken());
                    }
                });
            }
        });

        mHeadIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        navigateTo("/user/personal/info/main");
                    }
                });

                //统计行为事件
                EventProducer.getInstance().produceBehaviorEventClick("center_btn_click", "btn_avatar", "0");
            }
        });

        fd(R.id.tvAuthStateContanier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success callback is empty, so this tap only starts UserClient's real-name
                // check. The header is updated later through the AuthRealNameEvent subscriber.
                UserClient.checkUserAuthState(new UserClient.AuthStateCallBack() {
                    @Override
                    public void authSuccess() {
                    }
                });

                //统计行为事件
                EventProducer.getInstance().produceBehaviorEventClick("center_btn_click", "btn_realname", "0");
            }
        });
    }

    /**
     * Reads only the cached UserInfoVo, never the network. When logged in, the avatar is reloaded
     * only if a URL is set, so an empty avatar leaves the current image in place. An empty
     * nickname shows "未设置昵称". When logged out, the default head icon and the "点击登录" prompt are
     * shown, and the whole real-name row is hidden.
     */
    private void bindUserInfoViewData() {
        UserInfoVo entity = UserClient.getUserPersonalInfo();
        if (UserClient.isLogin()) {
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                ImageLoaderClient.display(mHeadIconImageView, entity.getAvatar(),
                        R.drawable.user_head_icon);
            }
            mTvName.setText(TextUtils.isEmpty(entity.getNickName()) ? "未设置昵称" : entity.getNickName());
            tvAuthStateContanier.setVisibility(View.VISIBLE);
            if (entity.isAuthPass()) {
                mTvAuthState.setText("已实名");
                goAuthArrow.setVisibility(View.GONE);
            } else {
                mTvAuthState.setText("去实名");
                goAuthArrow.setVisibility(View.VISIBLE);
            }
        } else {
            mHeadIconImageView.setImageResource(R.drawable.user_head_icon);
            mTvName.setText("点击登录");
            tvAuthStateContanier.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the response into the licence, property and action lists and binds each one into its
     * own container.
     */
    private void bindLicenseAndPropertyAndActionViewData(MineLicenceAndPropertyVo mineLicenceAndPropertyVo) {
        List<LicenceCardItemVo> licenseList = mineLicenceAndPropertyVo.getLicense();
        List<PropertyPackageItemVo> packageList = mineLicenceAndPropertyVo.getProperty();
        List<MineBottomActionItemVo> actionList = mineLicenceAndPropertyVo.getMine();
        //证照
        bindLicenseListData(licenseList);
        //产权
        bindPropertyListData(packageList);
        //底部操作项
        bindActionListData(actionList);
    }

    private void bindLicenseListData(List<LicenceCardItemVo> licenseList) {
        // Clearing first keeps repeated binds from stacking duplicate cards. The "more" card is
        // always appended last, so three licences give four children and an empty list still gives
        // one.
        licenseListContainer.removeAllViews();
        for (final LicenceCardItemVo cardItemVo : licenseList) {
            View itemView = addItemToLicenseListContainer();

            bindLicenseItemViewData(itemView, cardItemVo);
        }

        //增加“更多”
        addMoreLicenseItemToLicenseListContainer();
    }

    /**
     * The view is inflated without a parent and then added without params, so getLayoutParams
     * returns the container's default params. Only their width is overridden afterwards.
     */
    @NonNull
    private View addItemToLicenseListContainer() {
        //动态加载证照View
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_license_in_user_main, null);
        //添加到licenseListContainer中
        licenseListContainer.addView(itemView);
        //修改证照item的宽度
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Card width is screen width minus 75dp. For example, a 1080px-wide screen at density 3
        // gives 1080 − 225 = 855px, which leaves part of the next card visible.
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(75);
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    /**
     * Icon and background load with colour and drawable placeholders. The click runs the login
     * check, and after success opens the card's pageRouter only when it is non-empty. The tracking
     * event is sent on every tap, whether or not login completes.
     */
    private void bindLicenseItemViewData(View itemView, final LicenceCardItemVo cardItemVo) {
        ImageView ivLicenseIcon = itemView.findViewById(R.id.ivLicenseIcon);
        ImageLoaderClient.display(ivLicenseIcon, cardItemVo.getIcon(), R.color.color_999999);
        ImageView ivLicenseBg = itemView.findViewById(R.id.ivLicenseBg);
        ImageLoaderClient.display(ivLicenseBg, cardItemVo.getBackground(), R.drawable.solid_f2f2f2_radius_4dp);
        TextView tvSystemName = itemView.findViewById(R.id.tvSystemName);
        TextView tvLicenseName = itemView.findViewById(R.id.tvLicenseName);
        tvSystemName.setText(cardItemVo.getTitle());
        tvLicenseName.setText(cardItemVo.getSubtitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        //登录成功后根据跳转ID跳转到响应的页面
                        if (!TextUtils.isEmpty(cardItemVo.getPageRouter())) {
                            PageRouterDispatcher.dispatchToOpenPage(cardItemVo.getPageRouter(), cardItemVo.getPageParams());
                        }
                    }
                });

                //统计行为事件
                EventProducer.getInstance().produceBehaviorEventClick("center_btn_click",
                        cardItemVo.getSubtitle(), "0");
            }
        });
    }

    /**
     * 添加更多证照
     */
    private View addMoreLicenseItemToLicenseListContainer() {
        // Sized exactly like the licence cards. After a successful login its click opens the
        // property list through LauncherClient instead of a server-provided router.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_license_more_in_user_main, null);
        licenseListContainer.addView(itemView);
        //修改证照item的宽度
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(75);
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        LauncherClient.goToPropertyList();
                    }
                });

                //统计行为事件
                EventProducer.getInstance().produceBehaviorEventClick("center_btn_click",
                        "更多证照", "0");
            }
        });
        return itemView;
    }

    private void bindPropertyListData(List<PropertyPackageItemVo> propertyList) {
        propertyListContainer.removeAllViews();

        // Each item becomes one grid cell. An odd index turns its divider on, so for four items
        // indices 1 and 3 (the second of each pair) show it, and 0 and 2 hide it.
        for (int index = 0; index < propertyList.size(); index++) {
            //每行最多放2个
            View itemView = addItemToPropertyListContainer();

            final PropertyPackageItemVo itemVo = propertyList.get(index);

            if (index % 2 == 1) {
                //显示分割线
                bindPropertyItemViewData(itemView, true, itemVo);
            } else {
                //不显示分割线
                bindPropertyItemViewData(itemView, false, itemVo);
            }
        }
    }

    @NonNull
    private View addItemToPropertyListContainer() {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_property_in_user_main, null);
        // Placing the view at GridLayout.UNDEFINED lets the grid put each cell in the next free
        // slot. A weight of 1f spreads spare width and height evenly across columns and rows.
        GridLayout.LayoutParams mLayoutParams = new GridLayout.LayoutParams();
        mLayoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED,
                1, 1f);
        mLayoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
        propertyListContainer.addView(itemView, mLayoutParams);
        return itemView;
    }

    private void bindPropertyItemViewData(View itemView, boolean isShowDivider, final PropertyPackageItemVo packageItemVo) {
        View divider = itemView.findViewById(R.id.divider);
        ImageView ivLicenseIcon = itemView.findViewById(R.id.ivPropertyIcon);
        TextView tvPropertyName = itemView.findViewById(R.id.tvPropertyName);
        if (isShowDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // The icon uses a transparent placeholder. The click follows the licence card pattern: a
        // login check, then dispatch only when pageRouter is non-empty, with tracking sent on
        // every tap.
        ImageLoaderClient.display(ivLicenseIcon, packageItemVo.getIcon(), R.color.transparent);
        tvPropertyName.setText(packageItemVo.getTitle());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        //登录成功后根据跳转ID跳转到响应的页面
                        if (!TextUtils.isEmpty(packageItemVo.getPageRouter())) {
                            PageRouterDispatcher.dispatchToOpenPage(packageItemVo.getPageRouter(), packageItemVo.getPageParams());
                        }
                    }
                });

                //统计行为事件
                EventProducer.getInstance().produceBehaviorEventClick("center_btn_click",
                        packageItemVo.getTitle(), "0");
            }
        });
    }

    private void bindActionListData(List<MineBottomActionItemVo> actionList) {
        actionListContainer.removeAllViews();

        for (int index = 0; index < actionList.size(); index++) {
            View itemView = addItemToActionListContainer();

            final MineBottomActionItemVo itemVo = actionList.get(index);

            // Every row except the last shows its bottom line. Three rows draw lines under indices
            // 0 and 1, and a single row draws none.
            if (index != actionList.size() - 1) {
                //显示分割线
                bindActionItemViewData(itemView, true, itemVo);
            } else {
                //不显示分割线
                bindActionItemViewData(itemView, false, itemVo);
            }
        }
    }

    private View addItemToActionListContainer() {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_action_in_user_main, null);
        actionListContainer.addView(itemView);
        return itemView;
    }

    private void bindActionItemViewData(View itemView, boolean isShowBottomDivider, final MineBottomActionItemVo itemVo) {
        TextView tvActionName = itemView.findViewById(R.id.tvActionName);
        tvActionName.setText(itemVo.getTitle());
        View bottomLine = itemView.findViewById(R.id.bottomLine);
        if (isShowBottomDivider) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A login check is required only when the item is flagged with isNeedLogin. Either
                // path then goes through checkUserAuthByNeed, so a row that needs real-name status
                // but not login still gets the real-name check.
                if (itemVo.isNeedLogin()) {
                    UserClient.checkLogin(new UserClient.LoginForCallBack() {
                        @Override
                        public void loginSuccess() {
                            checkUserAuthByNeed(itemVo);
                        }
                    });
                } else {
                    checkUserAuthByNeed(itemVo);
                }

                //统计行为事件
                EventProducer.getInstance().produceBehaviorEventClick("center_btn_click", itemVo.getTitle(), "0");
            }
        });
    }

    private void checkUserAuthByNeed(final MineBottomActionItemVo itemVo) {
        // Rows flagged for real-name status open only from UserClient's authSuccess callback.
        // Other rows dispatch their pageRouter and pageParams straight away.
        if (itemVo.isNeedRealName()) {
            UserClient.checkUserAuthState(new UserClient.AuthStateCallBack() {
                @Override
                public void authSuccess() {
                    PageRouterDispatcher.dispatchToOpenPage(itemVo.getPageRouter(), itemVo.getPageParams());
                }
            });
        } else {
            PageRouterDispatcher.dispatchToOpenPage(itemVo.getPageRouter(), itemVo.getPageParams());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // Rebinds the header immediately for any login state change, including logout. On a
        // successful login, fresh user info is also fetched, and its observer rebinds the header a
        // second time with the new data.
        bindUserInfoViewData();
        if (loginEvent.isLoginSuccess()) {
            //获取用户信息
            mViewModel._getUserInfo(UserClient.getAccessToken());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthRealNameEvent realNameEvent) {
        // Real-name status is read from the UserClient cache, so this rebind shows whatever that
        // cache holds at the moment the event is delivered.
        bindUserInfoViewData();
    }
}

/*
 * Builds the settings page, where each row opens a sub-page or web page or runs an action, and
 * every click also sends a behaviour tracking event. Login state decides whether the logout row,
 * the row setting_container_04 and a divider are shown. That check runs in initView and again in
 * onRevisible, so coming back after logging in, logging out or deleting the account refreshes
 * them. initData creates the CacheUtils that the clear-cache row later reuses. Logout clears the
 * session, posts a LoginEvent on EventBus and then pops the top fragment.
 */
package com.welronia.general.mine.fragment.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.util.CacheUtils;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.eventtracking.EventProducer;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 设置
 */
@Route(path = "/settings/main")
public class UserSettingFragment extends BaseMvvmFragment<UserViewModel> {


    public UserSettingFragment() {
    }

    /**
     * 入口
     */
    public static void start(BaseActivity activity) {
        // Each call builds a fresh instance, so no field state carries over from an earlier visit
        // to this page.
        activity.start(new UserSettingFragment());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "设置";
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
    }


    /*退出登录按钮*/
    private LinearLayout mLogoutContainer;
    /**
     * Kept as a field only so its visibility can follow login state in initView and onRevisible;
     * its click listener is attached through a separate fd lookup in initListener.
     */
    private LinearLayout mSettingContainer04;

    @Override
    protected void initView(View view) {
        mLogoutContainer = fd(R.id.logoutContainer);
        mSettingContainer04 = fd(R.id.setting_container_04);

        // Logged-out users see neither the logout row nor row 04, and the divider goes with them;
        // onRevisible repeats this exact branch.
        if (UserClient.isLogin()) {
            fd(R.id.setting_dynamic_divider).setVisibility(View.VISIBLE);
            mLogoutContainer.setVisibility(View.VISIBLE);
            mSettingContainer04.setVisibility(View.VISIBLE);
        } else {
            fd(R.id.setting_dynamic_divider).setVisibility(View.GONE);
            mLogoutContainer.setVisibility(View.GONE);
            mSettingContainer04.setVisibility(View.GONE);
        }
    }

    /**
     * Created in initData and used by the clear-cache click handler, which would throw a
     * NullPointerException if it ran before initData had set this field.
     */
    private CacheUtils cacheUtils;

    @Override
    public void initData() {
        cacheUtils = new CacheUtils(mContext);
        TextView tv_cachesize = fd(R.id.tv_cachesize);
        // The label shows the string that getGlideCacheSize returns, and the clear-cache handler
        // later passes this same TextView to clearAllCache.
        tv_cachesize.setText(cacheUtils.getGlideCacheSize());
        // Nothing is fetched for this page, so the load-state view switches to content straight
        // away.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
        mLogoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order matters: the session is cleared before the LoginEvent is posted, so
                // EventBus subscribers that check UserClient already see the logged-out state.
                UserClient.logout();
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setLogoutSucess(true);
                EventBus.getDefault().post(loginEvent);

                // The tracking event and the toast below still run after the pop, within the same
                // click.
                UserSettingFragment.this.popTopFragment();
                //行为事件生产，退出登录按钮
                EventProducer.getInstance().produceBehaviorEventClick(
                        "logout_btn_click",
                        "logout_btn",
                        "1");

                ToastUtil.showToast("退出成功");
            }
        });

        fd(R.id.setting_container_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSettingPushFragment.start((BaseActivity) getActivity());

                //行为事件生产，新消息通知按钮
                EventProducer.getInstance().produceBehaviorEventClick(
                        "setting_btn_click",
                        "setting_btn_notice",
                        "0");
            }
        });
        // The account page opens only from loginSuccess inside checkLogin, but the tracking call
        // sits outside that callback, so it fires on every click whatever the login outcome.
        fd(R.id.setting_container_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*账号与安全*/
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        UserSettingAccountFragment.start((BaseActivity) getActivity());
                    }
                });

                //行为事件生产，账号安全按钮
                EventProducer.getInstance().produceBehaviorEventClick(
                        "setting_btn_click",
                        "setting_btn_safe",
                        "0");
            }
        });
        fd(R.id.setting_container_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*字体大小*/
                UserFontChangeFragment.start((BaseActivity) getActivity());

                //行为事件生产，字体按钮
                EventProducer.getInstance().produceBehaviorEventClick(
                        "setting_btn_click",
                        "setting_btn_font",
                        "0");

            }
        });
        // This row is reachable only while logged in, because its container is hidden otherwise.
        fd(R.id.setting_container_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*投诉建议*/
                LauncherClient.goToCommonWebView("http://203.0.113.4/#/complaints");
                //行为事件生产，投诉按钮
                EventProducer.getInstance().produceBehaviorEventClick(
                        "setting_btn_click",
                        "setting_btn_complaint",
                        "0");
            }
        });
        fd(R.id.setting_container_05).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*意见反馈*/
                LauncherClient.goToCommonWebView("http://203.0.113.4/#/feedback");

                //行为事件生产，意见反馈按钮
                EventProducer.getInstance().produceBehaviorEventClick(
                        "setting_btn_click",
                        "setting_btn_feedback",
                        "0");
            }
        });
        // Relies on cacheUtils from initData and hands it the same size label that initData
        // filled.
        fd(R.id.setting_container_06).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*清除缓存*/
                cacheUtils.clearAllCache(((TextView) fd(R.id.tv_cachesize)));

                //行为事件生产，清除缓存
                EventProducer.getInstance().produceBehaviorEventClick(
                        "setting_btn_click",
                        "setting_btn_clear",
                        "0");
            }
        });
        fd(R.id.setting_container_07).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*关于我们*/
                UserSettingAboutUsFragment.start((BaseActivity) getActivity());

                //行为事件生产，关于我们
                EventProducer.getInstance().produceBehaviorEventClick(
                        "setting_btn_click",
                        "setting_btn_about",
                        "0");
            }
        });
    }

    @Override
    protected void onRevisible() {
        super.onRevisible();
        // Repeats initView's visibility rule so the rows match the current login state each time
        // the page is shown again, for example after account deletion logs the user out.
        if (UserClient.isLogin()) {
            fd(R.id.setting_dynamic_divider).setVisibility(View.VISIBLE);
            mLogoutContainer.setVisibility(View.VISIBLE);
            mSettingContainer04.setVisibility(View.VISIBLE);
        } else {
            fd(R.id.setting_dynamic_divider).setVisibility(View.GONE);
            mLogoutContainer.setVisibility(View.GONE);
            mSettingContainer04.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSupportVisible() {
        // The route string passed here matches this class's @Route path, so the load event is
        // reported against that path.
        super.onSupportVisible();
        //行为事件生产，设置页面加载
        EventProducer.getInstance().produceBehaviorEventInOrLeave(
                "load",
                "设置",
                "/settings/main",
                "setting_page_load");
    }
}

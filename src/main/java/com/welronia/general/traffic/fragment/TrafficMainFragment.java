/*
 * Ride-code screen that swaps one full-size view at a time into a single container, chosen by
 * login, account and payment-contract state. initDefaultView shows a not-logged view or asks the
 * view model to register the bus account, and the observed registration result shows the QR view
 * when already signed or the silent-pay enable view otherwise. Choosing Alipay or WeChat requests
 * a contract sign. A successful sign opens Alipay through a URI intent or WeChat through
 * SocialHelper and marks the fragment as signing. When the fragment becomes visible again in that
 * state, it queries contract status, requerying until the third successful response. Screen
 * brightness goes to maximum only while the shown child carries a tag.
 */
package com.welronia.general.traffic.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.common.util.ZXingUtil;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.socialhelper.SocialHelper;
import com.welronia.general.socialhelper.utils.SocialUtil;
import com.welronia.general.traffic.R;
import com.welronia.general.traffic.http.bean.BusAccountRegistBean;
import com.welronia.general.traffic.http.bean.BusContractQueryBean;
import com.welronia.general.traffic.http.bean.BusContractSignBean;
import com.welronia.general.traffic.mvvm.ViewModelFactory;
import com.welronia.general.traffic.mvvm.viewmodel.TrafficViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this router path, which differs from TrafficPagePath.T_MAIN.
 */
@Route(path = "/rideCode/rideCode")
public class TrafficMainFragment extends BaseMvvmFragment<TrafficViewModel> {

    private LinearLayout llContainer;
    private boolean isViewCreated = false;
    /**
     * Null until the first registration result arrives; later sign and query calls read its
     * account id and card number from here.
     */
    private BusAccountRegistBean mBusAccountRegistBean;
    private BusContractSignBean mBusContractSignBean;
    /**
     * Counts successful query responses for the current sign attempt; reset by each pay button
     * click and by clearPageTemp.
     */
    int contractQueryCount = 0;
    private SocialHelper socialHelper;
    /**
     * Set when a sign result launches authorization and passed unchanged to every status query for
     * that attempt.
     */
    private String current_sign_channel = "";
    public static String SIGN_CHANNEL_ALIPAY = "alipay";
    public static String SIGN_CHANNEL_WECHATPAY = "wechat";
    /**
     * Of these contract state codes, only CONTRACT_STATE_SAFE is compared in this class.
     */
    public static final String CONTRACT_STATE_TO_SIGN = "1000";
    public static final String CONTRACT_STATE_SAFE = "1001";
    public static final String CONTRACT_STATE_IN_TERMINATION = "1002";
    public static final String CONTRACT_STATE_TERMINATED = "1003";
    public static final String CONTRACT_STATE_INEFFECTIVE = "1004";

    /**
     * Becomes true only after a sign response with code "10000" and is cleared only by
     * clearPageTemp.
     */
    private boolean isInSignContractState = false;//是否处于签约无感支付过程中

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isStatusLightMode() {
        return true;
    }

    @Override
    protected Class<TrafficViewModel> onBindViewModel() {
        return TrafficViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(App.getInstance());
    }

    @Override
    protected void initViewObservable() {
        // The registration result decides the view: getIsSign true shows the QR code, false shows
        // the enable-silent-pay options.
        mViewModel.getBusAccountRegistEvent().observe(this, new Observer<BusAccountRegistBean>() {
            @Override
            public void onChanged(BusAccountRegistBean busAccountRegistBean) {
                mBusAccountRegistBean = busAccountRegistBean;
                if (busAccountRegistBean.getIsSign()) {
                    loadQRCodeContainer();
                } else {
                    loadEnableSilentPayView();
                }
            }
        });

        //签约无感支付后执行回调
        mViewModel.getBusContractSignEvent().observe(this, new Observer<BusContractSignBean>() {
            @Override
            public void onChanged(BusContractSignBean busContractSignBean) {
                mBusContractSignBean = busContractSignBean;
                // "10000" is the only code treated as success; any other code shows getSubMsg in a
                // toast and leaves the signing flag unchanged.
                if (busContractSignBean.getCode().equals("10000")) {
                    // Set before leaving for the payment app so that onRevisible, on return,
                    // starts the status query. It is set even when getSignParam is empty and
                    // nothing is launched.
                    isInSignContractState = true;
                    //调起微信或支付宝无感支付授权签约
                    if (!TextUtils.isEmpty(busContractSignBean.getSignParam())) {
                        //支付宝签约参数以支付宝协议开头
                        if (busContractSignBean.getSignParam().startsWith("alipays://")) {
                            current_sign_channel = SIGN_CHANNEL_ALIPAY;
                            // The Alipay parameter is itself a URI, opened with ACTION_VIEW.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(busContractSignBean.getSignParam()));
                            startActivity(intent);
                        } else {
                            current_sign_channel = SIGN_CHANNEL_WECHATPAY;
                            // Kept in a field so onRevisible can call clear on it after the user
                            // returns.
                            socialHelper = SocialUtil.INSTANCE.socialHelper;
                            socialHelper.signBusContractOnWechat(getActivity(), busContractSignBean.getSignParam());
                        }
                    }
                } else {
                    Toast.makeText(mContext, busContractSignBean.getSubMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //查询签约状态，最多查询3次
        mViewModel.getBusContractQueryEvent().observe(this, new Observer<BusContractQueryBean>() {
            @Override
            public void onChanged(BusContractQueryBean busContractQueryBean) {
                // Only responses with code "10000" are counted. Any other code shows getMsg and
                // stops querying, without clearing the signing flag.
                if (busContractQueryBean.getCode().equals("10000")) {
                    contractQueryCount++;
                    if (busContractQueryBean.getContractState().equals(CONTRACT_STATE_SAFE)) { //无感支付开通成功
                        clearPageTemp();
                        loadQRCodeContainer();
                    } else {
                        //三次查询不到即提示暂未查询到签约状态
                        if (contractQueryCount < 3) {
                            // Reuses the external contract number from the last sign result and
                            // the card number from registration.
                            mViewModel._queryContractStatus(mBusContractSignBean.getExternalContractNo(), mBusAccountRegistBean.getCardNo(), current_sign_channel);
                        } else {
                            clearPageTemp();
                            ToastUtil.showToast("暂未查询到签约状态");
                        }
                    }
                } else {
                    Toast.makeText(mContext, busContractQueryBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        mViewModel.getErrorStatusEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the network-failure status swaps in the error view; other error values are
                // ignored here.
                if (integer.equals(ERROR_FAILED_NETWORK)) {
                    loadErrorContainer();
                }
            }
        });
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_traffic_main;
    }

    @Override
    protected void initView(View view) {
        // Lets the login event handler know llContainer exists before it reloads the view.
        isViewCreated = true;
        llContainer = fd(R.id.ll_container);
        initDefaultView();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Passing true resets brightness to -1 while the page is hidden.
        changeScreenLightenss(true);
    }

    @Override
    public void onRevisible() {
        super.onRevisible();
        // Reapplies maximum brightness only if the current child is the tagged QR view.
        changeScreenLightenss(false);

        // Returning from the Alipay or WeChat authorization lands here, so the first status query
        // is sent from this point.
        if (isInSignContractState) {
            showLoadingView("查询签约中");
            mViewModel._queryContractStatus(mBusContractSignBean.getExternalContractNo(), mBusAccountRegistBean.getCardNo(), current_sign_channel);
            if (socialHelper != null) {
                socialHelper.clear();
            }
        }
    }

    /**
     * 刷新布局容器
     */
    private void refreshContainer(View rootView) {
        // The container always holds exactly one child after this, which changeScreenLightenss
        // reads as child 0.
        llContainer.removeAllViews();
        llContainer.addView(rootView);
    }

    private void loadErrorContainer() {
        final View errorView = View.inflate(mContext, R.layout.traffic_error_layout, null);
        TextView tvError = errorView.findViewById(R.id.tv_error);
        tvError.setText("加载失败，点击重试");
        // -1 is MATCH_PARENT, so the view fills the container in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        errorView.setLayoutParams(layoutParams);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text before reloading leaves the view blank while the new request
                // runs.
                TextView tvError = errorView.findViewById(R.id.tv_error);
                tvError.setText("");
                initDefaultView();
            }
        });
        refreshContainer(errorView);
    }

    /**
     * 展示乘车码界面
     */
    private void loadQRCodeContainer() {
        final View qrView = View.inflate(mContext, R.layout.traffic_qrcode_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        qrView.setLayoutParams(layoutParams);
        //给乘车码界面添加一个 tag 表示需要将屏幕亮度调至最高
        qrView.setTag(true);
        refreshContainer(qrView);
        initQrViewListener();
        //显示乘车码后将屏幕亮度调至最高
        changeScreenLightenss(false);
    }

    /**
     * 展示未开通无感支付界面
     */
    private void loadEnableSilentPayView() {
        final View enableSilentPayView = View.inflate(mContext, R.layout.traffic_enable_silent_pay, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        enableSilentPayView.setLayoutParams(layoutParams);
        refreshContainer(enableSilentPayView);
        initSilentPayViewListener();
    }

    /**
     * 展示未登录显示
     */
    private void loadNotLoggedView() {
        final View notLoggedView = View.inflate(mContext, R.layout.traffic_not_logged_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        notLoggedView.setLayoutParams(layoutParams);
        refreshContainer(notLoggedView);
        initNotLoggedViewListener();

    }

    /**
     * 初始化默认布局
     */
    private void initDefaultView() {
        // A logged-in user triggers registration, whose observed result then picks the QR or
        // silent-pay view.
        if (UserClient.isLogin()) {
            mViewModel._registBusAccount();
        } else {
            loadNotLoggedView();
        }
    }

    @Override
    public void initData() {
        // Marks the base load state as success at once, since content is driven by the container
        // views instead.
        mBaseLoadService.showSuccess();
    }

    /**
     * 点击重试的回调
     */
    @Override
    protected void onReload(View v) {
        super.onReload(v);
        // The retry rebuilds the page from the current login state, just like the first load.
        initDefaultView();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    private void initNotLoggedViewListener() {
        fd(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful login the page reloads, which starts account registration.
                UserClient.checkLogin(new UserClient.LoginForCallBack() {
                    @Override
                    public void loginSuccess() {
                        initDefaultView();
                    }
                });
            }
        });
    }

    /**
     * 初始化 乘车码 跳转点击监听
     */
    private void initQrViewListener() {
        fd(R.id.ll_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshing reruns registration, so the view is rebuilt from the latest signing
                // state.
                initDefaultView();
            }
        });

        fd(R.id.rl_real_time_bus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        fd(R.id.rl_bus_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 初始化 未开通无感支付 跳转点击监听
     */
    private void initSilentPayViewListener() {
        fd(R.id.tv_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each new sign attempt starts with three fresh status queries.
                contractQueryCount = 0;
                // mBusAccountRegistBean is set here because this view is only shown from the
                // registration observer.
                mViewModel._signPayContract(mBusAccountRegistBean.getAcctId(), mBusAccountRegistBean.getCardNo(), SIGN_CHANNEL_ALIPAY);
            }
        });

        fd(R.id.tv_wechatpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contractQueryCount = 0;
                mViewModel._signPayContract(mBusAccountRegistBean.getAcctId(), mBusAccountRegistBean.getCardNo(), SIGN_CHANNEL_WECHATPAY);
            }
        });

    }

    /**
     * Runs on the main thread for any login event, but only reloads once initView has built the
     * container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        if (isViewCreated) {
            initDefaultView();
        }
    }

    /**
     * 清理页面临时数据，比如查询签约的次数，是否处于签约的状态
     */
    private void clearPageTemp() {
        clearStatus();//清除多状态布局设置
        // Resetting the count and flag stops later onRevisible calls from querying again.
        contractQueryCount = 0;
        isInSignContractState = false;
    }

    /**
     * 根据当前显示状态控制是否亮度自动调最高
     */
    private void changeScreenLightenss(boolean isLeave) {
        // -1 is the value passed when leaving the page or when no tagged child is shown. Only a
        // tagged child 0, the QR view, raises it to 255.
        int lightness = -1;
        if (isLeave) {
            lightness = -1;
        } else {
            if (llContainer != null && llContainer.getChildAt(0) != null) {
                //默认界面所有 layout 的 tag 都是 null
                if (llContainer.getChildAt(0).getTag() != null) {
                    lightness = 255;
                }
            }
        }
        // Applies the chosen value, -1 or 255, to the activity's screen through
        // ZXingUtil.setLight.
        ZXingUtil.setLight(getActivity(), lightness);
    }
}

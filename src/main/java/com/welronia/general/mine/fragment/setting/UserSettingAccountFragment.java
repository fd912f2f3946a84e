/*
 * Account security page. It shows a masked phone number, password state, real-name state and
 * WeChat/QQ binding state from the cached user info in UserClient, and sends each row to its own
 * sub-page. initView fills the labels once; onRevisible calls refreshView, which rereads the info
 * and rewrites the same labels, so changes made in pushed pages appear when the user comes back.
 * The entity field is shared by both and by the password row's click handler. LiveData from
 * UserViewModel for WeChat and QQ tokens opens a bind page when an account is not yet related, and
 * a SocialHelper taken from SocialUtil receives activity results and is cleared on destroy.
 */
package com.welronia.general.mine.fragment.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.UserBindAccountFragment;
import com.welronia.general.mine.fragment.UserSafeSettingFragment;
import com.welronia.general.mine.fragment.setting.account.UserCancelAccount01Fragment;
import com.welronia.general.mine.fragment.setting.account.UserChangePhoneFragment;
import com.welronia.general.mine.fragment.setting.account.UserChangePwdFragment;
import com.welronia.general.mine.fragment.setting.account.UserVerifyFragment;
import com.welronia.general.mine.http.bean.SocialPlatTokenBean;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;
import com.welronia.general.socialhelper.SocialHelper;
import com.welronia.general.socialhelper.utils.SocialUtil;

@Route(path = "/settings/account/safe/main")
public class UserSettingAccountFragment extends BaseMvvmFragment<UserViewModel> {

    public static void start(BaseActivity activity) {
        activity.start(new UserSettingAccountFragment());
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_account;
    }


    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is the shared instance held by SocialUtil, not one owned by this page; it is
        // fetched after the base view setup runs.
        socialHelper = SocialUtil.INSTANCE.socialHelper;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "账户安全";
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
        //微信绑定状态
        mViewModel.getWeChatTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                if (socialPlatTokenBean.getRelated() != null) {
                    if (socialPlatTokenBean.isRelated()) {
                    } else {
                        UserBindAccountFragment userBindAccountFragment = new UserBindAccountFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                        bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE,  UserBindAccountFragment.SOCIALTYPE_WECHAT);
                        userBindAccountFragment.setArguments(bundle);
                        start(userBindAccountFragment);
                    }
                }
            }
        });

        //qq绑定状态
        mViewModel.getQQTokenData().observe(this, new Observer<SocialPlatTokenBean>() {
            @Override
            public void onChanged(SocialPlatTokenBean socialPlatTokenBean) {
                if (socialPlatTokenBean.getRelated() != null) {
                    if (socialPlatTokenBean.isRelated()) {
                    } else {
                        UserBindAccountFragment userBindAccountFragment = new UserBindAccountFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(UserBindAccountFragment.KEY_SOCIALID, socialPlatTokenBean.getSocialId());
                        bundle.putString(UserBindAccountFragment.KEY_SOCIALTYPE, UserBindAccountFragment.SOCIALTYPE_QQ);
                        userBindAccountFragment.setArguments(bundle);
                        start(userBindAccountFragment);
                    }
                }
            }
        });

        //第三方解绑成功
        mViewModel.getThirdPlatUnBindEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
            }
        });

    }


    /**
     * The latest snapshot of user info, replaced in initView and refreshView and read by the
     * password row's click listener, so that listener follows the most recent refresh.
     */
    private UserInfoVo entity;

    /**
     * Null until onViewCreated assigns it, which is why onActivityResult and onDestroy both check
     * it first.
     */
    private SocialHelper socialHelper;

    @Override
    protected void initView(View view) {
        entity = UserClient.getUserPersonalInfo();
        //手机号
        TextView userPhoneNumText = fd(R.id.userPhoneNumText);
        // Masks an 11-character number to its first 3 and last 2 characters, e.g. 12345678901
        // becomes 123******01. Any other length shows 未设置.
        userPhoneNumText.setText(entity.getMobile().length() == 11 ? entity.getMobile().substring(0, 3) + "******" + entity.getMobile().substring(9, 11) : "未设置");
        // The dark color is applied in both cases, including the 未设置 text.
        userPhoneNumText.setTextColor(Color.parseColor("#FF222222"));

        //密码设置
        TextView user_passwordSet_txt = fd(R.id.user_passwordSet_txt);
        // Only flag "1" changes this label; any other value keeps the layout's default text and
        // color.
        if ("1".equals(entity.getPassSetFlag())) {
            user_passwordSet_txt.setText("更改密码");
            user_passwordSet_txt.setTextColor(Color.parseColor("#FF222222"));
        }

        //实名状态
        TextView userAuthStatusText = fd(R.id.userAuthStatusText);
        // There is no else branch here, unlike refreshView, so an unverified user keeps the
        // layout's default label.
        if (entity.isAuthPass()) {
            userAuthStatusText.setText("已实名");
            userAuthStatusText.setTextColor(Color.parseColor("#FF222222"));
        }

        //微信 昵称
        TextView nickname_wechat = fd(R.id.nickname_wechat);
        nickname_wechat.setText(entity.getWechatName());

        //qq 昵称
        TextView nickname_qq = fd(R.id.nickname_qq);
        nickname_qq.setText(entity.getQqName());
        //微信是否绑定
        TextView wechat_bind_status = fd(R.id.wechat_bind_status);
        // A bound account shows the unbind action text; an unbound one shows 未绑定.
        wechat_bind_status.setText(entity.isBindWeChat() ? "解除绑定" : "未绑定");

        TextView qq_bind_status = fd(R.id.qq_bind_status);
        qq_bind_status.setText(entity.isBindQQ() ? "解除绑定" : "未绑定");
    }

    @Override
    public void initListener() {
        super.initListener();

        //实名认证
        fd(R.id.rl_container_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authSuccess callback is empty, so this page does nothing further after a
                // successful check.
                UserClient.checkUserAuthState(new UserClient.AuthStateCallBack() {
                    @Override
                    public void authSuccess() {

                    }
                });
            }
        });

        //修改密码
        fd(R.id.rl_container_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flag "0" goes to UserVerifyFragment; any other value, null included, goes
                // to UserChangePwdFragment. The flag comes from entity as of the latest initView
                // or refreshView.
                if ("0".equals(entity.getPassSetFlag())) {
                    // The hosting activity is cast to BaseActivity because every sub-page start
                    // helper takes that type.
                    UserVerifyFragment.start((BaseActivity) getActivity());
                } else {
                    UserChangePwdFragment.start((BaseActivity) getActivity());
                }
            }
        });
        //修改手机号
        fd(R.id.rl_container_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserChangePhoneFragment.start((BaseActivity) getActivity());
            }
        });
        //安全设置
        fd(R.id.rl_container_04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSafeSettingFragment.start((BaseActivity) getActivity());
            }
        });
        //注销账号
        fd(R.id.rl_container_05).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCancelAccount01Fragment.start((BaseActivity) getActivity());
            }
        });
        //绑定微信
        fd(R.id.rl_container_06).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows 06 and 07 only show an in-development toast and start no binding flow.
                ToastUtil.showToast("开发中..");
            }
        });
        //绑定qq
        fd(R.id.rl_container_07).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("开发中..");
            }
        });
    }


    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }


    /**
     * Rereads user info each time the page becomes visible again, so edits made in the pushed
     * sub-pages, such as a new phone number or a set password, show here.
     */
    @Override
    public void onRevisible() {
        super.onRevisible();
        refreshView();
    }

    @Override
    protected boolean isRevisibleToCheckLogin() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socialHelper != null) {
            // Every result is passed on to the helper after the base class has handled it.
            socialHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socialHelper != null) {
            // Calls clear on the shared helper when this page is destroyed.
            socialHelper.clear();
        }

    }

    /**
     * Matches initView except for the real-name label. Here both states are written, 已实名 in
     * color_222222 and 未实名 in color_999999, so the label is correct even after the status changes
     * back. The password label still changes only when the flag is "1".
     */
    private void refreshView() {
        entity = UserClient.getUserPersonalInfo();
        //手机号
        TextView userPhoneNumText = fd(R.id.userPhoneNumText);
        userPhoneNumText.setText(entity.getMobile().length() == 11 ? entity.getMobile().substring(0, 3) + "******" + entity.getMobile().substring(9, 11) : "未设置");
        userPhoneNumText.setTextColor(Color.parseColor("#FF222222"));

        //密码设置
        TextView user_passwordSet_txt = fd(R.id.user_passwordSet_txt);
        if ("1".equals(entity.getPassSetFlag())) {
            user_passwordSet_txt.setText("更改密码");
            user_passwordSet_txt.setTextColor(Color.parseColor("#FF222222"));
        }

        //实名状态
        TextView userAuthStatusText = fd(R.id.userAuthStatusText);
        userAuthStatusText.setText(entity.isAuthPass() ? "已实名" : "未实名");
        userAuthStatusText.setTextColor(entity.isAuthPass() ? getResources().getColor(R.color.color_222222) : getResources().getColor(R.color.color_999999));
        //微信 昵称
        TextView nickname_wechat = fd(R.id.nickname_wechat);
        nickname_wechat.setText(entity.getWechatName());

        //qq 昵称
        TextView nickname_qq = fd(R.id.nickname_qq);
        nickname_qq.setText(entity.getQqName());
        //微信是否绑定
        TextView wechat_bind_status = fd(R.id.wechat_bind_status);
        wechat_bind_status.setText(entity.isBindWeChat() ? "解除绑定" : "未绑定");

        TextView qq_bind_status = fd(R.id.qq_bind_status);
        qq_bind_status.setText(entity.isBindQQ() ? "解除绑定" : "未绑定");
    }

}

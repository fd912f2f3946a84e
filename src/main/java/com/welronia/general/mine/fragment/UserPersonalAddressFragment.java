/*
 * Edits the user's address. The field's hint shows the cached address, and focusing the field
 * copies that address in as editable text. The title-bar "保存" button sends only the address
 * through the view model's update call. A "200" result shows a toast, posts PersonalInfoEditEvent
 * and pops this page; any other code shows the returned message as a toast.
 */
package com.welronia.general.mine.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.welronia.general.common.event.PersonalInfoEditEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/user/personal/info/changeAddress")
public class UserPersonalAddressFragment extends BaseMvvmFragment<UserViewModel> {


    /**
     * The cached user info is loaded in bindViewData during initView. The focus listener reads it
     * later, so initView must run before the field can gain focus.
     */
    private UserInfoVo entity;

    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置禁止侧滑关闭
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "修改地址";
    }

    @Override
    protected String onBindBarRightText() {
        return "保存";
    }

    @Override
    protected int onBindBarRightStyle() {
        return 7;
    }

    @Override
    protected Class<UserViewModel> onBindViewModel() {
        return UserViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    /**
     * viewmodel回调处理
     */
    @Override
    protected void initViewObservable() {

        mViewModel.getUpDateUserInfoResult().observe(this,new Observer<UserCommonResponseDTO>(){
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {
                // The code is compared as the string "200". On success, the edit event is posted
                // before the page pops, so subscribers can refresh their views from the updated
                // data.
                if("200".equals(loginResult.getCode())){
                    ToastUtil.showToast(2,loginResult.getMsg());
                    //修改成功后事件通知刷新
                    PersonalInfoEditEvent event = new PersonalInfoEditEvent();
                    EventBus.getDefault().post(event);

                    //返回上一个页面
                    popTopFragment();
                }else{
                    ToastUtil.showToast(1,loginResult.getMsg());
                }
            }
        });


    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_change_address;
    }

    @Override
    protected void initView(View view) {
        ((TextView) mTitleBar.getCenterCustomView().findViewById(R.id.tv_title)).setTextSize(18);
        ((TextView) mTitleBar.getRightCustomView().findViewById(R.id.tv_right)).setTextSize(17);
        ((TextView) mTitleBar.getRightCustomView().findViewById(R.id.tv_right)).setPadding(0, 0, SizeUtils.dp2px(5), 0);
        ((TextView) mTitleBar.getRightCustomView().findViewById(R.id.tv_right)).setTextColor(Color.parseColor("#FF4484FF"));

        // Binding here sets entity and the hint once the title bar styling is done, before any
        // focus change can reach the listener.
        bindViewData();
    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }

    @Override
    protected void onRightMenuTextClick() {
        super.onRightMenuTextClick();

        String addressStr = ((EditText) fd(R.id.addressEditText)).getText().toString();

        // Empty input is ignored silently: no request is sent and no toast is shown.
        if(TextUtils.isEmpty(addressStr)){
            return;
        }

        // The address is passed as the fifth argument, and every other field is passed as null.
        mViewModel._upDateUserInfo( null,null, null, null,addressStr, null);

    }

    @Override
    public void initListener() {
        super.initListener();

        ((EditText) fd(R.id.addressEditText)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On each focus gain the hint is cleared and the field is refilled with the cached
                // address. Re-focusing therefore replaces any unsaved typing with the stored
                // value.
                if (hasFocus) {
                    ((EditText) fd(R.id.addressEditText)).setHint("");
                    ((EditText) fd(R.id.addressEditText)).setText(!TextUtils.isEmpty(entity.getAddress())?entity.getAddress():"");
                }
            }
        });
    }

    /**
     * The hint shows the current address, or "未设置" when the cached address is empty.
     */
    private void bindViewData() {
        //获取用户个人信息
         entity = UserClient.getUserPersonalInfo();

        ((EditText) fd(R.id.addressEditText)).setHint(TextUtils.isEmpty(entity.getAddress()) ? "未设置" : entity.getAddress());
    }

}

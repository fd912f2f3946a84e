/*
 * First step of account deletion. initData asks UserViewModel for the setting config, and the
 * observer passes the result to bindView. bindView adds one text row and one radio button per
 * cancellation cause into two parallel containers. The next button stays disabled until a radio is
 * checked, which stores that cause's code and shows a free-text field only for the last cause.
 * Next passes the code and optional text to UserCancelAccount02Fragment.
 */
package com.welronia.general.mine.fragment.setting.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.http.bean.SettingConfigBean;
import com.welronia.general.mine.http.bean.SettingConfigLogoffCauseBean;
import com.welronia.general.mine.http.dto.SettingConfigResponseDto;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import java.util.List;

/**
 * @description 账号注销
 */
@Route(path = "/settings/account/safe/cancelAccount01")
public class UserCancelAccount01Fragment extends BaseMvvmFragment<UserViewModel> {


    public UserCancelAccount01Fragment() {
    }

    /**
     * 入口
     */
    public static void start(BaseActivity activity) {
        activity.start(new UserCancelAccount01Fragment());
    }

    /**
     * Swipe-back is turned off only after super.onViewCreated has run, so the base setup is in
     * place first.
     */
    @Override
    public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //禁止侧滑返回
        setSwipeBackEnable(false);
    }

    @Override
    protected boolean isRevisibleToCheckLogin() {
        return true;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "账号注销";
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
        // bindView only appends views, so each delivery of the config adds another full set of
        // cause rows and radios.
        mViewModel.getSettingConfigLiveEvent().observe(
                this,
                new Observer<SettingConfigResponseDto>() {
                    @Override
                    public void onChanged(SettingConfigResponseDto configResponseDto) {
                        mBaseLoadService.showSuccess();
                        bindView(configResponseDto);
                    }
                });
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_cancel_account01;
    }

    private LinearLayout causeContainer;
    private RadioGroup causeSelectContainer;
    private EditText otherCauseEt;

    @Override
    protected void initView(View view) {
        // The two containers are filled in step, so child i of causeContainer labels radio i of
        // causeSelectContainer.
        causeContainer = fd(R.id.causeContainer);
        causeSelectContainer = fd(R.id.causeSelectContainer);
        otherCauseEt = fd(R.id.otherCauseEt);

        //初始化按钮不可用
        fd(R.id.bt_to_next).setBackgroundResource(R.drawable.bt_inactive_bg);
        // The button stays inactive until a radio is checked, which keeps the click handler from
        // sending a null currentCauseCode.
        fd(R.id.bt_to_next).setEnabled(false);
        fd(R.id.bt_to_next).setClickable(false);
    }

    /**
     * Only starts the request; the rows are built later, when the observer in initViewObservable
     * receives the response.
     */
    @Override
    public void initData() {
        /*获取账号注销原因*/
        mViewModel._getUserSettingConfig();
    }

    /**
     * The lint suppression covers inflating with a null parent, which drops the item roots'
     * layout_ attributes; addView then gives them the containers' default params.
     */
    @SuppressLint("InflateParams")
    private void bindView(SettingConfigResponseDto configResponseDto) {
        SettingConfigBean settingConfigBean = configResponseDto.getData();
        List<SettingConfigLogoffCauseBean> cancelCauses = settingConfigBean.getCancelCauses();
        /*绑定数据*/
        for (SettingConfigLogoffCauseBean logoffCauseBean : cancelCauses) {
            View causeTextItem = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cancel_account01_cause_item, null);

            TextView tvCause = causeTextItem.findViewById(R.id.tvCause);
            tvCause.setText(logoffCauseBean.getName());
            causeContainer.addView(causeTextItem);

            RadioButton radioButton = (RadioButton) LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.fragment_cancel_account01_cause_radio_group_item, null);
            // Adding the buttons to a RadioGroup makes them mutually exclusive, so checking one
            // unchecks the one checked before.
            causeSelectContainer.addView(radioButton);

            // The listener captures this iteration's logoffCauseBean, so each radio stores its own
            // cause's code.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The false callback fired for the radio that was just unchecked is ignored;
                    // only the newly checked radio updates state.
                    if (isChecked) {
                        fd(R.id.bt_to_next).setBackgroundResource(R.drawable.btn_common_radius_bg);
                        fd(R.id.bt_to_next).setEnabled(true);
                        fd(R.id.bt_to_next).setClickable(true);
                        currentCauseCode = logoffCauseBean.getCode();
                        // The field is hidden first and shown again only for the last radio. With
                        // 4 causes, index 3 equals getChildCount() - 1 and shows it, while indexes
                        // 0 to 2 leave it hidden.
                        otherCauseEt.setVisibility(View.GONE);
                        //记录当前选中的index
                        int index = causeSelectContainer.indexOfChild(buttonView);
                        if (index == causeSelectContainer.getChildCount() - 1) {
                            // 最后一个也就是其它
                            otherCauseEt.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set only by a radio's checked callback, and stays null until the first selection.
     */
    private String currentCauseCode;

    @Override
    public void initListener() {
        super.initListener();
        fd(R.id.bt_to_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's visibility decides whether typed text is forwarded; otherwise an
                // empty string is sent, so this handler never passes null content, though the
                // typed text itself may be empty.
                if (otherCauseEt.getVisibility() == View.VISIBLE) {
                    String otherCauseContent = otherCauseEt.getText().toString();
                    UserCancelAccount02Fragment.start((BaseActivity) getActivity(), currentCauseCode, otherCauseContent);
                } else {
                    UserCancelAccount02Fragment.start((BaseActivity) getActivity(), currentCauseCode, "");
                }
            }
        });
    }
}

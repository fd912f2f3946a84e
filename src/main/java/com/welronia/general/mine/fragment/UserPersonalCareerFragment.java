/*
 * Lets the user pick one profession from a server-supplied list and save it. initData seeds the
 * selection from the locally stored user info and then requests the settings config. When that
 * config arrives, bindViewData inflates one row per profession and checks the row whose name
 * matches the current selection. Tapping a row moves the check mark to it and records its name in
 * currentCareerStr, which the Save title-bar action sends as the profession argument of the update
 * call. A successful update posts PersonalInfoEditEvent so subscribers reload user info, then
 * closes this screen.
 */
package com.welronia.general.mine.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welronia.general.mine.http.bean.SettingConfigBean;
import com.welronia.general.mine.http.bean.SettingConfigCareerBean;
import com.welronia.general.mine.http.dto.SettingConfigResponseDto;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc : 修改职业
 */

@Route(path = "/user/personal/info/changeCareer")
public class UserPersonalCareerFragment extends BaseMvvmFragment<UserViewModel> {

    /**
     * Name of the selected profession. It starts empty, is seeded from stored user info in
     * initData and is overwritten by row taps. Save does nothing while it is empty.
     */
    private String currentCareerStr = "";

    /**
     * Holds the inflated profession rows. resetCheck looks up ivCareerSelectState in every child,
     * so each child must be a row inflated from the career item layout.
     */
    private LinearLayout linearLayoutCareerList;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_user_change_career;
    }

    @Override
    protected boolean lazyEnable() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "修改职业";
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

    @Override
    protected void initViewObservable() {
        // Only a code of "200" counts as success. Any other code keeps the screen open and shows
        // the server message.
        mViewModel.getUpDateUserInfoResult().observe(this, new Observer<UserCommonResponseDTO>() {
            @Override
            public void onChanged(UserCommonResponseDTO loginResult) {

                if ("200".equals(loginResult.getCode())) {
                    ToastUtil.showToast(2, loginResult.getMsg());
                    PersonalInfoEditEvent editEvent = new PersonalInfoEditEvent();
                    // Posted before the pop so that a subscriber, such as
                    // UserPersonalInfoFragment, refetches user info and shows the new profession.
                    EventBus.getDefault().post(editEvent);
                    popTopFragment();
                } else {
                    ToastUtil.showToast(1, loginResult.getMsg());
                }
            }
        });

        mViewModel.getSettingConfigLiveEvent().observe(this, new Observer<SettingConfigResponseDto>() {
            @Override
            public void onChanged(SettingConfigResponseDto configResponseDto) {
                // The load state switches to content only when the config arrives, and then the
                // list is built.
                mBaseLoadService.showSuccess();
                bindViewData(configResponseDto);
            }
        });
    }

    @Override
    protected void initView(View view) {
        TextView tvTitle = mTitleBar.getCenterCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextSize(18);
        TextView tvRight = mTitleBar.getRightCustomView().findViewById(R.id.tv_right);
        tvRight.setTextSize(17);
        tvRight.setPadding(0, 0, SizeUtils.dp2px(5f), 0);
        tvRight.setTextColor(Color.parseColor("#FF4484FF"));
        // Rows are added to this container later, when the config response is bound.
        linearLayoutCareerList = fd(R.id.linearLayoutCareerList);
    }

    @Override
    public void initData() {
        UserInfoVo entity = UserClient.getUserPersonalInfo();
        // Read before the config request so that rows built from the response can be pre-checked
        // against it.
        currentCareerStr = entity.getProfession();
        mViewModel._getUserSettingConfig();
    }

    @Override
    protected void onRightMenuTextClick() {
        super.onRightMenuTextClick();
        // No request is made until a profession has been chosen or was already stored.
        if (TextUtils.isEmpty(currentCareerStr)) {
            return;
        }
        // Sends the profession as the fourth argument and null for the others. The nickname screen
        // makes the same call with only its first argument set.
        mViewModel._upDateUserInfo(null, null, null, currentCareerStr, null, null);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    /**
     * Hides the check mark on every row, so that after a tap at most the tapped row shows one.
     */
    private void resetCheck() {
        int childCount = linearLayoutCareerList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = linearLayoutCareerList.getChildAt(i);
            childView.findViewById(R.id.ivCareerSelectState).setVisibility(View.GONE);
        }
    }

    private void bindViewData(SettingConfigResponseDto configResponseDto) {
        SettingConfigBean settingConfigBean = configResponseDto.getData();

        List<SettingConfigCareerBean> professions = settingConfigBean.getProfessions();
        // Rows are appended to whatever the container already holds, in server order. Example:
        // with stored profession Teacher and the list [Doctor, Teacher], two rows are added and
        // only the second shows its mark.
        for (SettingConfigCareerBean profession : professions) {
            View carrerItemView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_change_career_item, null);
            TextView tvCareerName = carrerItemView.findViewById(R.id.tvCareerName);
            ImageView ivCareerSelectState = carrerItemView.findViewById(R.id.ivCareerSelectState);

            tvCareerName.setText(profession.getName());

            // TextUtils.equals treats two nulls as equal and treats null versus text as unequal. A
            // missing stored profession therefore checks no row with a non-null name.
            if (TextUtils.equals(currentCareerStr, profession.getName())) {
                ivCareerSelectState.setVisibility(View.VISIBLE);
            } else {
                ivCareerSelectState.setVisibility(View.GONE);
            }

            carrerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing all rows first and then showing this row's mark keeps a single
                    // visible check. Each listener captures its own row's profession and image
                    // view.
                    resetCheck();
                    ivCareerSelectState.setVisibility(View.VISIBLE);
                    currentCareerStr = profession.getName();
                }
            });

            linearLayoutCareerList.addView(carrerItemView);
        }

    }


}

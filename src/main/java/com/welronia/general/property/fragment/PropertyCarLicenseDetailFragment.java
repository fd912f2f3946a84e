/*
 * Shows the car licence detail screen on the /property/card/car/detail route, but only switches
 * the screen's load state. initData asks the shared PropertyViewModel for the detail, keyed by the
 * signed-in user's ID card number. initViewObservable turns the drive-licence event into the
 * success state and the error event into the base error view.
 */
package com.welronia.general.property.fragment;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.property.R;
import com.welronia.general.property.http.DriveLicenseDetailBean;
import com.welronia.general.property.mvvm.ViewModelFactory;
import com.welronia.general.property.mvvm.viewmodel.PropertyViewModel;

@Route(path = "/property/card/car/detail")
public class PropertyCarLicenseDetailFragment extends BaseMvvmFragment<PropertyViewModel> {
    @Override
    protected int onBindLayout() {
        return R.layout.fragment_property_car_license_detail;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected Class<PropertyViewModel> onBindViewModel() {
        return PropertyViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);

    }

    @Override
    protected void initViewObservable() {
        // Any arrival of this event, whatever its payload, only swaps the loading layout for the
        // content layout.
        mViewModel.getDriveLicenseLiveEvent().observe(this, new Observer<DriveLicenseDetailBean>() {
            @Override
            public void onChanged(DriveLicenseDetailBean detailBean) {
                mBaseLoadService.showSuccess();
            }
        });

        mViewModel.getErrorLiveEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                showErrorView(errorMsg);
            }
        });
    }

    @Override
    protected String onBindBarTitleText() {
        return "行驶证详情";
    }

    @Override
    public void initData() {
        // The ID card number is read straight from the globally held personal info, so a user
        // profile must already be loaded when this screen opens.
        mViewModel.getCarLicenseDetail(UserClient.getUserPersonalInfo().getIdCard());
    }
}

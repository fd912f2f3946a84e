/*
 * Shows the signed-in user's driving licence details and prefers a copy kept in per-user shared
 * preferences over a network request. initData reads the cached DriveLicenseDetailBean from a
 * preferences instance named by the user's ID card number. On a miss it asks PropertyViewModel,
 * whose reply arrives through the drive-licence event and goes to bindView. bindView fills the
 * text fields and then writes the bean back to the same preferences instance, which is what lets
 * later visits skip the request. Request errors replace the content with the base error view.
 */
package com.welronia.general.property.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.property.R;
import com.welronia.general.property.http.DriveLicenseDetailBean;
import com.welronia.general.property.mvvm.ViewModelFactory;
import com.welronia.general.property.mvvm.viewmodel.PropertyViewModel;

@Route(path = "/property/card/drive/detail")
public class PropertyDriveLicenseDetailFragment extends BaseMvvmFragment<PropertyViewModel> {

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
        mViewModel.getDriveLicenseLiveEvent().observe(this, new Observer<DriveLicenseDetailBean>() {
            @Override
            public void onChanged(DriveLicenseDetailBean detailBean) {
                mBaseLoadService.showSuccess();
                bindView(detailBean);
            }
        });

        mViewModel.getErrorLiveEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String errorMsg) {
                showErrorView(errorMsg);
            }
        });

    }

    /**
     * Runs on both the cache path and the network path, so a bean loaded from cache is written
     * back unchanged each time the screen opens.
     */
    private void bindView(DriveLicenseDetailBean detailBean) {
        ((TextView)fd(R.id.tvLicenseNumber)).setText("证号"+detailBean.getZJHM());
        ((TextView)fd(R.id.tvName)).setText(detailBean.getXM());
        ((TextView)fd(R.id.tvName)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvSex)).setText(detailBean.getXB());
        ((TextView)fd(R.id.tvSex)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvNation)).setText(detailBean.getGJ());
        ((TextView)fd(R.id.tvNation)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvBirthDate)).setText(detailBean.getCSRQ());
        ((TextView)fd(R.id.tvBirthDate)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvAddress)).setText(detailBean.getZZ());
        ((TextView)fd(R.id.tvAddress)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvDriveType)).setText(detailBean.getZJCX());
        ((TextView)fd(R.id.tvDriveType)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvFirstGetTime)).setText(detailBean.getCCLZRQ());
        ((TextView)fd(R.id.tvFirstGetTime)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvFileNumber)).setText(detailBean.getDABH());
        ((TextView)fd(R.id.tvFileNumber)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        ((TextView)fd(R.id.tvValidTime)).setText(detailBean.getYYQXQ()+"至"+detailBean.getYYQXZ());
        ((TextView)fd(R.id.tvValidTime)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.UNDERLINE_TEXT_FLAG);

        // Keyed by ID card number, so each signed-in user gets a separate cache; this stored bean
        // is what initData checks on the next visit.
        SharedPreferenUtil.getInstance(UserClient.getUserPersonalInfo().getIdCard()).put(detailBean);

    }

    @Override
    protected String onBindBarTitleText() {
        return "驾驶证详情";
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_property_drive_license_detail;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void initData() {
        DriveLicenseDetailBean detailBean = SharedPreferenUtil.getInstance(UserClient.getUserPersonalInfo().getIdCard()).getObject(DriveLicenseDetailBean.class);
        // Only a missing bean triggers a request; a cached bean is not refreshed here, so changed
        // licence data appears only once the stored copy is gone.
        if (detailBean == null) {
            mViewModel.getDriveLicenceDetail(UserClient.getUserPersonalInfo().getIdCard());
        } else {
            // The cache path never goes through the view model event, so the loading state is
            // cleared here before binding.
            mBaseLoadService.showSuccess();
            bindView(detailBean);
        }
    }
}

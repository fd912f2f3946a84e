/*
 * Starts the ID card lookup while the view is being set up rather than in initData, which stays
 * empty. It listens on two events from the shared PropertyViewModel. Both handlers first switch
 * the load service to its success state. The ID card handler then takes the base64 photo string
 * from the returned bean and writes the decoded bytes to a file.
 */
package com.welronia.general.property.fragment;

import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.property.R;
import com.welronia.general.property.http.DriveLicenseDetailBean;
import com.welronia.general.property.http.IdCardBean;
import com.welronia.general.property.mvvm.ViewModelFactory;
import com.welronia.general.property.mvvm.viewmodel.PropertyViewModel;

/**
 * Screen that asks for the signed-in user's ID card and, when its detail arrives, writes the decoded photo into the app's own
 * internal files directory.
 */
@Route(path = "/property/card/detail")
public class PropertyCardDetailFragment extends BaseMvvmFragment<PropertyViewModel> {
    @Override
    protected int onBindLayout() {
        return R.layout.fragment_property_detail;
    }

    @Override
    protected void initView(View view) {
        // Uses the signed-in user's ID card number from the global profile; the reply comes back
        // through getIdCardLiveEventLiveEvent below.
        mViewModel.getIdCardDetail(UserClient.getUserPersonalInfo().getIdCard());
    }

    @Override
    public void initData() {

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
        mViewModel.getDriveLicenseLiveEvent().observe(this, new Observer<DriveLicenseDetailBean>() {
            @Override
            public void onChanged(DriveLicenseDetailBean detailBean) {
                mBaseLoadService.showSuccess();
                String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/drivelicense.pdf";
                String pathAvatar = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/avatar.png";
            }
        });

        mViewModel.getIdCardLiveEventLiveEvent().observe(this, new Observer<IdCardBean>() {
            @Override
            public void onChanged(IdCardBean detailBean) {
                // Success is shown before the decode and file write, so the screen does not wait
                // on the disk.
                mBaseLoadService.showSuccess();
                String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/idCard.pdf";
                // getFilesDir points at app-private storage, so this write needs no storage
                // permission.
                String fileImg = getActivity().getFilesDir()+"/idAvatar.png";
                String photo = detailBean.getCITIZEN_PHOTO();

                // The write replaces any earlier idAvatar.png rather than appending to it; the
                // returned flag only reaches the log.
                boolean writeSuccess02 = FileIOUtils.writeFileFromBytesByStream(fileImg, EncodeUtils.base64Decode(photo));
                Log.e("write04=====",""+writeSuccess02);
            }
        });
    }
}

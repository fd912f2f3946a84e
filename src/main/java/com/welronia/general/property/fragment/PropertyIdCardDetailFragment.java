/*
 * Shows the signed-in user's ID card and caches the text fields and the photo in two separate
 * places. The bean goes to per-user shared preferences keyed by ID card number, with its photo
 * field blanked. The decoded portrait goes to CacheDoubleUtils keyed by the user id. initData
 * reuses the cache only when both parts are present and otherwise asks PropertyViewModel, whose
 * reply reaches bindView through the ID card event; errors show the base error view.
 */
package com.welronia.general.property.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.property.R;
import com.welronia.general.property.http.IdCardBean;
import com.welronia.general.property.mvvm.ViewModelFactory;
import com.welronia.general.property.mvvm.viewmodel.PropertyViewModel;

@Route(path = "/property/card/id/detail")
public class PropertyIdCardDetailFragment extends BaseMvvmFragment<PropertyViewModel> {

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
        mViewModel.getIdCardLiveEventLiveEvent().observe(this, new Observer<IdCardBean>() {
            @Override
            public void onChanged(IdCardBean detailBean) {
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

    private void bindView(IdCardBean detailBean) {
        // A cached bitmap takes priority over the bean's photo, which matters on the cache path,
        // where the stored bean carries no photo.
        Bitmap bitmap = CacheDoubleUtils.getInstance().getBitmap(UserClient.getUserPersonalInfo().getId());


        if (bitmap == null) {
            // Flag 0 is Base64.DEFAULT; the bytes are turned into a bitmap once and cached, so
            // later visits skip decoding.
            byte[] decodedString = Base64.decode(detailBean.getCITIZEN_PHOTO(), 0);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            CacheDoubleUtils.getInstance().put(UserClient.getUserPersonalInfo().getId(), bitmap);
        }

        ((ImageView)fd(R.id.ivAvatar)).setImageBitmap(bitmap);

        ((TextView)fd(R.id.tvName)).setText(detailBean.getCITIZEN_NAME());

        ((TextView)fd(R.id.tvSex)).setText(detailBean.getCITIZEN_SEX());

        ((TextView)fd(R.id.tvNation)).setText(detailBean.getCITIZEN_NATION());

        ((TextView)fd(R.id.tvBirthDate)).setText(detailBean.getCITIZEN_BIRTHDAY());

        ((TextView)fd(R.id.tvAddress)).setText(detailBean.getCITIZEN_ADDRESS());

        ((TextView)fd(R.id.tvIdNumber)).setText("公民身份证号码  "+detailBean.getCITIZEN_IDCARD());

        // Blanks the photo on this same bean object before persisting it, so the preferences entry
        // holds only text and the portrait survives only in the bitmap cache.
        detailBean.setCITIZEN_PHOTO("");

        SharedPreferenUtil.getInstance(UserClient.getUserPersonalInfo().getIdCard()).put(detailBean);

    }

    @Override
    protected String onBindBarTitleText() {
        return "身份证详情";
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_property_id_card_detail;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void initData() {
        IdCardBean detailBean = SharedPreferenUtil.getInstance(UserClient.getUserPersonalInfo().getIdCard()).getObject(IdCardBean.class);
        // Both caches must hit. A stored bean without its bitmap cannot rebuild the avatar because
        // its photo was blanked, so an evicted bitmap alongside a stored bean still triggers a
        // full request.
        if (detailBean == null
                || CacheDoubleUtils.getInstance().getBitmap(UserClient.getUserPersonalInfo().getId()) == null) {
            mViewModel.getIdCardDetail(UserClient.getUserPersonalInfo().getIdCard());
        } else {
            mBaseLoadService.showSuccess();
            bindView(detailBean);
        }
    }
}

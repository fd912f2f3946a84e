/*
 * Shows the details of one redeem code together with a QR code for it. start sets the item field
 * directly before pushing the fragment, so initView and initData both depend on it having been
 * set. initData builds a web address from the current user's id and the code, encodes it with
 * ZXingUtil, and raises screen brightness while the code is on screen. onDestroy calls the same
 * helper with the leaving flag to go back to adaptive brightness.
 */
package com.welronia.general.mine.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.util.ZXingUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.http.vo.OffCodeItemVo;

/**
 * 兑换码详情
 */
@Route(path = "/offCode/detail")
public class OffCodeDetailFragment extends BaseFragment {
    /**
     * Filled only by start, not from fragment arguments, so the detail views read it straight from
     * this field.
     */
    private OffCodeItemVo itemVo;

    public static void start(BaseActivity activity, OffCodeItemVo itemVo) {
        OffCodeDetailFragment fragment = new OffCodeDetailFragment();
        fragment.itemVo = itemVo;
        activity.start(fragment, 2);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "兑换码详情";
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_offcode_detail;
    }

    @Override
    protected void initView(View view) {
        TextView tv_status = fd(R.id.tv_status);
        tv_status.setText(itemVo.getUseStateStr());

        TextView tv_goods_group = fd(R.id.tv_goods_group);
        tv_goods_group.setText(itemVo.getOffCodeCls());

        TextView tv_goods_name = fd(R.id.tv_goods_name);
        tv_goods_name.setText(itemVo.getProductsName());

        TextView tv_goods_end_date = fd(R.id.tv_goods_end_date);
        tv_goods_end_date.setText(itemVo.getEndDate());

        TextView tv_goods_qr_code = fd(R.id.tv_goods_qr_code);
        tv_goods_qr_code.setText(itemVo.getOffCode());

        ImageView iv_goods = fd(R.id.iv_goods);
        ImageLoaderClient.display(iv_goods, itemVo.getProductsImgUrl(), R.color.color_999999);
    }

    @Override
    public void initData() {
        Bitmap qrcodeBitmap = generateQRCode();
        changeScreenLightness(false);
        ImageView iv_goods_qr_code = fd(R.id.iv_goods_qr_code);
        iv_goods_qr_code.setImageBitmap(qrcodeBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        changeScreenLightness(true);
    }

    private Bitmap generateQRCode() {
        // The user id and the code are appended as query parameters; this whole string is what the
        // QR bitmap encodes.
        String webPageUrl = "https://www.baidu.com/offcode?userid=" + UserClient.getUserPersonalInfo().getId() + "&offcode=" + itemVo.getOffCode();
        return ZXingUtil.createQRCode(webPageUrl);
    }

    private void changeScreenLightness(boolean isLeave) {
        // isLeave true passes -1, which the existing comment ties to adaptive brightness; false
        // passes 255 for the page while it is shown.
        int flLightnessValue = -1;
        if(isLeave) { // 离开页面时, 开启自适应亮度
            flLightnessValue = -1;
        } else { // 进入页面, 调节亮度
            flLightnessValue = 255;
        }
        ZXingUtil.setLight(getActivity(),flLightnessValue);
    }
}

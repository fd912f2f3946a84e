/*
 * Shows a face-recognition page whose start button goes straight to the success page, with no
 * check or request on the way. The bound UserViewModel is never used and nothing is observed. The
 * title, layout and loaded state come from the BaseMvvmFragment hooks.
 */
package com.welronia.general.mine.fragment.auth;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

/**
 * 人脸识别认证页面
 */
@Route(path = "/user/real/auth02")
public class UserRealNameAuth02Fragment extends BaseMvvmFragment {

    // region 变量

    //开始检测按钮
    private TextView startCheckTextView;

    // endregion

    // region 重写 BaseMvvmFragment 方法

    @Override
    protected Class onBindViewModel() {
        return UserViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return ViewModelFactory.getInstance(mApplication);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "人脸识别认证";
    }

    /**
     * Nothing to observe, because this page makes no ViewModel requests.
     */
    @Override
    protected void initViewObservable() {

    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_auth02;
    }

    @Override
    protected void initView(View view) {
        startCheckTextView=fd(R.id.startCheckTextView);
    }

    @Override
    public void initData() {
        // There is no data to fetch, so the page is marked as loaded at once.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
        addStartCheckButtonListener();
    }

    // endregion

    // region 监听器方法

    /**
     * 添加开始检测按钮监听器
     */
    private void addStartCheckButtonListener() {
        startCheckTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });
    }

    /**
     * 直接进入认证成功页面
     */
    private void goToNext() {
        // Opening the success page still posts the auth event and runs AUTH_CALL_BACK when that
        // page is destroyed, just as after a real verification.
        startWithPop(new UserRealNameAuth03SucFragment());
    }

    // endregion

}

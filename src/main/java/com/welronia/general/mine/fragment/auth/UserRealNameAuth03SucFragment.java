/*
 * Shows the verification-success page and tells the rest of the app about the pass. An
 * AuthRealNameEvent is posted on the default EventBus as soon as the view is set up.
 * UserClient.AUTH_CALL_BACK runs in onDestroy, not on back presses, so it fires whether the page
 * is left by its button, a back action or teardown.
 */
package com.welronia.general.mine.fragment.auth;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.event.AuthRealNameEvent;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证成功
 */
@Route(path = "/user/real/auth03")
public class UserRealNameAuth03SucFragment extends BaseMvvmFragment {

    // region 变量

    //返回按钮
    private TextView goBackHomeTextView;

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
        return "认证结果";
    }

    /**
     * Nothing to observe, because this page only reports the result.
     */
    @Override
    protected void initViewObservable() {

    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_auth03suc;
    }

    @Override
    protected void initView(View view) {
        goBackHomeTextView=fd(R.id.goBackHomeTextView);
        //通知认证成功
        AuthRealNameEvent event = new AuthRealNameEvent();
        // Posted in initView, so it is sent each time the view is created, before the user taps
        // anything.
        EventBus.getDefault().post(event);

    }

    @Override
    public void initData() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
        addGoBackButtonListener();
    }

    // endregion

    // region 监听器

    private void addGoBackButtonListener() {
        goBackHomeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pops the page; the callback is left to onDestroy.
                popTopFragment();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //存在认证回调时,执行回调方法
        if(UserClient.AUTH_CALL_BACK !=null){
            // Runs after super.onDestroy, once the fragment is already being torn down.
            UserClient.AUTH_CALL_BACK.postExec();
        }
    }

    // endregion

}

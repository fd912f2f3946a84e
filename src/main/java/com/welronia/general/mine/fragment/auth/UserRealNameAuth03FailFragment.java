/*
 * Shows the failed-verification result page. Its button replaces this page with a fresh name and
 * ID form so the user can try again. Either back action first runs UserClient.AUTH_CALL_BACK when
 * one is set, then leaves through the base class.
 */
package com.welronia.general.mine.fragment.auth;

import android.view.View;
import android.widget.TextView;

import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.mine.R;

public class UserRealNameAuth03FailFragment extends BaseFragment {

    // region 变量

    //返回重新认证按钮
    private TextView goBackHomeTextView;

    // endregion

    // region 重写 BaseFragment 方法

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected String onBindBarTitleText() {
        return "认证结果";
    }

    @Override
    protected int onBindLayout() {
        return R.layout.fragment_auth03fail;
    }

    @Override
    protected void initView(View view) {
        goBackHomeTextView=fd(R.id.goBackHomeTextView);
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
                // A new form instance starts empty, so the name, ID and checkbox must all be
                // entered again.
                startWithPop(new UserRealNameAuth01Fragment());
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        //存在认证回调时,执行回调方法
        if(UserClient.AUTH_CALL_BACK !=null){
            // Same callback as on the form page, so the caller is notified however the flow ends.
            UserClient.AUTH_CALL_BACK.postExec();
        }
        return super.onBackPressedSupport();
    }

    /**
     * 标题栏后退按钮点击
     */
    @Override
    protected void onTitleBarBackClick() {
        //存在认证回调时,执行回调方法
        if(UserClient.AUTH_CALL_BACK !=null){
            UserClient.AUTH_CALL_BACK.postExec();
        }
        super.onTitleBarBackClick();
    }

    // endregion

}

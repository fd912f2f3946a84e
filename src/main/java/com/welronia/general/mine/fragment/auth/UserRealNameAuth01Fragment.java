/*
 * Collects a user's name and ID number, checks them on the device, then runs a two-stage remote
 * verification through the UserViewModel. A valid form calls _validateRealName. If that check
 * fails, an error toast is shown. If it passes, storage and camera permissions are requested and
 * the silent liveness activity is launched for a result. onActivityResult then compresses and
 * Base64-encodes the captured photo and calls _validateRealIndividual. A failed comparison leads
 * to the failure page. A pass marks the cached user as face-authenticated, refetches user info and
 * opens the success page. userRealName and userRealIdNum are captured in goToNext and reused by
 * the later steps, so that step must come first.
 */
package com.welronia.general.mine.fragment.auth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welronia.general.common.util.EditTextUtil;
import com.welronia.general.common.util.FileUtil;
import com.welronia.general.common.util.SystemUtil;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.bean.ValidateRealNameBean;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.view.BaseActivity;
import com.welronia.general.commonbiz.mvvm.view.BaseMvvmFragment;
import com.welronia.general.commonbiz.realnameauth.ActivityUtils;
import com.welronia.general.commonbiz.realnameauth.RealNameAuthHelper;
import com.welronia.general.mine.R;
import com.welronia.general.mine.mvvm.ViewModelFactory;
import com.welronia.general.mine.mvvm.viewmodel.UserViewModel;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 用户实名认证页面
 */
@Route(path = "/user/real/auth01")
public class UserRealNameAuth01Fragment extends BaseMvvmFragment<UserViewModel> {

    // region 变量

    //姓名输入框
    private EditText realNameEditText;

    //开始检测按钮
    private TextView startCheckTextView;

    //身份证号输入框
    private EditText idNumsEditText;

    //接受协议复选框
    private CheckBox acceptProtocolCheckbox;

    /**
     * Name read from the input when the form is submitted; sent again with the photo comparison
     * request.
     */
    private String userRealName;

    /**
     * Upper-cased ID number captured on submit; sent with both validation requests and written
     * into the cached user info on a pass.
     */
    private String userRealIdNum;

    // endregion

    // region 静态方法

    public static void start(BaseActivity baseActivity){
        baseActivity.start(new UserRealNameAuth01Fragment(),2);
    }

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
        return "实名认证";
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getRealNameLiveEvent().observe(this, new Observer<ValidateRealNameBean>() {
            @Override
            public void onChanged(ValidateRealNameBean validateRealNameBean) {
                // Success needs a non-null response, a non-null code and a code equal to the
                // string "0". A null at either level or any other code, e.g. "1", shows the toast
                // and stops the flow here.
                if(validateRealNameBean.getResponse()==null || validateRealNameBean.getResponse().getCode()==null || !"0".equals(validateRealNameBean.getResponse().getCode())){
                    ToastUtil.showToast("身份信息错误或不存在");
                }else {
                    // Only a confirmed name and ID match moves on to the permission request and
                    // the liveness capture.
                    startLivenessActivity();
                }
            }
        });

        mViewModel.getRealIndividualLiveEvent().observe(this, new Observer<ValidateRealNameBean>() {
            @Override
            public void onChanged(ValidateRealNameBean validateRealNameBean) {
                // Second-stage result: the code is read from the bean itself, not from
                // getResponse(). A null code or anything but "0" replaces this page with the
                // failure page.
                if(validateRealNameBean.getCode()==null || !"0".equals(validateRealNameBean.getCode())){
                    startWithPop(new UserRealNameAuth03FailFragment());
                }else {
                    //修改本地userInfo
                    changeLocalUserInfoWhenAuthPass();
                    // The local cache is patched first, then fresh user info is requested; the
                    // getUserInfo observer below stores it and opens the success page.
                    mViewModel._getUserInfo(UserClient.getAccessToken());
                }
            }
        });

        mViewModel.getUserInfo().observe(this, new Observer<UserInfoVo>() {
            @Override
            public void onChanged(UserInfoVo userInfoVo) {
                // The server copy overwrites the locally patched info before the success page is
                // shown.
                UserClient.saveUserPersonalInfo(userInfoVo);
                startWithPop(new UserRealNameAuth03SucFragment());
            }
        });

    }

    /**
     * Sets the face-auth flag to "1" and stores the submitted ID in the cached user, so local
     * state shows the pass before the refetched info arrives.
     */
    private void changeLocalUserInfoWhenAuthPass() {
        UserInfoVo userInfoVo=UserClient.getUserPersonalInfo();
        userInfoVo.setFaceAuthFlag("1");
        userInfoVo.setIdCard(userRealIdNum);
        UserClient.saveUserPersonalInfo(userInfoVo);
    }


    @Override
    protected int onBindLayout() {
        return R.layout.fragment_auth01;
    }

    @Override
    protected void initView(View view) {
        realNameEditText=fd(R.id.realNameEditText);
        startCheckTextView=fd(R.id.startCheckTextView);
        idNumsEditText=fd(R.id.idNumsEditText);
        acceptProtocolCheckbox=fd(R.id.acceptProtocolCheckbox);
    }

    @Override
    public void initData() {
        // Nothing is loaded for this form, so the load state is switched straight to success.
        mBaseLoadService.showSuccess();
    }

    @Override
    public void initListener() {
        super.initListener();
        addEditTextInputFilter();
        addStartCheckButtonListener();
    }

    // endregion

    // region 监听器方法

    /**
     * 姓名输入框控制
     * 只准输入中文和间隔号,姓名长度上限为30
     */
    private void addEditTextInputFilter() {
        //只允许输入中文和·
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Every character of the inserted range is checked, and one disallowed character
                // rejects the whole insertion; e.g. pasting "张三A" inserts nothing.
                for (int i = start; i < end; i++) {
                    if (!EditTextUtil.isChinese(source.charAt(i)) && source.charAt(i) != '·') {
                        return "";
                    }
                }
                // Returning null keeps the inserted text as typed.
                return null;
            }
        };
        // Filters apply in array order: the character filter runs first, then the 30-character cap
        // trims what is left.
        realNameEditText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(30)});
    }

    /**
     * 添加开始检测按钮监听器
     */
    private void addStartCheckButtonListener() {
        startCheckTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAllNeedAndGoNext();
            }
        });
    }

    /**
     * 1.检测 姓名 是否 有效填入
     * 2.检测 身份证号 是否 有效填入
     * 3.检测 是否接受了 协议
     * 三条件都满足后方可下一步
     */
    private void checkAllNeedAndGoNext() {
        // The checks run in order and return at the first failure, so each tap shows at most one
        // toast and sends no request unless all three pass.
        if (!isRealNameInputValid()) {
            ToastUtil.showToast("请输入姓名");
            return;
        }
        if (!isIdNumsInputValid()) {
            ToastUtil.showToast("请输入正确的身份证号码");
            return;
        }
        if(!isAccpetProtocol()){
            ToastUtil.showToast("请阅读并同意实名认证协议");
            return;
        }
        hideSoftInput();
        goToNext();
    }

    /**
     * 姓名是否有效填入
     * @return boolean
     */
    private boolean isRealNameInputValid() {
        String inputName = realNameEditText.getText().toString();
        // Only emptiness is checked here; the input filter already limits which characters can be
        // typed.
        return !TextUtils.isEmpty(inputName);
    }

    /**
     * 身份证号是否有效填入
     * @return boolean
     */
    private boolean isIdNumsInputValid(){
        String inputIdNums=idNumsEditText.getText().toString();
        if(TextUtils.isEmpty(inputIdNums)){
            return false;
        }else if(inputIdNums.length()==15||inputIdNums.length()==18){
            return true;
        }
        return false;
    }

    /**
     * 是否阅读了并同意了  认证协议
     * @return boolean
     */
    private boolean isAccpetProtocol(){
        return acceptProtocolCheckbox.isChecked();
    }

    /**
     * 所有条件满足后,进入检测是否匹配阶段
     *  1.个人信息是否匹配(姓名/身份证号)
     */
    private void goToNext() {
        userRealName = realNameEditText.getText().toString();
        // Upper-casing turns a lowercase x into X before the value is stored and sent.
        userRealIdNum = idNumsEditText.getText().toString().toUpperCase();
        showLoadingView("验证中");
        // The result comes back through getRealNameLiveEvent, observed in initViewObservable.
        mViewModel._validateRealName(userRealIdNum,userRealName);
    }

    /**
     * 进入静默活体检测
     * <p>
     * 先通过RxPermissions申请文件存储和相机权限
     */
    @SuppressLint("CheckResult")
    private void startLivenessActivity() {
        //通过rx获取文件读取权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // All three permissions are requested together. The consumer gets a single Boolean that is
        // true only when every one of them is granted.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Paths are written to static fields of RealNameAuthHelper;
                            // goRealIndividualAuth later reads FILE_IMAGE from here. Any
                            // exception, e.g. getExternalFilesDir returning null, is printed and
                            // ends the attempt without a launch.
                            try {
                                //如果成功,构造文件路径
                                //应用外部私有目录下的sensetime文件夹
                                RealNameAuthHelper.FILES_PATH = getActivity().getExternalFilesDir(null).getPath() + "/sensetime/";
                                //照片保存地址
                                RealNameAuthHelper.FILE_IMAGE = RealNameAuthHelper.FILES_PATH + "silent_liveness/silent_liveness_image.jpg";
                                //根据debug或者release获取对应版本的license文件
                                RealNameAuthHelper.LICENSE_FILE_NAME = SystemUtil.isApkInDebug(getContext()) ? RealNameAuthHelper.DEBUG_LICENSE_FILE_NAME : RealNameAuthHelper.RELEASE_LICENSE_FILE_NAME;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // Guards against an empty base path before the liveness activity is
                            // started.
                            if (TextUtils.isEmpty(RealNameAuthHelper.FILES_PATH)) {
                                return;
                            }
                            //启动静默活体SilentLivenessActivity进行检测
                            getActivity().startActivityForResult(new Intent(getActivity(), SilentLivenessActivity.class), RealNameAuthHelper.REQUEST_CODE_INDIVIDUAL_VALIDATE);
                        } else {
                            ToastUtil.showToast("请允许文件读取权限");
                        }
                    }
                });

    }

    /**
     * 接收活体检测结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //-1 即 RESULT_OK,检测成功,否则提示对应错误信息
        if (resultCode == RESULT_OK) {
            //提交人像比对认证
            goRealIndividualAuth();
        } else {
            // Any result other than RESULT_OK, including a cancel, is turned into a message by
            // ActivityUtils.getErrorMessage.
            ToastUtil.showToast(ActivityUtils.getErrorMessage(resultCode));
        }
    }

    /**
     * Reads the image saved at FILE_IMAGE, resizes it via checkImgSize and Base64-encodes it. An
     * empty result asks the user to check again and sends nothing.
     */
    private void goRealIndividualAuth() {
        //活体检测抓拍到的照片保存在RealNameAuthHelper.FILE_IMAGE
        File image=new File(RealNameAuthHelper.FILE_IMAGE);
        //进行照片的压缩并编码
        String photo= FileUtil.imageToBase64(FileUtil.checkImgSize(image.getPath()));
        if(TextUtils.isEmpty(photo)){
            ToastUtil.showToast("请重新检测");
            return;
        }
        showLoadingView("认证中");
        // Uses the name and ID captured in goToNext; the answer arrives through
        // getRealIndividualLiveEvent.
        mViewModel._validateRealIndividual(userRealIdNum,userRealName,photo);
    }

    @Override
    public boolean onBackPressedSupport() {
        //存在认证回调时,执行回调方法
        if(UserClient.AUTH_CALL_BACK !=null){
            // The callback runs before the base back handling, so the caller is notified when the
            // user leaves by the system back key.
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
            // Same callback for the title-bar back button, so both ways out notify the caller.
            UserClient.AUTH_CALL_BACK.postExec();
        }
        super.onTitleBarBackClick();
    }



    // endregion

}

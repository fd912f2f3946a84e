/*
 * Runs the two phone verification-code requests, sending a code and checking one, through
 * CommonModel and posts their results to one-shot observable events. Each request gets an observer
 * that fires the shared loading event on start, then routes the outcome. A success posts the
 * response DTO, a server failure shows a toast or posts the error code, and the clear-status event
 * ends the wait. The three event fields are filled lazily by their accessors, so the observer
 * callbacks and the screen reach the same instances.
 */
package com.welronia.general.commonbiz.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;

public class CommonViewModel extends BaseViewModel<CommonModel> {
    /**
     * Null until its accessor runs; each accessor stores the value returned by createLiveData back
     * here.
     */
    private SingleLiveEvent<UserCommonResponseDTO> mGetVerifyCodeData;
    private SingleLiveEvent<UserCommonResponseDTO> mCheckCodeData;
    private SingleLiveEvent<String> mCheckCodeErrorData;

    public CommonViewModel(@NonNull Application application, CommonModel mModel) {
        super(application, mModel);
    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     */
    public void getVerifyCode(String phoneNum) {
        mModel.request(mModel.getVerifyCode(phoneNum), new BaseRequestObserver<UserCommonResponseDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                getShowLoadingViewEvent().call();
            }

            @Override
            public void onJsonResultSuccess(UserCommonResponseDTO userCommonResponseDTO, String msg) {
                getVerifyCodeDataEvent().setValue(userCommonResponseDTO);
            }

            @Override
            public void onJsonResultFail(String code, String msg) {
                // Failures only toast; nothing is posted to getVerifyCodeDataEvent, so its
                // observers hear nothing.
                ToastUtil.showToast(msg);
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the loading state is cleared on every path.
                getClearStatusEvent().call();
            }
        });
    }

    /**
     * 校验验证码
     *
     * @param phoneNum 手机号
     * @param code     验证码
     */
    public void checkVerifyCodeForLock(String phoneNum, String code) {
        // Unlike getVerifyCode, the clear-status event is fired only in the two failure callbacks;
        // the success path does not fire it.
        mModel.request(mModel.checkVerifyCodeForLock(phoneNum, code), new BaseRequestObserver<UserCommonResponseDTO>() {
            @Override
            public void onStart() {
                super.onStart();
                getShowLoadingViewEvent().call();
            }

            @Override
            public void onJsonResultSuccess(UserCommonResponseDTO userCommonResponseDTO, String msg) {
                checkVerifyCodeDataEvent().setValue(userCommonResponseDTO);
            }

            @Override
            public void onJsonResultFail(String code, String msg) {
                getClearStatusEvent().call();
                // Posts the server's failure code, not its message, to the error event.
                checkVerifyCodeErrorDataEvent().setValue(code);
            }

            @Override
            public void onNetworkFail(String errorMsg) {
                // A network failure clears the status but posts no error code and shows no toast.
                getClearStatusEvent().call();
            }
        });
    }

    public SingleLiveEvent<UserCommonResponseDTO> getVerifyCodeDataEvent() {
        // Passing in the current field and storing the result back means later calls hand the same
        // field to createLiveData again.
        return mGetVerifyCodeData = createLiveData(mGetVerifyCodeData);
    }

    public SingleLiveEvent<UserCommonResponseDTO> checkVerifyCodeDataEvent() {
        return mCheckCodeData = createLiveData(mCheckCodeData);
    }

    public SingleLiveEvent<String> checkVerifyCodeErrorDataEvent() {
        return mCheckCodeErrorData = createLiveData(mCheckCodeErrorData);
    }
}

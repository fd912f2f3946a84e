/*
 * Drives the account screens of the mine module: each public action method sends one request
 * through the UserModel and turns the reply into a value on a SingleLiveEvent that the view
 * observes, or into a toast, a log line or a shared status event. Two request styles are used.
 * Some methods build their own RxJava chain, running the call on the io scheduler and handling
 * results on the Android main thread. Others pass the call, with a BaseRequestObserver that has
 * success, JSON-failure and network-failure callbacks, to mModel.request. Loading, clear and error
 * status events from the base view model frame many of the calls. Every event field starts null
 * and is filled through its getter, so callbacks and views use the getters rather than the fields.
 */
package com.welronia.general.mine.mvvm.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.welronia.general.common.event.SingleLiveEvent;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.base.page.BaseListBean;
import com.welronia.general.commonbiz.http.object.base.page.BaseListResponseDTO;
import com.welronia.general.commonbiz.http.object.base.page.BaseListVo;
import com.welronia.general.commonbiz.http.object.bean.ValidateRealNameBean;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.http.object.dto.ValidateRealNameResponseDto;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.viewmodel.BaseViewModel;
import com.welronia.general.mine.http.bean.MineLicenceAndPropertyAndActionBean;
import com.welronia.general.mine.http.bean.MsgListItemBean;
import com.welronia.general.mine.http.bean.SocialPlatTokenBean;
import com.welronia.general.mine.http.dto.MineLicenseAndPropertyResponseDto;
import com.welronia.general.mine.http.dto.OffCodeResponseDto;
import com.welronia.general.mine.http.dto.SettingConfigResponseDto;
import com.welronia.general.mine.http.dto.SettingUpLoadIconResponse;
import com.welronia.general.mine.http.dto.SocialPlatTokenResponseDto;
import com.welronia.general.mine.http.dto.UserExistenceResponseDto;
import com.welronia.general.mine.http.vo.MineLicenceAndPropertyVo;
import com.welronia.general.mine.http.vo.MsgListItemVo;
import com.welronia.general.mine.http.vo.OffCodeListVo;
import com.welronia.general.mine.mvvm.model.UserModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

public class UserViewModel extends BaseViewModel<UserModel> {

    /**
     * The model passed here is what the action methods reach as mModel; it is held by
     * BaseViewModel, not by this class.
     */
    public UserViewModel(@NonNull Application application, UserModel model) {
        super(application, model);
    }

    /**
     * Several actions can feed one event: mloginResult receives both password-login and
     * third-party phone-binding replies, so its observer must handle either kind.
     */
    private SingleLiveEvent<UserCommonResponseDTO> mloginResult;
    private SingleLiveEvent<UserCommonResponseDTO> mVerifyData;
    private SingleLiveEvent<UserCommonResponseDTO> mVerifyCodeLoginData;
    private SingleLiveEvent<UserCommonResponseDTO> mVerifyCodeRegistData;
    private SingleLiveEvent<UserInfoVo> mUserInfoEvent;
    private SingleLiveEvent<UserCommonResponseDTO> mUpdateUserInfoData;
    private SingleLiveEvent<UserCommonResponseDTO> mVerifyCode4SetPwdEvent;
    /**
     * Carries only the server's message text from a successful password change, not the whole
     * response.
     */
    private SingleLiveEvent<String> mChangePasswordResult;
    private SingleLiveEvent<SettingConfigResponseDto> mSettingConfigResult;
    private SingleLiveEvent<String> mUploadIconData;
    private SingleLiveEvent<BaseListVo<MsgListItemVo>> mMsgListLiveEvent;
    /**
     * Real-name and individual checks post to separate events because their failure handling
     * differs; see the two validate methods below.
     */
    private SingleLiveEvent<ValidateRealNameBean>  realNameBeanSingleLiveEvent;
    private SingleLiveEvent<ValidateRealNameBean>  realIndividualBeanSingleLiveEvent;
    private SingleLiveEvent<MineLicenceAndPropertyVo> mineLicenceAndPropertyVoSingleLiveEvent;
    private SingleLiveEvent<UserCommonResponseDTO> mBindPhoneEvent;
    private SingleLiveEvent<Boolean> mIsUserExistenceEvent;
    private SingleLiveEvent<Boolean>mThirdPlatUnBindEvent;
    private SingleLiveEvent<OffCodeListVo> offCodeListVoSingleLiveEvent;

    /**
     * Logs in with user name, password and invite code. The lint suppression covers the Disposable
     * returned by subscribe, which is not kept.
     */
    @SuppressLint("CheckResult")
    public void _Login(String username, String password, String inviteCode) {
        // observeOn moves the result callbacks to the main thread. subscribeOn, whose position in
        // the chain does not matter, runs the request on the io scheduler.
        mModel.Login(username, password, inviteCode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(it -> {
                    // doOnSubscribe sits below subscribeOn, so the loading event fires on the
                    // caller's thread as soon as subscribe is called, before the request starts.
                    getShowLoadingViewEvent().call();
                })
                .doFinally(() -> getClearStatusEvent().call())
                .subscribe(loginResult -> {
                    // A null reply posts nothing, and the doFinally step still clears the loading
                    // state. The clear call inside this block is sent in addition to the one from
                    // doFinally.
                    if (loginResult != null) {
                        getClearStatusEvent().call();
                        // Success is a string comparison against "200", written with the literal
                        // first so that a null code goes to the toast branch instead of throwing.
                        // Example: code "200" posts the reply, while code "500" shows the server's
                        // msg as a short toast.
                        if ("200".equals(loginResult.getCode()))
                        getMloginResult().setValue(loginResult);
                        else {
                            Toast.makeText(App.getInstance(), loginResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, throwable -> {
                    // A thrown error, such as a network exception, is only logged. No event
                    // reaches the view, and only doFinally clears the loading state.
                    TLog.e(throwable.getMessage());
                });
    }

    /**
     * Every outcome sends the clear status event first. Only success posts a value, and that value
     * is the response's data field rather than the whole DTO.
     */
    public void _validateRealName(String idCard, String name){
        mModel.request(mModel.validateRealName(idCard, name), new BaseRequestObserver<ValidateRealNameResponseDto>() {
            @Override
            public void onJsonResultSuccess(ValidateRealNameResponseDto validateRealNameResponseDto, String message) {
                getClearStatusEvent().call();
                getRealNameLiveEvent().setValue(validateRealNameResponseDto.data);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getClearStatusEvent().call();
                // Both failure paths show the message passed in by the observer as a long toast,
                // and the real-name event stays unset.
                ToastUtil.showToast(Toast.LENGTH_LONG,message);
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
                ToastUtil.showToast(Toast.LENGTH_LONG,message);
            }
        });

    }

    /**
     * Same flow as _validateRealName with an added photo argument, but a JSON failure is reported
     * differently.
     */
    public void _validateRealIndividual(String idCard, String name, String photo){
        mModel.request(mModel.validateRealIndividual(idCard, name, photo), new BaseRequestObserver<ValidateRealNameResponseDto>() {
            @Override
            public void onJsonResultSuccess(ValidateRealNameResponseDto validateRealNameResponseDto, String message) {
                getClearStatusEvent().call();
                getRealIndividualLiveEvent().setValue(validateRealNameResponseDto.data);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getClearStatusEvent().call();
                // A rejected check posts a new, default-constructed bean instead of showing a
                // toast, so the observer receives a value on both success and rejection. Only a
                // network failure falls back to a toast.
                getRealIndividualLiveEvent().setValue(new ValidateRealNameBean());
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
                ToastUtil.showToast(Toast.LENGTH_LONG,message);
            }
        });

    }


    /**
     * Registers with a phone number and verification code. The flow matches _Login, except that a
     * failed code shows the server message as a long toast instead of a short one.
     */
    @SuppressLint("CheckResult")
    public void _VerifyCodeResigt(String phone_num, String verify_code, String inviteCode) {
        mModel.verifyCodeRegit(phone_num, verify_code, inviteCode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(it -> {
                    getShowLoadingViewEvent().call();
                })
                .doFinally(() -> getClearStatusEvent().call()).subscribe(userCommonResponseDTO -> {
                    // Posts to the registration event only when the reply is present and its code
                    // is "200".
                    if (userCommonResponseDTO != null) {
                        getClearStatusEvent().call();
                        if ("200".equals(userCommonResponseDTO.getCode())) {
                            getVerifyCodeRegistData().setValue(userCommonResponseDTO);
                        }else {
                            ToastUtil.showToast(Toast.LENGTH_LONG,userCommonResponseDTO.getMsg());
                        }
                    }
                }, throwable -> {
                    TLog.e(throwable.getMessage());
                });
    }
    /**
     * Code-based login mirrors _Login step for step but posts to its own event, so the
     * password-login and code-login screens observe different events.
     */
    @SuppressLint("CheckResult")
    public void _VerifyCodeLogin(String phone_num, String verify_code, String inviteCode) {
        mModel.verifyCodeLogin(phone_num, verify_code, inviteCode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(it -> {
                    getShowLoadingViewEvent().call();
                })
                .doFinally(() -> getClearStatusEvent().call()).subscribe(loginResult -> {
                    if (loginResult != null) {
                        getClearStatusEvent().call();
                        if ("200".equals(loginResult.getCode()))
                            getVerifyCodeLoginData().setValue(loginResult);
                        else {
                            Toast.makeText(App.getInstance(), loginResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, throwable -> {
                    TLog.e(throwable.getMessage());
                });
    }

    /**
     * Unlike the other chains, this one has no doFinally. Each result handler sends the clear
     * event itself, and the early return below sends it too.
     */
    @SuppressLint("CheckResult")
    public void _getVerifyCode(String phone_num) {
        // Checks connectivity before building the request. With no connection it clears the
        // status, toasts that there is no network connection and returns without making any call.
        if(!NetworkUtils.isConnected()) {
            getClearStatusEvent().call();
            ToastUtil.showToast("无网络连接");
            return;
        }
        mModel.getVerifyCode(phone_num).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(it -> {
                    getShowLoadingViewEvent().call();
                })
                .subscribe(loginResult -> {
                    // The clear call comes before the null check, so the loading state ends even
                    // when the reply is null. The reply is posted regardless of its code, so the
                    // observer has to check the code itself.
                    getClearStatusEvent().call();
                    if (loginResult != null) {
                        getVerifyData().setValue(loginResult);
                    }
                }, throwable -> {
                    // On error the user sees a fixed short toast asking them to retry later, and
                    // the error message is logged.
                    getClearStatusEvent().call();
                    Toast.makeText(App.getInstance(),"获取失败，请稍后重试！",Toast.LENGTH_SHORT).show();
                    TLog.e(throwable.getMessage());
                });
    }

    /**
     * All six fields are nullable and are passed to the model unchanged. No loading event is sent
     * here, and the chain has no doFinally.
     */
    @SuppressLint("CheckResult")
    public void _upDateUserInfo(@Nullable String nickName, @Nullable String avatar, @Nullable String sex, @Nullable String profession, @Nullable String street, @Nullable String inviteCode) {
        mModel.upDateUserInfo(nickName, avatar, sex, profession, street, inviteCode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(loginResult -> {
                    // Clearing happens only for a non-null reply, and the reply is posted whatever
                    // its code is. An error is only logged and leaves the status as it was.
                    if (loginResult != null) {
                        getClearStatusEvent().call();
                        getUpDateUserInfoResult().setValue(loginResult);
                    }
                }, throwable -> {
                    TLog.e(throwable.getMessage());
                });
    }

    /**
     * Sets a password with a mobile number and code. It is handled like _upDateUserInfo: no
     * loading event is sent, and the whole reply is posted without a code check.
     */
    @SuppressLint("CheckResult")
    public void _verifyCode4SetPwd(String mobile, String password, String code) {
        mModel.verifyCode4SetPwd(mobile, password, code).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(loginResult -> {
                    if (loginResult != null) {
                        getClearStatusEvent().call();
                        getVerifyCode4SetPwdEvent().setValue(loginResult);
                    }
                }, throwable -> {
                    TLog.e(throwable.getMessage());
                });
    }

    /**
     * Binds a new phone number for the account behind accessToken, with the same handling as
     * _verifyCode4SetPwd, and posts to the bind-phone event.
     */
    @SuppressLint("CheckResult")
    public void _bindNewPhone(String accessToken, String mobile, String code) {
        mModel.bindNewPhone(accessToken, mobile, code).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(loginResult -> {
                    if (loginResult != null) {
                        getClearStatusEvent().call();
                        getBindPhoneEvent().setValue(loginResult);
                    }
                }, throwable -> {
                    TLog.e(throwable.getMessage());
                });
    }

    /**
     * Fetches the profile for accessToken. On success the result of the DTO's transform, a
     * UserInfoVo, is posted instead of the raw response.
     */
    public void _getUserInfo(String accessToken){
        mModel.request(mModel.getUserInfo(accessToken), new BaseRequestObserver<UserInfoResponseDto>() {
            @Override
            public void onJsonResultSuccess(UserInfoResponseDto reponse, String message) {
                getClearStatusEvent().call();
                UserInfoVo userInfoVo = reponse.transform();
                getUserInfo().setValue(userInfoVo);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getClearStatusEvent().call();
                ToastUtil.showToast(Toast.LENGTH_LONG,message);
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
                ToastUtil.showToast(Toast.LENGTH_LONG,message);
            }
        });
    }

    /**
    * 获取用户设置配置
    * */
    public void _getUserSettingConfig() {
        // Unlike the other BaseRequestObserver calls, no handler here sends the clear status
        // event. Success posts the whole response, and both failures only show a toast.
        mModel.request(mModel.getUserSettingConfig(), new BaseRequestObserver<SettingConfigResponseDto>() {


            @Override
            public void onJsonResultSuccess(SettingConfigResponseDto settingConfigResponseDto, String message) {
                getSettingConfigLiveEvent().setValue(settingConfigResponseDto);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                ToastUtil.showToast(Toast.LENGTH_LONG,message);
            }

            @Override
            public void onNetworkFail(String message) {
                ToastUtil.showToast(Toast.LENGTH_LONG,message);
            }
        });
    }

    /**
     * Uploads one multipart avatar part. Success posts the response's data field, a String, and
     * both failures only clear the status without any message to the user.
     */
    public void _getUpLoadIconData(MultipartBody.Part part) {
        mModel.request(mModel.getUpLoadIconData(part), new BaseRequestObserver<SettingUpLoadIconResponse>() {
            @Override
            public void onJsonResultSuccess(SettingUpLoadIconResponse settingUpLoadIconResponse, String message) {
                getClearStatusEvent().call();
                getUpLoadIconData().setValue(settingUpLoadIconResponse.data);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
            }
        });
    }

    /**
     * Receives the failure message of getMsgListData. That method sends no toast and no clear
     * event, so the list view has to react to this event.
     */
    private SingleLiveEvent<String> msgErrorListData;

    /**
     * Requests one page of messages of the given type with a fixed page size of ten. The numbers
     * become strings by concatenation: type 3 and page 2 are sent as "3", "2" and "10".
     */
    public void getMsgListData(int type, int pageNumber) {
        mModel.request(mModel.getMsgList(type+"", pageNumber+"","10"), new BaseRequestObserver<BaseListResponseDTO<BaseListBean<MsgListItemBean, MsgListItemVo>>>() {
            @Override
            public void onJsonResultSuccess(BaseListResponseDTO<BaseListBean<MsgListItemBean, MsgListItemVo>> responseDTO, String message) {
                BaseListBean<MsgListItemBean, MsgListItemVo> dataBean = responseDTO.getData();
                // A reply without data posts nothing to either event, so a list observer waiting
                // for a page sees no update.
                if(dataBean!=null) {
                    // transform turns the bean form into the view form that the list event
                    // carries.
                    BaseListVo<MsgListItemVo> listVo = dataBean.transform();
                    getMsgListLiveEvent().setValue(listVo);
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                TLog.e(message);
                getMsgErrorListData().setValue(message);
            }

            @Override
            public void onNetworkFail(String message) {
                TLog.e(message);
                getMsgErrorListData().setValue(message);
            }
        });
    }

    /**
     * Changes the password for accessToken. No loading event is sent, and on code "200" the
     * server's message text, not the reply, is posted.
     */
    @SuppressLint("CheckResult")
    public void _changePassword(String accessToken, String oriPassword, String newPassword) {
        mModel.changePassword(accessToken,  oriPassword, newPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(loginResult -> {
                    if (loginResult != null) {
                            getClearStatusEvent().call();
                        if ("200".equals(loginResult.getCode()))
                            getChangePasswordResult().setValue(loginResult.getMsg());
                        else {
                            ToastUtil.showToast(Toast.LENGTH_LONG,loginResult.getMsg());
                        }
                    }
                }, throwable -> {
                    TLog.e(throwable.getMessage());
                });
    }

    /**
     * Token results for the two social platforms share SocialPlatTokenBean but go to separate
     * events, so each login flow observes only its own.
     */
    private SingleLiveEvent<SocialPlatTokenBean> mWechatTokenData;
    private SingleLiveEvent<SocialPlatTokenBean> mQQTokenData;
    /**
    * 获取微信token
    * */
    public void _getWeChatToken(String weChatCode) {
        // Sends the code from the WeChat login to the server. The status is cleared on every
        // outcome, and the event is set only when data is present, so failures and a success
        // without data are silent to the observer.
        mModel.request(mModel.getWeChatToken(weChatCode), new BaseRequestObserver<SocialPlatTokenResponseDto>() {
            @Override
            public void onJsonResultSuccess(SocialPlatTokenResponseDto socialPlatTokenResponseDto, String message) {
                getClearStatusEvent().call();
                if (socialPlatTokenResponseDto.getData() != null) {
                    getWeChatTokenData().setValue(socialPlatTokenResponseDto.getData());
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
            }
        });
    }
    /**
     * 获取QQtoken
     * */
    public void _getQQToken(String openId, String username, String avatar) {
        // Same handling as _getWeChatToken for QQ, sending the openId, user name and avatar
        // instead of a code.
        mModel.request(mModel.getQQToken(openId, username, avatar), new BaseRequestObserver<SocialPlatTokenResponseDto>() {
            @Override
            public void onJsonResultSuccess(SocialPlatTokenResponseDto socialPlatTokenResponseDto, String message) {
                getClearStatusEvent().call();
                if (socialPlatTokenResponseDto.getData() != null) {
                    getQQTokenData().setValue(socialPlatTokenResponseDto.getData());
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
            }
        });
    }

    /**
     * 第三方平台账号绑定手机
     * */
    public void _thirdPlatBindPhone(String mobile, String code, String inviteCode, String socialType, String socialId){
        // Binds a phone to the social account given by socialType and socialId. Success reuses the
        // login result event, so the reply arrives where _Login's successful replies arrive.
        mModel.request(mModel.thirdPlatBindPhone(mobile,code,inviteCode,socialType,socialId), new BaseRequestObserver<UserCommonResponseDTO>() {
            @Override
            public void onJsonResultSuccess(UserCommonResponseDTO baseResponseDTO, String message) {
                getClearStatusEvent().call();
                getMloginResult().setValue(baseResponseDTO);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                // A JSON failure shows the server message as a toast, while a network failure only
                // clears the status.
                ToastUtil.showToast(message);
                getClearStatusEvent().call();
            }

            @Override
            public void onNetworkFail(String message) {
                getClearStatusEvent().call();
            }
        });
    }

    /**
     * 第三方解除绑定
     * */
    public void _thirdPlatUnBind(String socialType){
        // Each outcome shows the message from the observer. Success posts true and a JSON failure
        // posts false. A network failure posts nothing, so the observer hears only about outcomes
        // the server answered.
        mModel.request(mModel.thirdPlatUnBind(socialType), new BaseRequestObserver<BaseResponseDTO>() {
            @Override
            public void onJsonResultSuccess(BaseResponseDTO baseResponseDTO, String message) {
                ToastUtil.showToast(message);
                getThirdPlatUnBindEvent().setValue(true);
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                ToastUtil.showToast(message);
                getThirdPlatUnBindEvent().setValue(false);
            }

            @Override
            public void onNetworkFail(String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Loads the licence and property summary without any loading or clear event. A reply without
     * data is reported with the same inherited network error code as a real failure, so the view
     * cannot tell the two apart.
     */
    public void getMineLicenseAndPropertyList() {
        mModel.request(mModel.getMineLicenseAndPropertyList(), new BaseRequestObserver<MineLicenseAndPropertyResponseDto>() {
            @Override
            public void onJsonResultSuccess(MineLicenseAndPropertyResponseDto responseDto, String message) {
                MineLicenceAndPropertyAndActionBean licenceAndPropertyBean = responseDto.getData();
                if(licenceAndPropertyBean !=null) {
                    MineLicenceAndPropertyVo licenceAndPropertyVo = licenceAndPropertyBean.transform();
                    getLicenseAndPropertyEvent().setValue(licenceAndPropertyVo);
                }else{
                    getErrorStatusEvent().setValue(UserViewModel.ERROR_FAILED_NETWORK);
                }
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getErrorStatusEvent().setValue(UserViewModel.ERROR_FAILED_NETWORK);
            }

            @Override
            public void onNetworkFail(String message) {
                getErrorStatusEvent().setValue(UserViewModel.ERROR_FAILED_NETWORK);
            }
        });
    }
    /**
     * 查询用户存在
     * */
    public void _isUserExistence(String mobile){
        // Asks whether mobile is registered and posts the flag from data.isAlreadyExists(). Both
        // failure callbacks are empty, so on failure the observer receives nothing.
        mModel.request(mModel.isUserExist(mobile), new BaseRequestObserver<UserExistenceResponseDto>() {
            @Override
            public void onJsonResultSuccess(UserExistenceResponseDto userExistenceResponseDto, String message) {
                getIsUserExistenceEvent().setValue(userExistenceResponseDto.data.isAlreadyExists());
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {

            }

            @Override
            public void onNetworkFail(String message) {

            }
        });
    }

    /**
     * Loads the list for type and maps each outcome to a status. A null or empty item list gives
     * ERROR_EMPTY_DATA, a JSON failure gives ERROR_FAILED_JSON and a network failure gives
     * ERROR_FAILED_NETWORK.
     */
    public void _getOffCodeList(String type){
        mModel.request(mModel.getOffCodeList(type), new BaseRequestObserver<OffCodeResponseDto>() {
            @Override
            public void onJsonResultSuccess(OffCodeResponseDto offCodeResponseDto, String message) {
                // transform is called once for the emptiness test and again for the posted value.
                // The return skips the clear event, so the empty status replaces the loading state
                // instead.
                if(CollectionUtils.isEmpty(offCodeResponseDto.transform().getItems())){
                    getErrorStatusEvent().setValue(ERROR_EMPTY_DATA);
                    return;
                }
                getClearStatusEvent().call();
                getOffCodeListVoSingleLiveEvent().setValue(offCodeResponseDto.transform());
            }

            @Override
            public void onJsonResultFail(String failCode, String message) {
                getErrorStatusEvent().setValue(ERROR_FAILED_JSON);
            }

            @Override
            public void onNetworkFail(String message) {
                getErrorStatusEvent().setValue(ERROR_FAILED_NETWORK);
            }
        });
    }

    /**
     * Each getter passes its current field to createLiveData and stores what comes back, so the
     * field stays null until the getter's first call. This is why the callbacks above go through
     * the getters.
     */
    public SingleLiveEvent<OffCodeListVo> getOffCodeListVoSingleLiveEvent(){
        return offCodeListVoSingleLiveEvent =createLiveData(offCodeListVoSingleLiveEvent);
    }

    public SingleLiveEvent<SocialPlatTokenBean> getWeChatTokenData() {
        return mWechatTokenData = createLiveData(mWechatTokenData);
    }

    public SingleLiveEvent<SocialPlatTokenBean> getQQTokenData() {
        return mQQTokenData = createLiveData(mQQTokenData);
    }

    public SingleLiveEvent<Boolean> getThirdPlatUnBindEvent(){
        return mThirdPlatUnBindEvent = createLiveData(mThirdPlatUnBindEvent);
    }

    public SingleLiveEvent<Boolean> getIsUserExistenceEvent() {
        return mIsUserExistenceEvent = createLiveData(mIsUserExistenceEvent);
    }

    public SingleLiveEvent<UserCommonResponseDTO> getBindPhoneEvent() {
        return mBindPhoneEvent = createLiveData(mBindPhoneEvent);
    }

    public SingleLiveEvent<UserCommonResponseDTO> getMloginResult() {
        return mloginResult = createLiveData(mloginResult);
    }

    public SingleLiveEvent<UserCommonResponseDTO> getVerifyData() {
        return mVerifyData = createLiveData(mVerifyData);
    }
    public SingleLiveEvent<UserCommonResponseDTO> getVerifyCodeLoginData() {
        return mVerifyCodeLoginData = createLiveData(mVerifyCodeLoginData);
    }
    public SingleLiveEvent<UserCommonResponseDTO> getVerifyCodeRegistData() {
        return mVerifyCodeRegistData = createLiveData(mVerifyCodeRegistData);
    }

    /**
     * Despite its name, this returns the event that _getUserInfo fills, not the user data itself.
     */
    public SingleLiveEvent<UserInfoVo> getUserInfo() {
        return mUserInfoEvent = createLiveData(mUserInfoEvent);
    }

    public SingleLiveEvent<UserCommonResponseDTO> getUpDateUserInfoResult() {
        return mUpdateUserInfoData = createLiveData(mUpdateUserInfoData);
    }

    public SingleLiveEvent<UserCommonResponseDTO> getVerifyCode4SetPwdEvent() {
        return mVerifyCode4SetPwdEvent = createLiveData(mVerifyCode4SetPwdEvent);
    }

    public SingleLiveEvent<String> getChangePasswordResult() {
        return mChangePasswordResult = createLiveData(mChangePasswordResult);
    }

    /**
    * 获取设置页面用户配置
     **/
    public SingleLiveEvent<SettingConfigResponseDto> getSettingConfigLiveEvent(){
        return mSettingConfigResult = createLiveData(mSettingConfigResult);
    }

    public SingleLiveEvent<String> getUpLoadIconData() {
        return mUploadIconData = createLiveData(mUploadIconData);
    }

    public SingleLiveEvent<BaseListVo<MsgListItemVo>> getMsgListLiveEvent() {
        return mMsgListLiveEvent = createLiveData(mMsgListLiveEvent);
    }

    /**
     * Fed only by the two failure callbacks of getMsgListData.
     */
    public SingleLiveEvent<String> getMsgErrorListData(){
        return  msgErrorListData = createLiveData(msgErrorListData);
    }
    public SingleLiveEvent<ValidateRealNameBean> getRealNameLiveEvent(){
        return realNameBeanSingleLiveEvent = createLiveData(realNameBeanSingleLiveEvent);
    }

    public SingleLiveEvent<ValidateRealNameBean> getRealIndividualLiveEvent(){
        return realIndividualBeanSingleLiveEvent = createLiveData(realIndividualBeanSingleLiveEvent);
    }
    /**
     * Filled only by a successful getMineLicenseAndPropertyList. That method's failures go to the
     * shared error status event instead.
     */
    public SingleLiveEvent<MineLicenceAndPropertyVo> getLicenseAndPropertyEvent(){
        return mineLicenceAndPropertyVoSingleLiveEvent = createLiveData(mineLicenceAndPropertyVoSingleLiveEvent);
    }

}

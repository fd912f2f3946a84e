/*
 * Keeps the signed-in user's tokens and profile in a dedicated preference file and gates features
 * behind login, real-name and self-verification flows. checkLogin and the auth checks either call
 * back at once, or park a continuation in a static field and launch the matching screen through
 * LauncherClient; when postExec is invoked, it re-reads stored state to choose success or cancel.
 * Self-verification likewise holds its callback statically between startSelfInvalidate and
 * onSelfInvalidateResult, which uploads the captured photo. Per-device settings such as custom
 * channels, the privacy version and the contract flag live in the default preferences, so they
 * survive logout.
 */
package com.welronia.general.commonbiz;

import android.text.TextUtils;

import com.welronia.general.common.util.FileUtil;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.common.util.ToastUtil;
import com.welronia.general.commonbiz.http.object.dto.ValidateRealNameResponseDto;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;
import com.welronia.general.commonbiz.http.object.vo.UserInfoVo;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.mvvm.view.BaseFragment;
import com.welronia.general.commonbiz.realnameauth.RealNameAuthHelper;
import com.welronia.general.commonbiz.safeauth.LockSafeClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserClient {

    /**
     * Holds the pending continuation from checkLogin. Only one can wait at a time, so a second
     * checkLogin before postExec replaces the first, and the first caller is never answered.
     */
    public static ICallBack CALLBACK;

    /**
     * Pending continuation from the real-name checks; it is replaced and cleared the same way as
     * CALLBACK.
     */
    public static AuthGlobalCallBack AUTH_CALL_BACK;

    /**
     * Must be set by startSelfInvalidate before onSelfInvalidateResult or the dialog's cancel
     * runs, since both dereference it without a null check.
     */
    private static SelfInvalidateCallBack SELF_INVALIDATE_CALL_BACK;

    /**
     * Token, refresh token and profile share this file, so clearCurrentUserInfo wipes all three
     * together, while keys kept in the default preferences are untouched.
     */
    private static String USER_INFO_FILE_NAME = "user_info_file";

    private static String TOKEN = "token";

    private static String REFRESH_TOKEN = "refresh_token";

    private static String USER_CUSTOM_CHANNEL = "user_local_custom_channel_data";

    private static String PRIVATE_VERSION = "private_version";

    private static String TRAFFIC_PAY_CONTRACT = "traffic_pay_contract";

    /**
     * 判断是否已经登录
     */
    public static boolean isLogin() {
        // Both parts are required: a stored token without a saved UserInfoVo counts as logged out.
        return !TextUtils.isEmpty(getAccessToken())&& SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).getObject(UserInfoVo.class)!=null;
    }

    /**
     * 检查登录状态
     */
    public static void checkLogin(final LoginForCallBack callBack) {
        if (!isLogin()) {
            CALLBACK = new ICallBack() {

                @Override
                public void postExec() {
                    // Login state is re-evaluated when postExec runs, not taken from the login
                    // screen, and the field is cleared afterwards so a stale continuation cannot
                    // fire twice.
                    if (isLogin()) {
                        callBack.loginSuccess();
                    }else{
                        callBack.loginCancel();
                    }
                    CALLBACK = null;
                }
            };
            LauncherClient.goToCellPhoneLogin();
        } else {
            callBack.loginSuccess();
        }
    }

    /**
     * 检查用户实名状态
     */
    public static void checkUserAuthState(final AuthStateCallBack authStateCallBack) {
        // getUserPersonalInfo never returns null, so isAuthPass can be called directly even when
        // no profile is stored.
        if(getUserPersonalInfo().isAuthPass()){
            authStateCallBack.authSuccess();
        }else{
            AUTH_CALL_BACK = new AuthGlobalCallBack() {
                @Override
                public void postExec() {
                    if(getUserPersonalInfo().isAuthPass()){
                        authStateCallBack.authSuccess();
                    }else {
                        authStateCallBack.authCancel();
                    }
                    AUTH_CALL_BACK = null;
                }
            };
            LauncherClient.goToRealNameAuth();
        }
    }

    /**
     * 同时检查登录和实名状态
     */
    public static void checkUserAuthStateWithCheckLogin(final AuthStateCallBack authStateCallBack){
        // If login is cancelled, LoginForCallBack's default loginCancel does nothing, so
        // authStateCallBack receives neither authSuccess nor authCancel.
        checkLogin(new LoginForCallBack() {
            @Override
            public void loginSuccess() {
                if(getUserPersonalInfo().isAuthPass()){
                    authStateCallBack.authSuccess();
                }else{
                    AUTH_CALL_BACK = new AuthGlobalCallBack() {
                        @Override
                        public void postExec() {
                            if(getUserPersonalInfo().isAuthPass()){
                                authStateCallBack.authSuccess();
                            }else {
                                authStateCallBack.authCancel();
                            }
                            AUTH_CALL_BACK = null;
                        }
                    };
                    LauncherClient.goToRealNameAuth();
                }
            }
        });
    }

    /**
     * 保存用户token
     */
    public static void saveUserToken(String token, String refreshToken){
        // The two tokens are written as separate keys, and getAccessToken and getRefreshToken read
        // them back independently.
        SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).put(TOKEN, token);
        SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).put(REFRESH_TOKEN, refreshToken);
    }

    /**
     * 获取用户的accessToken
     */
    public static String getAccessToken(){
        return SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).getString(TOKEN);
    }

    /**
     * 获取用户的refreshToken
     */
    public static String getRefreshToken(){
        return SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).getString(REFRESH_TOKEN);
    }

    /**
     * 保存用户的基本信息
     */
    public static void saveUserPersonalInfo(UserInfoVo userInfoVo){
        // Storing the profile is what makes isLogin true once a token exists; LockSafeClient is
        // told about the login only after the write.
        SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).put(userInfoVo);
        LockSafeClient.getInstance().login();
    }

    /**
     * 保存用户的自定义的频道
     */
    public static void saveUserCustomChannel(List<NewsColumnItemVo> newsColumnItemVoList){
        Gson gson = new Gson();
        String json = gson.toJson(newsColumnItemVoList);
        // Stored in the default preferences, not the user file, so the channel list outlives
        // logout.
        SharedPreferenUtil.getInstance().put(USER_CUSTOM_CHANNEL,json);
    }

    /**
     * 获取用户自定义的频道
     */
    public static List<NewsColumnItemVo> getUserCustomChannel() {
        String user_custom_channel = SharedPreferenUtil.getInstance().getString(USER_CUSTOM_CHANNEL);
        List<NewsColumnItemVo> newsColumnItemVoList;
        // An absent or empty value yields a new empty list instead of parsing.
        if(!TextUtils.isEmpty(user_custom_channel)){
            Gson gson = new Gson();
            newsColumnItemVoList = gson.fromJson(user_custom_channel,new TypeToken<List<NewsColumnItemVo>>(){}.getType());
        }else{
            newsColumnItemVoList = new ArrayList<>();
        }
        return newsColumnItemVoList;
    }

    /**
     * 获取基本信息
     */
    public static UserInfoVo getUserPersonalInfo() {
        UserInfoVo entity = SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).getObject(UserInfoVo.class);
        // The placeholder is built fresh on each call and never saved, so isLogin still sees no
        // profile.
        if (entity == null) {
            entity = new UserInfoVo();
            entity.setId("");
            entity.setMobile("");
            entity.setPassSetFlag("");
            entity.setAddress("");
            entity.setAvatar("");
            entity.setFaceAuthFlag("");
            entity.setEmail("");
            entity.setIdCard("");
            entity.setNickName("");
            entity.setProfession("");
            entity.setSex("");
        }
        return entity;
    }

    /** 登出
     */
    public static void logout(){
        // Local data is cleared first, then LockSafeClient is told about the logout.
        clearCurrentUserInfo();

        LockSafeClient.getInstance().logout();
    }

    /**
     * 清空当前用户信息
     */
    public static void clearCurrentUserInfo(){
        // Clears only the user file; custom channels, the privacy version and the contract flag
        // stay.
        SharedPreferenUtil.getInstance(USER_INFO_FILE_NAME).clear();

    }

    /**
     * The callback is stored before the screen launches, so it is in place when a result arrives.
     */
    public static void startSelfInvalidate(SelfInvalidateCallBack selfInvalidateCallBack){
        SELF_INVALIDATE_CALL_BACK = selfInvalidateCallBack;
        LauncherClient.goToSelfInvalidate();
    }

    public static void onSelfInvalidateResult(boolean isInvalidateSuccess){
        if(isInvalidateSuccess){
            File image = new File(RealNameAuthHelper.FILE_IMAGE);
            // The image at RealNameAuthHelper.FILE_IMAGE is passed through checkImgSize and then
            // base64-encoded. An empty result shows a toast and returns without calling the
            // callback, leaving it pending.
            String photo = FileUtil.imageToBase64(FileUtil.checkImgSize(image.getPath()));
            if(TextUtils.isEmpty(photo)){
                ToastUtil.showToast("请重新检测");
                return ;
            }
            CommonModel commonModel = new CommonModel(App.getInstance());
            commonModel.request(commonModel.selfValidate(photo),new  BaseRequestObserver<ValidateRealNameResponseDto>() {
                @Override
                public void onStart() {
                    // The loading view is shown only if a top BaseActivity with a top fragment
                    // exists; every result path below clears it under the same check.
                    if(App.getInstance().getTopBaseActivity()!=null&&App.getInstance().getTopBaseActivity().getTopFragment()!=null){
                        (( BaseFragment)App.getInstance().getTopBaseActivity().getTopFragment()).showLoadingView("认证中");
                    }
                }

                @Override
                public void onJsonResultSuccess(ValidateRealNameResponseDto validateRealNameResponseDto, String msg) {
                    if(App.getInstance().getTopBaseActivity()!=null&&App.getInstance().getTopBaseActivity().getTopFragment()!=null){
                        (( BaseFragment)App.getInstance().getTopBaseActivity().getTopFragment()).clearStatus();
                    }
                    // Only a response code of exactly "0" counts as success; null or any other
                    // code, such as "1", reports failure.
                    if(validateRealNameResponseDto.data.getCode()!=null&&"0".equals(validateRealNameResponseDto.data.getCode())){
                        SELF_INVALIDATE_CALL_BACK.invalidateSuccess();
                    }else {
                        SELF_INVALIDATE_CALL_BACK.invalidateFail();
                    }
                }

                @Override
                public void onJsonResultFail(String failCode, String msg) {
                    if(App.getInstance().getTopBaseActivity()!=null&&App.getInstance().getTopBaseActivity().getTopFragment()!=null){
                        (( BaseFragment)App.getInstance().getTopBaseActivity().getTopFragment()).clearStatus();
                    }
                    SELF_INVALIDATE_CALL_BACK.invalidateFail();
                }

                @Override
                public void onNetworkFail(String msg) {
                    if(App.getInstance().getTopBaseActivity()!=null&&App.getInstance().getTopBaseActivity().getTopFragment()!=null){
                        (( BaseFragment)App.getInstance().getTopBaseActivity().getTopFragment()).clearStatus();
                    }
                    SELF_INVALIDATE_CALL_BACK.invalidateFail();
                }
            });
        }else {
            // A failed face check on the device reports failure without any request.
            SELF_INVALIDATE_CALL_BACK.invalidateFail();
        }
    }

    /**
     * Confirm relaunches the self-check screen, cancel reports failure through the stored
     * callback, and the final false keeps the cancel button visible.
     */
    private static void showSelfInvalidateDialog(){
        new XPopup.Builder(App.getInstance().getTopBaseActivity())
                .asConfirm("实人验证", "此功能需要实人验证之后才可使用",
                        "取消", "去验证",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                LauncherClient.goToSelfInvalidate();
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                SELF_INVALIDATE_CALL_BACK.invalidateFail();
                            }
                        }, false).show();
    }

    public static void saveTrafficPayContractStatus(boolean contractStatus){
        SharedPreferenUtil.getInstance().put(TRAFFIC_PAY_CONTRACT,contractStatus);
    }

    public static boolean isTrafficPayContractSigned() {
        // Returns false when the flag has never been saved.
        return SharedPreferenUtil.getInstance().getBoolean(TRAFFIC_PAY_CONTRACT,false);
    }

    public static void updatePrivacyVersion(String version){
        SharedPreferenUtil.getInstance().put(PRIVATE_VERSION,version);
    }

    public static String getPrivacyVersion(){
        return SharedPreferenUtil.getInstance().getString(PRIVATE_VERSION);
    }

    /**
     * Implemented by checkLogin; postExec decides between loginSuccess and loginCancel.
     */
    public interface ICallBack {
        void postExec();
    }

    public interface AuthGlobalCallBack {
        void postExec();
    }

    /**
     * loginCancel defaults to a no-op, so callers only have to implement loginSuccess.
     */
    public abstract static class LoginForCallBack{
        public abstract void loginSuccess();

        public void loginCancel(){}
    }

    /**
     * authCancel defaults to a no-op, so a caller that doesn't override it hears nothing on
     * cancel.
     */
    public abstract static class AuthStateCallBack {
        public abstract void authSuccess();

        public void authCancel(){}
    }

    public interface SelfInvalidateCallBack{
        void invalidateSuccess();

        void invalidateFail();
    }
}

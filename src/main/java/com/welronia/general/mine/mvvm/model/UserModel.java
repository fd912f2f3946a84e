/*
 * Personal-centre model that turns each account action into an RxJava Observable: password and
 * code login, registration check, password change and reset, real-name checks, profile read and
 * update, icon upload, messages, social sign-in and binding, licence data, user lookup and
 * coupons. Each method obtains UserRequestService through the inherited getRequestService and
 * calls the matching endpoint with its arguments unchanged. Most then compose
 * RxAdapter.exceptionTransformer onto the stream before returning it.
 */
package com.welronia.general.mine.mvvm.model;

import android.app.Application;

import androidx.annotation.Nullable;

import com.welronia.general.common.net.http.RxAdapter;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.base.page.BaseListBean;
import com.welronia.general.commonbiz.http.object.base.page.BaseListResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.http.object.dto.ValidateRealNameResponseDto;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.mine.http.UserRequestService;
import com.welronia.general.mine.http.bean.MsgListItemBean;
import com.welronia.general.mine.http.dto.MineLicenseAndPropertyResponseDto;
import com.welronia.general.mine.http.dto.OffCodeResponseDto;
import com.welronia.general.mine.http.dto.SettingConfigResponseDto;
import com.welronia.general.mine.http.dto.SettingUpLoadIconResponse;
import com.welronia.general.mine.http.dto.SocialPlatTokenResponseDto;
import com.welronia.general.mine.http.dto.UserExistenceResponseDto;
import com.welronia.general.mine.http.vo.MsgListItemVo;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 *@description  个人中心
 */
public class UserModel extends CommonModel {

    RetrofitManager mRetrofitManager = RetrofitManager.getInstance();

    /**
     * The Application goes to CommonModel; nothing else is set up here.
     */
    public UserModel(Application application) {
        super(application);
    }


    /**
     * 账号登录
     *
     * @param phone_num
     * @param password
     * @return
     */
    public Observable<UserCommonResponseDTO> Login(String phone_num, String password, String inviteCode) {
        // Password login, with the invite code forwarded as the third argument after phone and
        // password.
        return getRequestService(UserRequestService.class).Login(phone_num, password,inviteCode)
                .compose(RxAdapter.exceptionTransformer());
    }


    /**
     * @param access_token access_token
     * @param password     原始密码
     * @param newpassword  修改后的密码
     * @return
     */
    public Observable<UserCommonResponseDTO> changePassword(String access_token, String password, String newpassword) {
        // The token travels as an argument, so callers must supply a current one; old and new
        // passwords follow in that order.
        return getRequestService(UserRequestService.class).changePassword(access_token, password, newpassword)
                .compose(RxAdapter.exceptionTransformer());
    }


    /**
     * Real-name check by ID number and name only; it shares its response type with
     * validateRealIndividual, so callers can handle both results the same way.
     */
    public Observable<ValidateRealNameResponseDto> validateRealName(String idcard, String name) {
        return getRequestService(UserRequestService.class).validateRealName(idcard, name)
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Same check as validateRealName with an extra photo argument, passed as a String.
     */
    public Observable<ValidateRealNameResponseDto> validateRealIndividual(String idcard, String name, String photo) {
        return getRequestService(UserRequestService.class).validateRealIndividual(idcard, name, photo)
                .compose(RxAdapter.exceptionTransformer());
    }


    /**
     * 检查登录验证码是否正确
     *
     * @param phone_num
     * @param verify_code
     * @return
     */
    public Observable<UserCommonResponseDTO> verifyCodeLogin(String phone_num, String verify_code, String inviteCode) {
        // Code login maps to the service's checkLoginVerifyCode, with the invite code forwarded as
        // well.
        return getRequestService(UserRequestService.class).checkLoginVerifyCode(phone_num, verify_code, inviteCode)
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 检查注册验证码是否正确
     *
     * @param phone_num
     * @param verify_code
     * @return
     */
    public Observable<UserCommonResponseDTO> verifyCodeRegit(String phone_num, String verify_code, String inviteCode) {
        // Registration maps to checkRegistVerifyCode; apart from the endpoint it matches
        // verifyCodeLogin argument for argument.
        return getRequestService(UserRequestService.class).checkRegistVerifyCode(phone_num, verify_code, inviteCode)
                .compose(RxAdapter.exceptionTransformer());
    }


    /**
     * 读取基本资料
     *
     * @param access_token
     * @return
     */
    public Observable<UserInfoResponseDto> getUserInfo(String access_token) {
        // Profile read keyed only by the token passed in; the result is a UserInfoResponseDto
        // rather than the common response type.
        return getRequestService(UserRequestService.class).getUserInfo(access_token)
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 更新基本资料
     *
     * @param nickName   昵称
     * @param avatar     头像
     * @param sex        性别
     * @param profession 职业
     * @param street     街道
     * @param inviteCode 邀请码
     * @return
     */
    public Observable<UserCommonResponseDTO> upDateUserInfo(@Nullable String nickName, @Nullable String avatar, @Nullable String sex, @Nullable String profession, @Nullable String street, @Nullable String inviteCode) {
        // All six fields are @Nullable and passed through exactly as given; nothing here filters
        // or defaults them.
        return getRequestService(UserRequestService.class).upDateUserInfo(nickName, avatar, sex, profession, street, inviteCode)
             .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 找回密码，校验验证码
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param password 密码
     * @return
     */
    public Observable<UserCommonResponseDTO> verifyCode4SetPwd(String mobile, String password, String code) {
        // Arguments are forwarded positionally as mobile, password, code, so callers must keep
        // that order even though the javadoc lists code before password.
        return getRequestService(UserRequestService.class).verifyCode4SetPwd(mobile, password, code)
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 更换手机号
     *
     * @param access_token 身份令牌
     * @param mobile       手机号码
     * @param code         验证码
     * @return
     */
    public Observable<UserCommonResponseDTO> bindNewPhone(String access_token, String mobile, String code) {
        // Changing the phone needs the token, the new number and its verification code, in that
        // order.
        return getRequestService(UserRequestService.class).bindNewPhone(access_token, mobile, code)
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 获取设置页面配置
     * @return
     */
    public Observable<SettingConfigResponseDto> getUserSettingConfig() {
        // Takes no arguments; the settings page configuration comes back as a
        // SettingConfigResponseDto.
        return getRequestService(UserRequestService.class).getUserSettingConfig()
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * The multipart part is built by the caller and passed on unchanged.
     */
    public Observable<SettingUpLoadIconResponse> getUpLoadIconData(MultipartBody.Part part) {
        return getRequestService(UserRequestService.class).getUpLoadIconData(part)
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Page and limit are Strings, not numbers, so callers convert them; the list DTO pairs
     * MsgListItemBean with MsgListItemVo for each item.
     */
    public Observable<BaseListResponseDTO<BaseListBean<MsgListItemBean, MsgListItemVo>>> getMsgList(String type, String page, String limit) {
        return getRequestService(UserRequestService.class).getMsgList(type, page, limit)
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 根据微信授权code获取后端UserToken
     * @param weChatCode 微信授权code
     * @return
     */
    public Observable<SocialPlatTokenResponseDto> getWeChatToken(String weChatCode) {
        // WeChat needs only the authorization code, whereas getQQToken sends openId, name and
        // avatar; both yield a SocialPlatTokenResponseDto.
        return getRequestService(UserRequestService.class).getWeChatToken(weChatCode)
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 根据qq出来回调数据获取后端UserToken
     * @param openId QQ Openid
     * @param name 昵称
     * @param avatar 头像
     * @return
     */
    public Observable<SocialPlatTokenResponseDto> getQQToken(String openId, String name, String avatar) {
        return getRequestService(UserRequestService.class).getQQToken(openId, name, avatar)
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 微信、QQ 绑定手机号码
     * @param mobile   手机号码
     * @param code     验证码
     * @param invitation 邀约码
     * @param social_type 第三方平台类型
     * @param social_id 第三方平台id
     */
    public Observable<UserCommonResponseDTO> thirdPlatBindPhone(String mobile, String code, String invitation, String social_type, String social_id) {
        // social_type and social_id tie the new phone to the third-party account; both are sent as
        // Strings as received.
        return getRequestService(UserRequestService.class).thirdPlatBindPhone(mobile, code, invitation, social_type, social_id)
               .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 取消第三方绑定
     * @param social_type
     * @return
     */
    public Observable<BaseResponseDTO> thirdPlatUnBind(String social_type) {
        return getRequestService(UserRequestService.class).thirdPlatUnBind(social_type);
    }

    /**
     * Takes no arguments and returns the licence and property data as one response.
     */
    public Observable<MineLicenseAndPropertyResponseDto> getMineLicenseAndPropertyList() {
        return getRequestService(UserRequestService.class).getMineLicenseAndPropertyList()
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 用户是否存在
     * @param mobile 手机号
     * @return
     */
    public Observable<UserExistenceResponseDto> isUserExist(String mobile) {
        // Lookup keyed only by mobile number; the response's data payload is a UserExistenceBean.
        return getRequestService(UserRequestService.class).isUserExist(mobile)
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * 优惠券列表
     * @param type 优惠券类型
     * @return
     */
    public Observable<OffCodeResponseDto> getOffCodeList(String type) {
        // The type string selects the coupon category; OffCodeResponseDto.transform later turns
        // the payload into an OffCodeListVo.
        return getRequestService(UserRequestService.class).getOffCodeList(type)
                .compose(RxAdapter.exceptionTransformer());
    }

}

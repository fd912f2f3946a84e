/*
 * Declares the Retrofit endpoints for account work: SMS and password sign-in, registration, phone
 * binding, social sign-in token exchange, password reset and change, profile edits, avatar upload,
 * real-name checks, the mine-page card list, message and off code lists. Each method returns an
 * RxJava Observable, so no request is sent until a caller subscribes. Every method also sends the
 * shared static header HOST2. Form posts send their arguments as url-encoded fields and GETs send
 * them as query parameters. A few calls pass the access token in an accessToken header rather than
 * a field.
 */
package com.welronia.general.mine.http;

import androidx.annotation.Nullable;

import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.base.page.BaseListBean;
import com.welronia.general.commonbiz.http.object.base.page.BaseListResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.UserCommonResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.UserInfoResponseDto;
import com.welronia.general.commonbiz.http.object.dto.ValidateRealNameResponseDto;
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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations alone, so each path, header and field
 * key here is the whole wire contract; a typo in a key sends a different field without any compile
 * error.
 */
public interface UserRequestService {

    /**
     * Retrofit splits this at the first colon, so every endpoint below sends a Host header with
     * the value Other; changing the constant changes that header for all twenty calls at once.
     */
    String HOST2 = "Host:Other";

    @FormUrlEncoded
    @POST("general-entrance/member-center/app/auth/sms/regist")
    @Headers(HOST2)
    Observable<UserCommonResponseDTO> checkRegistVerifyCode(@Field("mobile") String phone,
                                                            @Field("code") String verifyCode,
                                                            @Field("inviteCode") String inviteCode);



    /**
     * Takes the same three fields as checkRegistVerifyCode and handles nulls the same way, but
     * posts them to the SMS login path.
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/member-center/app/auth/sms/login")
    Observable<UserCommonResponseDTO> checkLoginVerifyCode(@Field("mobile") String phone
            , @Field("code") String verifyCode
            , @Field("inviteCode") String inviteCode);


    /**
     * Password sign-in. It returns the same UserCommonResponseDTO as the SMS calls, so its result
     * can be handled the same way as an SMS login.
     */
    @FormUrlEncoded
    @Headers(HOST2)
    @POST("general-entrance/member-center/app/login")
    Observable<UserCommonResponseDTO> Login(@Field("username") String username
            , @Field("password") String password, @Field("inviteCode") String inviteCode);


    /**
     * Links a phone number to a social account: mobile and code verify the phone, and socialType
     * with socialId name the social account being attached.
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/auth/sms/relate")
    @Headers(HOST2)
    Observable<UserCommonResponseDTO> thirdPlatBindPhone(@Field("mobile") String phone,
                                                         @Field("code") String verifyCode
            , @Field("inviteCode") String inviteCode, @Field("socialType") String socialType, @Field("socialId") String socialId);


    /**
     * The Java parameter names differ from the form keys: nick_name is sent as username and
     * iconUrl as avatar.
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/social/qq/callback")
    @Headers(HOST2)
    Observable<SocialPlatTokenResponseDto> getQQToken(@Field("openId") String openId, @Field("username") String nick_name, @Field("avatar") String iconUrl);


    /**
     * Sends a single code field; both social callbacks return the same SocialPlatTokenResponseDto
     * type.
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/social/wechat/callback")
    @Headers(HOST2)
    Observable<SocialPlatTokenResponseDto> getWeChatToken(@Field("code") String code);


    /**
     * Resets the password without an access token, using mobile and the SMS code; compare
     * changePassword, which sends the token and the old password instead.
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/member/sms/pass/reset")
    @Headers(HOST2)
    Observable<UserCommonResponseDTO> verifyCode4SetPwd(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

    /**
     * 获取用户信息
     *
     * @param token
     * @return
     */
    @GET("general-entrance/member-center/app/member/info")
    @Headers(HOST2)
    Observable<UserInfoResponseDto> getUserInfo(@Header("accessToken") String token);


    /**
     * 隐私账户和安全账户配置数据
     *
     * @return
     */
    @GET("general-entrance/member-center/app/settings/orig/data")
    @Headers(HOST2)
    Observable<SettingConfigResponseDto> getUserSettingConfig();

    @FormUrlEncoded
    @POST("general-entrance/member-center/app/member/edit")
    @Headers(HOST2)
    Observable<UserCommonResponseDTO> upDateUserInfo(@Field("nickName")
                                                     @Nullable String nickName,
                                                     @Field("avatar")
                                                     @Nullable String avatar,
                                                     @Field("sex")
                                                     @Nullable String sex,
                                                     @Field("profession")
                                                     @Nullable String profession,
                                                     @Field("address")
                                                     @Nullable String address,
                                                     @Field("inviteCode")
                                                     @Nullable String inviteCode);

    @Multipart
    @POST("general-entrance/member-center/app/member/img/upload")
    @Headers(HOST2)
    Observable<SettingUpLoadIconResponse> getUpLoadIconData(@Part MultipartBody.Part file);


    /**
     * 校验用户姓名和身份证
     *
     * @param idNumber
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("general-entrance/thirdapp-center/app/pubSecurity/certification")
    @Headers(HOST2)
    Observable<ValidateRealNameResponseDto> validateRealName(@Field("sfzmhm") String idNumber, @Field("xm") String name);


    /**
     * 获取功能卡
     *
     * @return
     */
    @POST("general-entrance/thirdapp-center/app/mine/mineList")
    @Headers(HOST2)
    Observable<MineLicenseAndPropertyResponseDto> getMineLicenseAndPropertyList();


    /**
     * 校验用户姓名和身份证
     *
     * @param idNumber
     * @param name
     * @return
     */
    @FormUrlEncoded
    @POST("general-entrance/thirdapp-center/app/pubSecurity/personCertification")
    @Headers(HOST2)
    Observable<ValidateRealNameResponseDto> validateRealIndividual(@Field("sfzmhm") String idNumber, @Field("xm") String name, @Field("photo") String photo);


    /**
     * 修改密码
     *
     * @param token
     * @param oriPwd
     * @param newPwd
     * @return
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/member/pass/reset")
    @Headers(HOST2)
    Observable<UserCommonResponseDTO> changePassword(@Header("accessToken") String token, @Field("oriPassword") String oriPwd, @Field("newPassword") String newPwd);


    /**
     * 信息列表
     *
     * @param itemName
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @GET("general-entrance/content-center/comment/personInformation")
    @Headers(HOST2)
    Observable<BaseListResponseDTO<BaseListBean<MsgListItemBean, MsgListItemVo>>> getMsgList(@Query("type") String itemName, @Query("pageNumber") String pageNumber, @Query("pageSize") String pageSize);


    /**
     * 用户是否已存在
     */
    @GET("general-entrance/member-center/app/member/existsUser")
    @Headers(HOST2)
    Observable<UserExistenceResponseDto> isUserExist(@Query("mobile") String phone);

    /**
     * Unbinds the social account of the given socialType and returns the generic BaseResponseDTO
     * rather than a user DTO.
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/member/social/unbind")
    @Headers(HOST2)
    Observable<BaseResponseDTO> thirdPlatUnBind(@Field("socialType") String type);

    /**
     * The accessToken header identifies the signed-in user, while mobile and code verify the new
     * number. A null token makes Retrofit drop the header entirely.
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/member/sms/tel/reset")
    @Headers(HOST2)
    Observable<UserCommonResponseDTO> bindNewPhone(@Header("accessToken") String token, @Field("mobile") String mobile, @Field("code") String code);


    /**
     * The type filter goes in the form body of a POST, not in a query string.
     */
    @FormUrlEncoded
    @POST("general-entrance/member-center/app/offCode/getCodeListByType")
    @Headers(HOST2)
    Observable<OffCodeResponseDto> getOffCodeList(@Field("type") String type);
}

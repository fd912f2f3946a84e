/*
 * Inspects each response's JSON "code" and reacts to token expiry after the request has already
 * gone out. Code 210011 logs the user out, posts a switch to phone login on the main thread,
 * publishes a LoginEvent and re-sends the original request. Code 401 refreshes both tokens with
 * the stored refresh token and retries with the new access token. The body is read from a copy of
 * the buffered bytes, so the response handed back still has its body. Concurrent requests that hit
 * 401 with the same stale token share one refresh through a class-level lock.
 */
package com.welronia.general.commonbiz.http.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.common.util.log.TLog;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.RetrofitManager;
import com.welronia.general.commonbiz.http.object.base.BaseResponseDTO;
import com.welronia.general.commonbiz.http.object.dto.RefreshTokenBean;
import com.welronia.general.commonbiz.http.object.dto.RefreshTokenResponseDto;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.mvvm.model.BaseRequestObserver;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：accessToken过期，获取通过refreshToken刷新过期token
 */
public class TokenInteceptor implements Interceptor{

    /**
     * Matched as text against the body's code field, not the HTTP status; an HTTP 401 fails
     * isSuccessful, yields "", and triggers nothing.
     */
    public static final int TOKEN_EXPIRE_CODE = 401; //accessToken  过期
    public static final int REFRESH_TOKEN_EXPIRE_CODE = 210011; //refreshToken 过期

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The token this request carried, used to tell whether another thread has already
        // refreshed it.
        String oldToken = request.header("accessToken");

        String bodyJsonStatusCode = getJsonResponseCode(response);
        if(isRefreshTokenExpired(bodyJsonStatusCode)){ //refreshToken 过期,跳转登录
            TLog.e("RefreshToken 过期，去登录" + request.url().toString());
            UserClient.logout();
            // The interceptor runs on an OkHttp thread, so navigation is posted to the main looper
            // instead of being called here.
            new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    LauncherClient.goToCellPhoneLogin();
                }
            }.sendEmptyMessage(0);
            TLog.e("RefreshToken 过期，登录成功" );
            LoginEvent event = new LoginEvent();
            event.setLogoutSucess(true);
            EventBus.getDefault().post(event);
            // Re-sends the same request with its old headers after logout and returns that result
            // to the caller.
            return  chain.proceed(request);
        } else if(isTokenExpired(bodyJsonStatusCode)) {//accessToken 过期
            // Double check: the outer test skips the lock when the token already changed; the
            // inner test stops a waiting thread from refreshing again. With two requests on token
            // A, the first refreshes to B, and the second enters the lock, sees B, and skips.
            if (TextUtils.equals(oldToken,UserClient.getAccessToken())) {
                synchronized (TokenInteceptor.class) {
                    if (TextUtils.equals(oldToken,UserClient.getAccessToken())) {
                        TLog.e("Token 过期，重新刷新 before " + request.url().toString());
                        getNewTokenByRefreshToken();
                        TLog.e("Token 过期，重新刷新 after " + request.url().toString());
                    }
                }
            }
            TLog.e("Token 过期，重新刷新 success " + request.url().toString());

            // Retries only when a non-empty token differs from the one sent; if the refresh
            // failed, the stored token is unchanged and the original 401 response is returned.
            if (!TextUtils.isEmpty(UserClient.getAccessToken()) && !TextUtils.equals(oldToken, UserClient.getAccessToken())) {
                TLog.e("Token 过期，重新刷新 success后发起新请求 " + request.url().toString());
                // header() replaces the old value, and proceed passes through the later
                // interceptors again, so the retry gets a new sign.
                Request newRequest = chain.request().newBuilder()
                        .header(RetrofitManager.HEADER_ACCESS_TOKEN_KEY, UserClient.getAccessToken())
                        .build();
                return  chain.proceed(newRequest);
            }
        }
        TLog.e("Token 未过期 " + request.url().toString() );
        return response;
    }


    /**
     * Runs the refresh call through CommonModel.syncRequest. On success it saves both new tokens,
     * which is the change intercept detects by comparing with oldToken; the failure callbacks
     * leave the stored tokens as they were.
     */
    private void getNewTokenByRefreshToken(){

        String refreshToken = UserClient.getRefreshToken();
        CommonModel commonModel = new CommonModel(App.getInstance());
        commonModel.syncRequest(commonModel.refreshToken(refreshToken), new BaseRequestObserver<RefreshTokenResponseDto>() {
            @Override
            public void onJsonResultSuccess(RefreshTokenResponseDto data, String msg) {
                RefreshTokenBean tokenBean = data.getData();
                UserClient.saveUserToken(tokenBean.getAccessToken(),tokenBean.getRefreshToken());
            }

            @Override
            public void onJsonResultFail(String failCode, String msg) {

            }

            @Override
            public void onNetworkFail(String msg) {

            }
        });
    }

    /**
     * 是否accessToken 过期
     * @return true表示accessToken过期
     */
    private boolean isTokenExpired(String bodyJsonStatusCode){
        // An empty code from a failed parse never matches.
        if (String.valueOf(TOKEN_EXPIRE_CODE).equals(bodyJsonStatusCode)) {
            return true;
        }
        return false;
    }

    /**
     * 是否 refreshToken 过期
     * @return true表示 refreshToken过期
     */
    private boolean isRefreshTokenExpired(String bodyJsonStatusCode){
        if (String.valueOf(REFRESH_TOKEN_EXPIRE_CODE).equals(bodyJsonStatusCode)) {
            return true;
        }
        return false;
    }


    //获取返回状态码
    private String getJsonResponseCode(Response response){
        try {
            // Only successful HTTP responses are parsed; any exception, such as a non-JSON body,
            // falls through to "".
            if(response.isSuccessful()){
                ResponseBody body = response.body();
                Buffer buffer = getReponseBodyBuffer(body);
                Charset charsetOrigin = getReponseBodyCharset(body);
                String bodyStr = getResponseBodyString(buffer, charsetOrigin);
                BaseResponseDTO responseDTO = GsonUtils.fromJson(bodyStr, BaseResponseDTO.class);
                return responseDTO.getCode();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    //复制响应体缓冲区，避免消费原始响应体
    private Buffer getReponseBodyBuffer(ResponseBody body){
        // request(Long.MAX_VALUE) pulls the whole body into the source's buffer; copying it leaves
        // those bytes unread for downstream converters.
        BufferedSource source = body.source();
        Buffer buffer = null;
        try {
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
            Buffer original = buffer;
            buffer = new Buffer();

            original.copyTo(buffer, 0, original.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    private Charset getReponseBodyCharset(ResponseBody body){
        MediaType contentType = body.contentType();
        // Falls back to UTF-8 when there is no content type or it names no charset.
        Charset charset = Util.UTF_8;
        if (contentType != null) {
            charset = contentType.charset(Util.UTF_8);
        }

        return charset;
    }

    public String getResponseBodyString(BufferedSource buffer, Charset charsetOrigin){
        try {
            // A byte-order mark overrides the declared charset; closing afterwards affects only
            // the copied buffer.
            Charset charset = Util.bomAwareCharset(buffer, charsetOrigin);
            return buffer.readString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            Util.closeQuietly(buffer);
        }
    }
}

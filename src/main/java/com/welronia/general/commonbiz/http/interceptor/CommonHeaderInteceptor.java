package com.welronia.general.commonbiz.http.interceptor;

import android.text.TextUtils;

import com.welronia.general.common.net.config.API;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.RetrofitManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every call carries: the app's id and key (API.BaseKey) and the signed-in user's
 * access token. Calls marked Host:UserNoToken, calls that already name a token and calls made
 * while logged out get no token.
 */
public class CommonHeaderInteceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .header("appId", API.BaseKey.ANDROID_APP_ID)
                .header("appKey", API.BaseKey.ANDROID_APP_KEY);
        String token = UserClient.getAccessToken();
        if (!API.BaseUserAgent.HOST4.equals(request.header(API.BaseUserAgent.KEY))
                && request.header(RetrofitManager.HEADER_ACCESS_TOKEN_KEY) == null && !TextUtils.isEmpty(token)) {
            builder.header(RetrofitManager.HEADER_ACCESS_TOKEN_KEY, token);
        }
        return chain.proceed(builder.build());
    }
}

package com.welronia.general.commonbiz.http.interceptor;

import com.welronia.general.common.net.config.API;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each call whose Host header is one of API.BaseUserAgent's values ("Local" news service,
 * "Other" app centres, "UserNoToken" token refresh) to the backend and drops that header, so OkHttp
 * sets the real Host. Where the backend is: the system property welronia.server.url, read at every
 * request (default http://127.0.0.1:8080/). Calls without such a header go out unchanged.
 */
public class HostInterceptor implements Interceptor {

    public static final String SERVER_URL_PROPERTY = "welronia.server.url";

    public static String serverUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Points the fixed-address web pages the app opens (http://203.0.113.x/..., the news comment list
     * at https://h5.newsapp.example/...) at the same backend.
     */
    public static String webUrl(String url) {
        return url == null ? null : url.replaceFirst("^(http://203\\.0\\.113\\.\\d+|https://h5\\.newsapp\\.example)/", serverUrl());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.header(API.BaseUserAgent.KEY);
        if (!API.BaseUserAgent.HOST1.equals(host) && !API.BaseUserAgent.HOST2.equals(host) && !API.BaseUserAgent.HOST4.equals(host)) {
            return chain.proceed(request);
        }
        HttpUrl base = HttpUrl.get(serverUrl());
        HttpUrl url = request.url();
        // The service's relative path and query, put under the backend's base URL.
        HttpUrl target = base.newBuilder()
                .encodedPath(base.encodedPath() + url.encodedPath().substring(1))
                .encodedQuery(url.encodedQuery())
                .build();
        return chain.proceed(request.newBuilder().url(target).removeHeader(API.BaseUserAgent.KEY).build());
    }
}

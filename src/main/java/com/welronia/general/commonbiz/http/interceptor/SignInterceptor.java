/*
 * Adds a "sign" header computed from the request's parameters. GET query parameters or POST form
 * fields are sorted by name, joined as key=value pairs with '&', and passed to SignatureUtil.
 * Values that are empty, at least 800 characters long or contain '&' are left out of the signed
 * string but still sent. Other methods and non-form POST bodies are signed over an empty string,
 * and if signing throws, the request goes on without the header.
 */
package com.welronia.general.commonbiz.http.interceptor;

import android.text.TextUtils;

import com.welronia.general.commonbiz.http.signature.SignatureUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor  implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {


        Request request = chain.request();

        StringBuffer paramsSb = new StringBuffer();

        if("GET".equals(request.method())) {
            HttpUrl url = request.url();
            Set<String> queryParamNameSet = url.queryParameterNames();

            // Sorting makes the string independent of URL order; for a repeated name
            // queryParameter yields only its first value.
            TreeSet<String> queryParamNameTreeSet = new TreeSet<>(queryParamNameSet);

            for (String paramKey : queryParamNameTreeSet) {
                String paramValue = url.queryParameter(paramKey);
                if (!TextUtils.isEmpty(paramValue) && paramValue.length() < 800 && !paramValue.contains("&")) {
                    paramsSb.append(paramKey);
                    paramsSb.append("=");
                    paramsSb.append(paramValue);
                    paramsSb.append("&");
                }
            }
        } else if ("POST".equals(request.method())) {
            if(request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                int paramSize = body.size();
                // TreeMap sorts by name, and a repeated form field keeps only its last value; e.g.
                // fields b=2, a=1, c="" give "a=1&b=2&" before trimming.
                TreeMap<String, String> queryBodyParamMap = new TreeMap<>();
                for (int i = 0; i < paramSize; i++) {
                    String paramKey = body.name(i);
                    String paramValue = body.value(i);
                    queryBodyParamMap.put(paramKey, paramValue);
                }

                Set<Map.Entry<String, String>> paramEntrySet = queryBodyParamMap.entrySet();
                for (Map.Entry<String, String> entry : paramEntrySet) {
                    String paramKey = entry.getKey();
                    String paramValue = entry.getValue();
                    if (!TextUtils.isEmpty(paramValue) && paramValue.length() < 800 && !paramValue.contains("&")) {
                        paramsSb.append(paramKey);
                        paramsSb.append("=");
                        paramsSb.append(paramValue);
                        paramsSb.append("&");
                    }
                }
            }
        }

        String paramStr = paramsSb.toString();

        // Drops the trailing separator left by the loops, turning "a=1&b=2&" into "a=1&b=2".
        if(paramStr.endsWith("&")) {
            paramStr = paramsSb.substring(0,paramStr.length() - 1);
        }

        Request.Builder builder = request.newBuilder();

        try {
            String sign = SignatureUtil.getInstance().sign(paramStr);
            builder.addHeader("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}

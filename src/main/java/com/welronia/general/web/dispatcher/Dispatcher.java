package com.welronia.general.web.dispatcher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * Routes a page's action URL, scheme://host/?key=value, to the listener of its scheme
 * ("behavior" → BehaviorManager, "native" → NativeManager). The listener gets the query values
 * plus "module" = host and "url" = the whole URL; a scheme without listener is only logged.
 */
public class Dispatcher {
    private static final String TAG = "Dispatcher";
    private static final HashMap<String, OnDispatchListener> LISTENERS = new HashMap<>();

    static {
        LISTENERS.put("behavior", BehaviorManager.INSTANCE);
        LISTENERS.put("native", NativeManager.INSTANCE);
    }

    public static void dispatch(String url, Context context) {
        dispatch(url, context, null);
    }

    public static void dispatch(String url, Context context, OnBackListener backListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        OnDispatchListener listener = LISTENERS.get(uri.getScheme());
        if (listener == null || !uri.isHierarchical()) {
            Log.d(TAG, "no handler for " + url);
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("module", uri.getHost());
        for (String key : uri.getQueryParameterNames()) {
            param.put(key, uri.getQueryParameter(key));
        }
        param.put("url", url);
        listener.onDispatch(param, context, backListener);
    }

    public interface OnDispatchListener {
        void onDispatch(HashMap<String, String> param, Context context, OnBackListener backListener);
    }

    /**
     * Handed through to the listener with the dispatch.
     */
    public interface OnBackListener {
    }
}

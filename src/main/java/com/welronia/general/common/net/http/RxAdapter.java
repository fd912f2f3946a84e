package com.welronia.general.common.net.http;

import com.welronia.general.common.util.log.TLog;

import io.reactivex.ObservableTransformer;

/**
 * Rx helpers for requests.
 */
public class RxAdapter {

    /** Logs a failed request and passes the error on to the observer (which reports it). */
    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return upstream -> upstream.doOnError(e -> TLog.e("request failed: " + e));
    }
}

/*
 * Callbacks for a scan outcome: a ZXing Result on success, or a message on failure.
 */
package com.welronia.general.common.scaner;

import com.google.zxing.Result;

public interface OnRxScanerListener {

    void onSuccess(String type, Result result);

    void onFail(String type, String message);

}

package com.welronia.general.commonbiz.http.object.base;

/**
 * Envelope of every reply: {"code": "...", "msg": "...", "data": ...}. A reply succeeds when its
 * code equals SUCCESS_CODE.
 */
public class BaseResponseDTO<T> {

    public static final String SUCCESS_CODE = "200";

    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Subclasses turn data into its view object; the bare envelope has none.
     */
    public Object transform() {
        return null;
    }
}

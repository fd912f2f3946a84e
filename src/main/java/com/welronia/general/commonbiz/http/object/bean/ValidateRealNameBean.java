package com.welronia.general.commonbiz.http.object.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

/**
 * Verdict of a real-name or face check: code "0" passes. response holds the identity check's own
 * verdict.
 */
public class ValidateRealNameBean extends BaseBean {
    private String code;
    private String msg;
    private Response response;

    public String getCode() {
        return code;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }
    }
}

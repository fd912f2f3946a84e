/*
 * Holds the payload of the contract signing response: codes, messages, signature, timestamp, the
 * external contract number and signing parameters. The code, msg, sign, subMsg and
 * externalContractNo getters turn null into "", while subCode, timestamp and signParam return the
 * raw field.
 */
package com.welronia.general.traffic.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

public class BusContractSignBean extends BaseBean {

    private String code;
    private String msg;
    private String sign;
    private String subCode;
    private String subMsg;
    private String timestamp;
    private String externalContractNo;
    private String signParam;

    public String getCode() {
        return StringUtils.null2Length0(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return StringUtils.null2Length0(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return StringUtils.null2Length0(sign);
    }

    /**
     * May return null, unlike getSubMsg, which is normalized.
     */
    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return StringUtils.null2Length0(subMsg);
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Never null; the query endpoint takes a field of the same name as its first argument.
     */
    public String getExternalContractNo() {
        return StringUtils.null2Length0(externalContractNo);
    }

    public void setExternalContractNo(String externalContractNo) {
        this.externalContractNo = externalContractNo;
    }

    /**
     * Returned exactly as received, possibly null.
     */
    public String getSignParam() {
        return signParam;
    }

    public void setSignParam(String signParam) {
        this.signParam = signParam;
    }

    /**
     * Returns null; this bean has no converted form.
     */
    @Override
    public Object transform() {
        return null;
    }
}

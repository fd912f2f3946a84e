/*
 * Holds the payload of the contract status query: response code, message, signature, card and
 * contract numbers, state, lifecycle times and signing details, all kept as raw strings. Only code
 * and contractState are normalized from null to "" on read, so the other getters can return null.
 */
package com.welronia.general.traffic.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

public class BusContractQueryBean extends BaseBean {

    private String code;
    private String msg;
    private String sign;
    private String timestamp;
    private String cardNo;
    private String internalContractNo;
    private String externalContractNo;
    private String contractState;
    private String contractSignedTime;
    private String contractValidTime;
    private String contractInvalidTime;
    private String contractUnsignedTime;
    private String signChannel;
    private String signMode;

    /**
     * Never returns null, so it can be compared with equals without a null check.
     */
    public String getCode() {
        return StringUtils.null2Length0(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the raw field, which may be null, unlike getCode.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign() {
        return sign;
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
     * cardNo matches the field of the same name sent with the query request, but it is returned
     * here unnormalized and may be null.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getInternalContractNo() {
        return internalContractNo;
    }

    public void setInternalContractNo(String internalContractNo) {
        this.internalContractNo = internalContractNo;
    }

    /**
     * May be null, since it is not normalized as the sign bean's getter of the same name is.
     */
    public String getExternalContractNo() {
        return externalContractNo;
    }

    public void setExternalContractNo(String externalContractNo) {
        this.externalContractNo = externalContractNo;
    }

    /**
     * Never returns null; a missing state reads as "", which matches no non-empty state value.
     */
    public String getContractState() {
        return StringUtils.null2Length0(contractState);
    }

    public void setContractState(String contractState) {
        this.contractState = contractState;
    }

    /**
     * Each of the four time fields is kept as the raw string received, with no parsing or format
     * check.
     */
    public String getContractSignedTime() {
        return contractSignedTime;
    }

    public void setContractSignedTime(String contractSignedTime) {
        this.contractSignedTime = contractSignedTime;
    }

    public String getContractValidTime() {
        return contractValidTime;
    }

    public void setContractValidTime(String contractValidTime) {
        this.contractValidTime = contractValidTime;
    }

    public String getContractInvalidTime() {
        return contractInvalidTime;
    }

    public void setContractInvalidTime(String contractInvalidTime) {
        this.contractInvalidTime = contractInvalidTime;
    }

    public String getContractUnsignedTime() {
        return contractUnsignedTime;
    }

    public void setContractUnsignedTime(String contractUnsignedTime) {
        this.contractUnsignedTime = contractUnsignedTime;
    }

    public String getSignChannel() {
        return signChannel;
    }

    public void setSignChannel(String signChannel) {
        this.signChannel = signChannel;
    }

    public String getSignMode() {
        return signMode;
    }

    public void setSignMode(String signMode) {
        this.signMode = signMode;
    }

    /**
     * Returns null; this bean has no converted form.
     */
    @Override
    public Object transform() {
        return null;
    }
}

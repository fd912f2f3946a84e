/*
 * Holds the payload of the account registration response and maps missing string values to empty
 * strings on read.
 */
package com.welronia.general.traffic.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

public class BusAccountRegistBean extends BaseBean {

    private String acctId;
    private String cardNo;
    private String isSign;

    /**
     * The acctId and cardNo getters turn a null field into "", so callers never receive null from
     * them.
     */
    public String getAcctId() {
        return StringUtils.null2Length0(acctId);
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getCardNo() {
        return StringUtils.null2Length0(cardNo);
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * True only when isSign is exactly "1"; null, "" or any other value gives false.
     */
    public boolean getIsSign() {
        return StringUtils.null2Length0(isSign).equals("1");
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }


    /**
     * Returns null; this bean has no converted form.
     */
    @Override
    public Object transform() {
        return null;
    }
}

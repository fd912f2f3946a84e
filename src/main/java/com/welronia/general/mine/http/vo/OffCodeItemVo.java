/*
 * Holds one redeem-code row: the product image and name, the expiry date, the use state as a raw
 * value and as display text, the code class and the code itself.
 */
package com.welronia.general.mine.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

/**
 * 优惠券（兑换码）
 */
public class OffCodeItemVo extends BaseVo {
    /**
     * offCodeCls is kept as the raw string that arrived with the code. This class reads no meaning
     * from it.
     */
    private String offCodeCls;
    private String productsImgUrl;
    private String productsName;
    /**
     * endDate stays plain text, and no date parsing happens here.
     */
    private String endDate;
    private String useState;
    private String useStateStr;
    private String offCode;

    public String getOffCodeCls() {
        return offCodeCls;
    }

    public void setOffCodeCls(String offCodeCls) {
        this.offCodeCls = offCodeCls;
    }

    public String getProductsImgUrl() {
        return productsImgUrl;
    }

    public void setProductsImgUrl(String productsImgUrl) {
        this.productsImgUrl = productsImgUrl;
    }

    public String getProductsName() {
        return productsName;
    }

    public void setProductsName(String productsName) {
        this.productsName = productsName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * useState has a setter but no getter in this class. The state can only be read back through
     * useStateStr.
     */
    public void setUseState(String useState) {
        this.useState = useState;
    }

    public String getUseStateStr() {
        return useStateStr;
    }

    public void setUseStateStr(String useStateStr) {
        this.useStateStr = useStateStr;
    }

    public String getOffCode() {
        return offCode;
    }

    public void setOffCode(String offCode) {
        this.offCode = offCode;
    }
}

/*
 * Holds one off code entry with all fields as Strings and copies them into an OffCodeItemVo. Each
 * null is replaced by an empty string, so the view object carries no null text.
 */
package com.welronia.general.mine.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.mine.http.vo.OffCodeItemVo;

/**
 * Fields keep the server's raw string values. useState and offCodeCls also stay strings in the
 * view object, so any comparison against specific codes happens wherever they are read.
 */
public class OffCodeItemBean extends BaseBean {
    // 是否是无存量优惠券
    private String offCodeCls;
    // 有存量优惠券描述图
    private String productsImgUrl;
    // 商品名称
    private String productsName;
    // 优惠券到期时间
    private String endDate;
    // 优惠券使用状态
    private String useState;
    // 优惠券使用状态描述
    private String useStateStr;
    // 优惠券code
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

    public String getUseState() {
        return useState;
    }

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

    @Override
    public OffCodeItemVo transform() {
        OffCodeItemVo offCodeItemVo = new OffCodeItemVo();

        // Copies field by field with no other conversion: a null endDate becomes "", and a date
        // string passes through unchanged, so no date formatting happens here.
        offCodeItemVo.setOffCodeCls(StringUtils.null2Length0(offCodeCls));
        offCodeItemVo.setProductsImgUrl(StringUtils.null2Length0(productsImgUrl));
        offCodeItemVo.setProductsName(StringUtils.null2Length0(productsName));
        offCodeItemVo.setEndDate(StringUtils.null2Length0(endDate));
        // useState and its text form useStateStr are copied separately, so a view can show the
        // server's text while still branching on the raw state.
        offCodeItemVo.setUseState(StringUtils.null2Length0(useState));
        offCodeItemVo.setUseStateStr(StringUtils.null2Length0(useStateStr));
        offCodeItemVo.setOffCode(StringUtils.null2Length0(offCode));

        return offCodeItemVo;
    }
}

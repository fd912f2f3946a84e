/*
 * Display form of one home card: style, web source URL, raw ratio text and child entries, with
 * getFloatRatio turning the ratio text into a positive float.
 */
package com.welronia.general.home.http.appdynamic;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class HomeCardVo extends BaseVo {
    private String cardStyle;
    private String dataSourceUrl;
    private String ratio;
    private List<HomeCardChildItemVo> list;

    public String getCardStyle() { return cardStyle; }
    public void setCardStyle(String cardStyle) { this.cardStyle = cardStyle; }
    public String getDataSourceUrl() { return dataSourceUrl; }
    public void setDataSourceUrl(String dataSourceUrl) { this.dataSourceUrl = dataSourceUrl; }
    public void setRatio(String ratio) { this.ratio = ratio; }
    public List<HomeCardChildItemVo> getList() { return list; }
    public void setList(List<HomeCardChildItemVo> list) { this.list = list; }

    /**
     * The card's height / width ratio; defaultValue when the server sent none or no positive number.
     */
    public float getFloatRatio(float defaultValue) {
        try {
            // "0.5" returns 0.5; "0" or "-2" fails the check below; null or "abc" makes parseFloat
            // throw, and the catch turns that into defaultValue.
            float value = Float.parseFloat(ratio);
            return value > 0 ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

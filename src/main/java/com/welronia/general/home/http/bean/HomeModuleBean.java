/*
 * Converts one home module and its entries into a HomeModuleVo. The four module strings are
 * null-normalized and copied, and each HomeModuleItemBean in the list is transformed in order into
 * the vo's list data.
 */
package com.welronia.general.home.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeModuleItemVo;
import com.welronia.general.home.http.vo.HomeModuleVo;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleBean extends BaseBean {
    /**
     * transform() sends this value to setModuleId, and moudleName likewise to setModuleName.
     */
    private String moudleId;
    private String moudleName;
    private String showName;
    private String iconUrl;
    private List<HomeModuleItemBean> list;


    public String getMoudleId() {
        return moudleId;
    }

    public void setMoudleId(String moudleId) {
        this.moudleId = moudleId;
    }

    public String getMoudleName() {
        return moudleName;
    }

    public void setMoudleName(String moudleName) {
        this.moudleName = moudleName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<HomeModuleItemBean> getList() {
        return list;
    }

    public void setList(List<HomeModuleItemBean> list) {
        this.list = list;
    }

    @Override
    public HomeModuleVo transform() {

        String moudleId = StringUtils.null2Length0(getMoudleId());
        String moudleName = StringUtils.null2Length0(getMoudleName());
        String showName = StringUtils.null2Length0(getShowName());
        String iconUrl = StringUtils.null2Length0(getIconUrl());
        HomeModuleVo homeModuleVo = new HomeModuleVo();
        List<HomeModuleItemVo> dataList = new ArrayList<>();
        homeModuleVo.setModuleId(moudleId);
        homeModuleVo.setModuleName(moudleName);
        homeModuleVo.setShowName(showName);
        homeModuleVo.setIconUrl(iconUrl);
        // The list is attached before the emptiness check, so a null or empty list still gives
        // empty list data rather than null. A null element in a non-empty list would throw when
        // its transform() is called.
        homeModuleVo.setListData(dataList);

        if (list == null || list.size() == 0) {
            return homeModuleVo;
        }

        for (HomeModuleItemBean homeModuleItemBean : list) {
            HomeModuleItemVo itemVo = homeModuleItemBean.transform();
            dataList.add(itemVo);
        }

        return homeModuleVo;
    }
}

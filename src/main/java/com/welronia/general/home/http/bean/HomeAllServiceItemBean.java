/*
 * Converts one service category, identified by typeId and typeName, into a HomeAllServiceItemVo.
 * The vo's group data holds the converted child services in their original order.
 */
package com.welronia.general.home.http.bean;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.home.http.vo.HomeAllServiceItemVo;
import com.welronia.general.home.http.vo.HomeTabServiceItemVo;

import java.util.ArrayList;
import java.util.List;

public class HomeAllServiceItemBean extends BaseBean {
    /**
     * typeId : 栏目Id
     * typeName : 栏目名称
     * list : 功能列表细节list
     */

    private String typeId;
    private String typeName;
    /**
     * Each HomeAllServiceItemChildBean here becomes a HomeTabServiceItemVo entry in transform(),
     * in the same order; a null element would throw when its transform() is called.
     */
    private List<HomeAllServiceItemChildBean> list;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<HomeAllServiceItemChildBean> getList() {
        return list;
    }

    public void setList(List<HomeAllServiceItemChildBean> list) {
        this.list = list;
    }

    /**
     * Null typeId or typeName become empty strings. The group list is attached before the
     * emptiness check, so a category with a null or empty list still yields a vo with empty group
     * data rather than null.
     */
    @Override
    public HomeAllServiceItemVo transform() {
        String typeId = StringUtils.null2Length0(getTypeId());
        String typeName = StringUtils.null2Length0(getTypeName());
        List<HomeTabServiceItemVo> groupVoData = new ArrayList<>();
        HomeAllServiceItemVo itemVo = new HomeAllServiceItemVo();
        itemVo.setTypeId(typeId);
        itemVo.setTypeName(typeName);
        itemVo.setGroupData(groupVoData);
        if (list == null || list.size() == 0) {
            return itemVo;
        }

        for (HomeAllServiceItemChildBean childBean : list) {
            HomeTabServiceItemVo childVo = childBean.transform();
            groupVoData.add(childVo);
        }

        return itemVo;
    }
}

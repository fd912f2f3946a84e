/*
 * Wraps the list of home cards for the dynamic home page and converts it into a HomeDynamicDataVo
 * by transforming each HomeCardBean in order. A null or empty items list still yields a vo with an
 * empty list attached, not null.
 */
package com.welronia.general.home.http.appdynamic;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicDataBean extends BaseBean {
    //  首页card动态数据
    private List<HomeCardBean> items;

    public List<HomeCardBean> getItems() {
        return items;
    }

    public void setItems(List<HomeCardBean> items) {
        this.items = items;
    }


    @Override
    public HomeDynamicDataVo transform() {
        List<HomeCardVo> homeCardVoList = new ArrayList<>();

        HomeDynamicDataVo homeDynamicDataVo = new HomeDynamicDataVo();
        homeDynamicDataVo.setItems(homeCardVoList);

        if (!CollectionUtils.isEmpty(items)) {
            for (HomeCardBean homeCardBean : items) {
                homeCardVoList.add(homeCardBean.transform());
            }
        }

        return homeDynamicDataVo;
    }
}

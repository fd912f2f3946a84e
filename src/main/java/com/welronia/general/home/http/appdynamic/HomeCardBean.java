package com.welronia.general.home.http.appdynamic;

import com.blankj.utilcode.util.StringUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One home card: cardStyle ("0".."10") picks how it is drawn, dataSourceUrl is the page of a web
 * card, ratio is the card's height / width (e.g. "0.5"), list holds its entries.
 */
public class HomeCardBean extends BaseBean {
    private String cardStyle;
    private String dataSourceUrl;
    private String ratio;
    private List<HomeCardChildItemBean> list;

    @Override
    public HomeCardVo transform() {
        HomeCardVo homeCardVo = new HomeCardVo();
        homeCardVo.setCardStyle(StringUtils.null2Length0(cardStyle));
        homeCardVo.setDataSourceUrl(StringUtils.null2Length0(dataSourceUrl));
        homeCardVo.setRatio(StringUtils.null2Length0(ratio));
        List<HomeCardChildItemVo> childList = new ArrayList<>();
        if (list != null) {
            for (HomeCardChildItemBean childItemBean : list) {
                childList.add(childItemBean.transform());
            }
        }
        homeCardVo.setList(childList);
        return homeCardVo;
    }
}

/*
 * Holds a global search response in two parts: an unpaged list of header items and a paged news
 * result. It only stores and returns them, with no conversion or null handling of its own.
 */
package com.welronia.general.home.http.bean;

import com.welronia.general.commonbiz.http.object.base.BaseBean;

import java.util.List;

public class GlobalSearchBean extends BaseBean {

    private List<GlobalSearchHeaderItemBean> esNoPaginationList;
    /**
     * Its own transform() turns it into a GlobalSearchNewsListVo that carries the paging metadata.
     */
    private GlobalSearchNewsListBean esPagination;

    public List<GlobalSearchHeaderItemBean> getEsNoPaginationList() {
        return esNoPaginationList;
    }

    public void setEsNoPaginationList(List<GlobalSearchHeaderItemBean> esNoPaginationList) {
        this.esNoPaginationList = esNoPaginationList;
    }

    public GlobalSearchNewsListBean getEsPagination() {
        return esPagination;
    }

    public void setEsPagination(GlobalSearchNewsListBean esPagination) {
        this.esPagination = esPagination;
    }
}

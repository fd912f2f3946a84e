/*
 * Carries the paging meta of a list reply and derives first-page and last-page checks from
 * current_page and page_count.
 */
package com.welronia.general.commonbiz.http.object.base.page;

import java.io.Serializable;

/**
 * Paging info of a list reply ("meta"). Pages count from 1; 0 or 1 is the first page.
 */
public class PageInfo implements Serializable {
    private int current_page;
    private int page_count;
    private int per_page;
    private int total_count;

    public static boolean isFirstPage(int pageNum) {
        // Static so callers can ask about a page number before any reply exists; for example 0 and
        // 1 both give true and 2 gives false.
        return pageNum <= 1;
    }

    public boolean isFirstPage() {
        return isFirstPage(current_page);
    }

    public boolean isLastPage() {
        // current_page 3 with page_count 3 gives true, and 2 with 3 gives false; an empty list
        // with both at 0 also gives true, because 0 >= 0.
        return current_page >= page_count;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}

/*
 * Coupon list view object, the type OffCodeResponseDto.transform returns; items stays null until
 * set.
 */
package com.welronia.general.mine.http.vo;

import com.welronia.general.commonbiz.http.object.base.BaseVo;

import java.util.List;

public class OffCodeListVo extends BaseVo {
    private List<OffCodeItemVo> items;

    public List<OffCodeItemVo> getItems() {
        return items;
    }

    public void setItems(List<OffCodeItemVo> items) {
        this.items = items;
    }
}

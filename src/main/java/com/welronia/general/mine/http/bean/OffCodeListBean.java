/*
 * Wraps the items array of an off code response and converts it into an OffCodeListVo,
 * transforming each OffCodeItemBean in order.
 */
package com.welronia.general.mine.http.bean;

import com.blankj.utilcode.util.CollectionUtils;
import com.welronia.general.commonbiz.http.object.base.BaseBean;
import com.welronia.general.mine.http.vo.OffCodeItemVo;
import com.welronia.general.mine.http.vo.OffCodeListVo;

import java.util.ArrayList;
import java.util.List;

public class OffCodeListBean extends BaseBean {

    private List<OffCodeItemBean> items;

    public List<OffCodeItemBean> getItems() {
        return items;
    }

    public void setItems(List<OffCodeItemBean> items) {
        this.items = items;
    }

    @Override
    public OffCodeListVo transform() {

        OffCodeListVo offCodeListVo = new OffCodeListVo();
        List<OffCodeItemVo> list = new ArrayList<>();
        // The list is attached before it is filled, so the result always holds a list, which is
        // empty when items is null or empty.
        offCodeListVo.setItems(list);
        if (!CollectionUtils.isEmpty(items)) {

            for (OffCodeItemBean bean : items) {
                OffCodeItemVo vo = bean.transform();
                list.add(vo);
            }
        }
        return offCodeListVo;
    }
}

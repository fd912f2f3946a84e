/*
 * Lists service guide departments through multi-item view types. Only type 0 is registered, and it
 * uses a group item layout whose title shows the department's ouname.
 */
package com.welronia.general.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welronia.general.home.R;
import com.welronia.general.home.http.bean.ServiceGuideDepartmentListItemBean;

import java.util.List;

public class ServiceDepartmentListAdapter extends BaseMultiItemQuickAdapter<ServiceGuideDepartmentListItemBean, BaseViewHolder> {

    private Context mContext;

    public ServiceDepartmentListAdapter(Context context, List<ServiceGuideDepartmentListItemBean> data) {
        super(data);
        this.mContext = context;
        // Types are registered here, before any item renders; an item that reports a type other
        // than 0 has no registered layout.
        addItemTypes();
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceGuideDepartmentListItemBean itemBean) {
        // Other view types bind nothing.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tvTitle, itemBean.getOuname());
                break;
        }
    }

    private void addItemTypes() {
        addItemType(0, R.layout.item_service_guide_group);
    }

}

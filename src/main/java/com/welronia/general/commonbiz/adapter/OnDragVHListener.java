/*
 * Callbacks a view holder gets when a drag selects it and when the drag ends.
 */
package com.welronia.general.commonbiz.adapter;

public interface OnDragVHListener {
    //当Item被选中时候回调
    void onItemSelected();

    //当Item拖拽结束时候回调
    void onItemFinish();
}

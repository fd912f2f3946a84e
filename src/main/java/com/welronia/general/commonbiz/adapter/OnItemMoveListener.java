/*
 * Receives the old and new positions when a list item is moved.
 */
package com.welronia.general.commonbiz.adapter;

public interface OnItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);

}

// Stand-in for XPopup (com.lxj.xpopup): confirm-button listener of the confirm popups.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}

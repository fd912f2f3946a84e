// Stand-in for XPopup (com.lxj.xpopup): the options XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true, dismissOnBackPressed = true, autoDismiss = true;
    public boolean autoOpenSoftInput = false, isRequestFocus = true;
    public SimpleCallback xPopupCallback;
}

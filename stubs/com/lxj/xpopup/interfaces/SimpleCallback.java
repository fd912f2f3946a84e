// Stand-in for XPopup (com.lxj.xpopup): popup lifecycle callback; onDismiss runs once the popup has closed.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onDismiss() {
    }
}

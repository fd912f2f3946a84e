/* Stand-in for AHBottomNavigationAdapter: the bar's items come from a menu resource. */
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.view.Menu;
import android.widget.PopupMenu;

public class AHBottomNavigationAdapter {
    private final Menu menu;

    public AHBottomNavigationAdapter(Activity activity, int menuRes) {
        menu = new PopupMenu(activity, null).getMenu();
        activity.getMenuInflater().inflate(menuRes, menu);
    }

    /** colors are per-item backgrounds of the library's "colored" mode, which the app does not use. */
    public void setupWithBottomNavigation(AHBottomNavigation ahBottomNavigation, int[] colors) {
        ahBottomNavigation.setItems(menu);
    }
}

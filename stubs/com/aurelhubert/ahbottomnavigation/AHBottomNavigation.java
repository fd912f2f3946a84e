/* Stand-in for AHBottomNavigation: a bottom bar of icon+title tabs built in code, with a selection listener. */
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/**
 * Each tab is only an icon and a title; the library's notification badges, colored mode and
 * selection animations are not built here.
 */
public class AHBottomNavigation extends FrameLayout {
    /**
     * Only ALWAYS_SHOW exists here, while the library also has states such as SHOW_WHEN_ACTIVE and
     * ALWAYS_HIDE.
     */
    public enum TitleState {ALWAYS_SHOW}

    public interface OnTabSelectedListener {
        /** Return false to refuse the selection. */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final LinearLayout bar;
    private Menu menu;
    private OnTabSelectedListener listener;
    private int currentItem = 0;
    private int accentColor = 0xFF3F51B5;
    private int inactiveColor = 0xFF747474;
    private boolean forceTint = true;
    private boolean translucentNavigation;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setMinimumHeight(dp(56));
        addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setUseElevation(true);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void setItems(Menu menu) {
        this.menu = menu;
        bar.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            item.addView(icon, dp(24), dp(24));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setText(menu.getItem(i).getTitle());
            item.addView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            bar.addView(item, new LinearLayout.LayoutParams(0, dp(56), 1));
        }
        refresh();
    }

    private void refresh() {
        if (menu == null) return;
        for (int i = 0; i < bar.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) bar.getChildAt(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            MenuItem menuItem = menu.getItem(i);
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                ((ImageView) item.getChildAt(0)).setImageDrawable(AHHelper.getTintDrawable(drawable.mutate(), color, forceTint));
            }
            ((TextView) item.getChildAt(1)).setTextColor(color);
        }
        int bottom = 0;
        if (translucentNavigation && getContext() instanceof Activity
                && (((Activity) getContext()).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            bottom = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        setPadding(0, 0, 0, bottom);
    }

    private void select(int position, boolean useCallback) {
        if (menu == null || position >= menu.size()) return;
        if (position == currentItem) {
            if (listener != null && useCallback) listener.onTabSelected(position, true);
            return;
        }
        if (listener != null && useCallback && !listener.onTabSelected(position, false)) return;
        currentItem = position;
        refresh();
    }

    /** Selects the tab and tells the listener, as a tap would. */
    public void setCurrentItem(int position) {
        select(position, true);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Titles are always shown, the only state the app asks for. */
    public void setTitleState(TitleState titleState) {
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        refresh();
    }

    /** Pads the bar above the system navigation bar when the window draws under it. */
    public void setTranslucentNavigationEnabled(boolean enabled) {
        translucentNavigation = enabled;
        refresh();
    }

    /** The hide-on-scroll behaviour inside a CoordinatorLayout is not reproduced; the bar stays in place. */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    public void setUseElevation(boolean useElevation) {
        ViewCompat.setElevation(this, useElevation ? dp(8) : 0);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }
}

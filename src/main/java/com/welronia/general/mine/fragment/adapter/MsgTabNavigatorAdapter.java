/*
 * Feeds a MagicIndicator CommonNavigator with one plain text title per string and a single line
 * indicator under them. getCount gives the number of tabs, getTitleView builds the title for each
 * index, and getIndicator builds the line. Each title's click sets the given ViewPager to that
 * same index, so the titles and the pages must match in order and number.
 */
package com.welronia.general.mine.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.welronia.general.mine.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * Tab titles of the message centre and the code list, with a line indicator; tapping a title
 * switches the ViewPager to that page.
 */
public class MsgTabNavigatorAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private ViewPager viewPager;
    private float lineHeight;

    /**
     * The list and the pager are kept as given, not copied. Changing the list later changes what
     * later calls return.
     */
    public MsgTabNavigatorAdapter(List<String> titles, ViewPager viewPager, float lineHeight) {
        this.titles = titles;
        this.viewPager = viewPager;
        this.lineHeight = lineHeight;
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs instead of failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // index comes from the navigator, so it stays below getCount and inside the list.
        titleView.setText(titles.get(index));
        titleView.setNormalColor(context.getResources().getColor(R.color.color_999999));
        titleView.setSelectedColor(context.getResources().getColor(R.color.colorPrimary));
        // The size is in sp, the unit TextView.setTextSize uses by default.
        titleView.setTextSize(16);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each title view captures its own final index, so every title switches to its own
                // page.
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_MATCH_EDGE stretches the line across the whole width of each title.
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        // lineHeight is taken in dp and converted to pixels here. For example, 2 on a screen with
        // density 3 gives 6 px.
        indicator.setLineHeight(UIUtil.dip2px(context, lineHeight));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
        indicator.setColors(context.getResources().getColor(R.color.colorPrimary));
        return indicator;
    }
}

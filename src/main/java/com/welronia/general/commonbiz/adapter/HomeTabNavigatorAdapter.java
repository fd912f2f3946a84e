/*
 * Supplies a MagicIndicator CommonNavigator with one colored text title per string in mtabs and a
 * single underline indicator. Clicking a title moves the given ViewPager to that title's index and
 * records a click event through EventProducer. The indicator height is given in dp and converted
 * for each context.
 */
package com.welronia.general.commonbiz.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.eventtracking.EventKeys;
import com.welronia.general.commonbiz.eventtracking.EventProducer;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeTabNavigatorAdapter extends CommonNavigatorAdapter {

    private List<String> mtabs;
    private ViewPager viewPager;
    private float lineHeight;
    private float lineWidth;

    public HomeTabNavigatorAdapter(List<String> mtabs, ViewPager viewPager, float lineHeight, float lineWidth) {
        this.mtabs = mtabs;
        this.viewPager = viewPager;
        this.lineHeight = lineHeight;
        this.lineWidth = lineWidth;
    }

    @Override
    public int getCount() {
        // A null tab list reports zero tabs instead of throwing, and mtabs.get in getTitleView
        // depends on index staying below this count.
        return mtabs == null ? 0 : mtabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        // Titles follow list order, so mtabs must list tabs in the same order as the ViewPager's
        // pages for clicks to reach the right page.
        simplePagerTitleView.setText(mtabs.get(index));
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.color_8f8f8f));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.colorPrimary));
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener captures its own final index, so tapping the third title calls
                // setCurrentItem(2).
                viewPager.setCurrentItem(index);

                // Every tab click logs the same "news_switch" event with NEWS_TAB and an unknown
                // status, and the clicked index is not part of the event.
                EventProducer.getInstance().produceBehaviorEventClick("news_switch", EventKeys.ControlId.Home.NEWS_TAB, EventKeys.Value.ACTION_STATUS_UNKNOWN);


            }
        });

        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
        // lineHeight is read as dp and turned into pixels for this context's density.
        indicator.setLineHeight(UIUtil.dip2px(context, lineHeight));
        // Accelerating the leading edge and decelerating the trailing edge makes the line stretch
        // and then shrink as it slides between titles.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
        indicator.setColors(context.getResources().getColor(R.color.color_5729c18c));
        return indicator;
    }
}

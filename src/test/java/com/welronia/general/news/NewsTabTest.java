/*
 * Checks the news tab itself. Its channel tabs come from the server unless a saved list exists.
 * The search bar shows one of the hot hints and opens global search. A failed channel load shows
 * the retry view. A horizontal swipe switches channels only when it starts on a list row, not on
 * the banner.
 */
package com.welronia.general.news;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welronia.general.commonbiz.NewsClient;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.home.fragment.globalsearch.GlobalSearchFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news tab: channels, search bar. */
public class NewsTabTest extends NewsTestCase {

    @Test
    public void channelsComeFromTheServerAndTheSearchBarOpensGlobalSearch() {
        Screen s = openNewsTab();
        waitFor(() -> s.channels().size() > 0);
        assertEquals(Arrays.asList("推荐", "本地", "政务", "文化", "体育"), s.channels());
        assertEquals("1", s.current().getArguments().getString("column_id"));
        waitFor(() -> !NewsClient.getHotHints().isEmpty());
        // Once the hints have loaded, switches to the home tab and back, then checks that the bar
        // shows one of them.
        tap(s.activity.getWindow().getDecorView(), "首页");
        tap(s.activity.getWindow().getDecorView(), "资讯");
        String hint = ((TextView) s.view(R.id.search_text)).getText().toString();
        assertTrue(hint, NewsClient.getHotHints().contains(hint));
        s.view(R.id.ll_search).performClick();
        waitFor(() -> s.top() instanceof GlobalSearchFragment);
    }

    @Test
    public void aSavedChannelListReplacesTheServerListAndHidesLevelTwo() {
        // The level 2 channel is left out of the tabs and the saved order is kept, so the first
        // saved channel's column id 5 is current.
        UserClient.saveUserCustomChannel(Arrays.asList(channel("5", "体育", "1"), channel("1", "推荐", "0"), channel("6", "科技", "2")));
        Screen s = openNewsTab();
        waitFor(() -> s.channels().size() > 0);
        assertEquals(Arrays.asList("体育", "推荐"), s.channels());
        assertEquals("5", s.current().getArguments().getString("column_id"));
    }

    @Test
    public void channelsThatFailToLoadShowTheErrorView() throws Exception {
        Runnable up = serverDown();
        try {
            Screen s = openNewsTab();
            waitFor(() -> findVisible(s.tab.getView(), "页面加载失败，点击重试") != null);
            assertTrue(s.channels().isEmpty());
        } finally {
            // Brings the server back whether or not the asserts passed.
            up.run();
        }
    }

    @Test
    public void aSwipeOnTheBannerDoesNotSwitchChannelButOneOnARowDoes() {
        Screen s = openNewsTab();
        waitFor(() -> s.current() != null && s.current().getView() != null && list(s.current()).getChildCount() > 1);
        RecyclerView list = list(s.current());
        View banner = list.findViewById(R.id.banner);
        // Drags 60% of the banner's width to the left with no added duration. On the banner the
        // pager stays at 0; the same drag on row 1 moves it to 1.
        drag(s.activity, banner, -banner.getWidth() * 0.6f, 0, 0);
        assertEquals(0, s.pager().getCurrentItem());
        drag(s.activity, list.getChildAt(1), -banner.getWidth() * 0.6f, 0, 0);
        assertEquals(1, s.pager().getCurrentItem());
    }
}

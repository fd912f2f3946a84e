/*
 * Checks one news column's list. The first column's first page has 20 rows with a banner header,
 * and load more adds pages until the server returns none. Pull to refresh starts again from page
 * one. Taps on a row or the banner open the detail web page with the matching address and id. The
 * empty and error views appear only where a list shows nothing. Loads are started through
 * SmartRefreshLayout's autoRefresh and autoLoadMore, then the main looper is advanced in 50 ms
 * steps until the layout is idle.
 */
package com.welronia.general.news;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.itheima.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.vo.NewsItemBannerVo;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.news.fragment.NewsChannelEditFragment;
import com.welronia.general.news.fragment.NewsCommonFragment;
import com.welronia.general.web.fragment.NewsDetailWebViewFragment;
import com.youth.banner.Banner;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One channel's list: pages, banner header, taps, empty and failed views. */
public class NewsListTest extends NewsTestCase {

    @Test
    public void firstPageWithBannerHeaderThenMorePagesUntilEmptyAndRefreshStartsOver() {
        Screen s = openNewsTab();
        NewsCommonFragment c = loaded(s);
        assertEquals(20, rows(c).size());
        // Items of type 1 go to the banner, never into the rows.
        for (Object row : rows(c)) assertNotEquals("1", ((NewsItemVo) row).getType());
        Banner<?, ?> banner = list(c).findViewById(R.id.banner);
        assertEquals(1, adapter(c).getHeaderLayoutCount());
        assertEquals(3, banner.getRealCount());
        loadMore(c);
        // The second page adds 4 rows. The third adds none, and the footer then reads "没有更多数据了"
        // (no more data).
        assertEquals(24, rows(c).size());
        loadMore(c);
        assertEquals(24, rows(c).size());
        assertTrue(texts(c.getView()).contains("没有更多数据了"));
        // Refresh drops back to the first 20 rows, and the footer returns to "上拉加载更多" (pull up to
        // load more).
        pullToRefresh(c);
        assertEquals(20, rows(c).size());
        assertTrue(texts(c.getView()).contains("上拉加载更多"));
        loadMore(c);
        assertEquals(24, rows(c).size());

        tap(s.view(R.id.magic_indicator), "政务");
        NewsCommonFragment gov = loaded(s);
        assertEquals("3", gov.getArguments().getString("column_id"));
        // This column has no banner header.
        assertEquals(0, adapter(gov).getHeaderLayoutCount());
        assertEquals(6, rows(gov).size());
    }

    @Test
    public void rowAndBannerTapsOpenTheNewsDetail() {
        Screen s = openNewsTab();
        RecyclerView list = list(loaded(s));
        NewsItemVo first = (NewsItemVo) rows(s.current()).get(0);
        // Child 0 is the banner header, so child 1 is the first row.
        list.getChildAt(1).performClick();
        waitFor(() -> s.top() instanceof NewsDetailWebViewFragment);
        NewsDetailWebViewFragment detail = (NewsDetailWebViewFragment) s.top();
        assertEquals(first.getNewsUrl(), detail.path);
        assertEquals(first.getNewsId(), detail.newsId);
        s.activity.onBackPressed();
        waitFor(() -> !(s.top() instanceof NewsDetailWebViewFragment));
        Banner<?, ?> banner = list.findViewById(R.id.banner);
        // Takes the data item behind the banner's current position, to compare with what the
        // detail page opens.
        NewsItemBannerVo shown = (NewsItemBannerVo) banner.getAdapter().getRealData(banner.getCurrentItem());
        find(banner, RoundedImageView.class).performClick();
        waitFor(() -> s.top() instanceof NewsDetailWebViewFragment);
        detail = (NewsDetailWebViewFragment) s.top();
        assertEquals(shown.getH5Url(), detail.path);
        assertEquals(shown.getNewsId(), detail.newsId);
    }

    @Test
    public void emptyAndFailedLoadsShowTheirViewsOnlyWhereNothingIsShown() throws Exception {
        // The saved order puts 专题 first, and its list is expected to come back empty. 停刊 uses a
        // column id of 99.
        UserClient.saveUserCustomChannel(Arrays.asList(channel("7", "专题", "1"),
                channel("1", "推荐", "0"), channel("99", "停刊", "1")));
        Screen s = openNewsTab();
        waitFor(() -> s.current() != null && s.current().getView() != null
                && texts(s.current().getView()).contains(EMPTY));
        tap(s.view(R.id.magic_indicator), "停刊");
        pullToRefresh(s.current());
        // A refresh on this column must not bring up the error view.
        assertFalse(texts(s.current().getView()).contains(ERROR));
        tap(s.view(R.id.magic_indicator), "推荐");
        NewsCommonFragment c = loaded(s);
        // serverDown returns a Runnable that brings the server back. finally runs it even when an
        // assert fails.
        Runnable up = serverDown();
        try {
            // A failed refresh keeps the 20 rows already shown, with no error view.
            pullToRefresh(c);
            assertEquals(20, rows(c).size());
            assertFalse(texts(c.getView()).contains(ERROR));
            s.view(R.id.news_more_channel_container).performClick();
            waitFor(() -> s.top() instanceof NewsChannelEditFragment);
            View editor = s.top().getView();
            // Editing and saving replaces the current column fragment. The new one loads while the
            // server is down and, holding no rows, must show the error view.
            tap(editor, "编辑");
            tap(editor, "完成");
            tap(editor, "关闭");
            waitFor(() -> s.current() != c && s.current().getView() != null
                    && texts(s.current().getView()).contains(ERROR));
        } finally {
            up.run();
        }
    }

    /** Pulls the list down; the spinner leaves the idle state at once and returns to it when the load has ended. */
    static void pullToRefresh(NewsCommonFragment column) {
        // Asserting that autoRefresh returned true makes sure a load really started before waiting
        // for idle.
        assertTrue(refresh(column).autoRefresh());
        untilIdle(refresh(column));
    }

    /** Scrolls past the end of the list, as pulling up does. */
    static void loadMore(NewsCommonFragment column) {
        assertTrue(refresh(column).autoLoadMore());
        untilIdle(refresh(column));
    }

    /** Lets animation time pass until the refresh layout is idle again. */
    static void untilIdle(SmartRefreshLayout layout) {
        waitFor(() -> {
            // Each poll advances the main looper by 50 ms, so the layout's animations and posted
            // work can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return layout.getState() == RefreshState.None;
        });
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth first: returns the view itself if it matches, else the first match among its
        // children in order, else null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static BaseQuickAdapter<?, ?> adapter(NewsCommonFragment column) {
        return (BaseQuickAdapter<?, ?>) list(column).getAdapter();
    }

    static SmartRefreshLayout refresh(NewsCommonFragment column) {
        return column.getView().findViewById(R.id.refreshLayout);
    }

    static NewsCommonFragment loaded(Screen s) {
        waitFor(() -> s.current() != null && s.current().getView() != null && !rows(s.current()).isEmpty());
        return s.current();
    }

    static List<?> rows(NewsCommonFragment column) {
        return adapter(column).getData();
    }
}

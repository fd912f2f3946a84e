/*
 * Robolectric tests for global search opened from the home search box. The @Before hook clears
 * stored search history so each test starts without a history section. Typing a keyword waits past
 * the input pause, then polls until the expected results appear. Service results and group titles
 * are read from the adapter's header layout, while news items are its data rows. Hot words are
 * compared with a live request to the test server, because earlier searches change them. A failure
 * is produced by pointing the server URL at a free local port with nothing listening, and the URL
 * is restored before retrying.
 */
package com.welronia.general.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welronia.general.common.database.ObjectBoxClient;
import com.welronia.general.common.database.SearchHistoryEntity;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.home.fragment.globalsearch.GlobalSearchFragment;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.*;

/** Global search from the home page: hot words, grouped results by keyword, paging, history, empty and error views. */
public class GlobalSearchTest extends HomeCase {
    private GlobalSearchFragment search;

    @Before
    public void emptyHistory() {
        // The database check is called before the history entity is touched.
        assumeObjectBoxLoads();
        ObjectBoxClient.getInstance().deleteAll(SearchHistoryEntity.class);
    }

    private void openSearch() {
        view(R.id.searchTxt).performClick();
        search = topIs(GlobalSearchFragment.class);
    }

    /** The hot words the server answers now (searches made by earlier tests count). */
    private static List<String> hot() {
        // The request blocks for its first emission and reads the "data" array as strings. The
        // tests compare against this live list because the hot words depend on searches earlier
        // tests made.
        List<String> out = new java.util.ArrayList<>();
        new CommonModel(App.getInstance()).originGet(HostInterceptor.serverUrl()
                + "general-entrance/appservice-center/app/popularSearch/getRecommendHotSearchWords").blockingFirst()
                .getAsJsonArray("data").forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private <T extends View> T on(int id) {
        return search.getView().findViewById(id);
    }

    private BaseQuickAdapter<?, ?> results() {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) on(R.id.rvResult)).getAdapter();
    }

    /** Types the keyword and waits past the 400 ms pause until the results for it are shown. */
    private void type(String keyword, java.util.function.BooleanSupplier shown) {
        ((EditText) on(R.id.etSearch)).setText(keyword);
        idle(400);
        waitFor(shown);
    }

    /**
     * Group titles and service entries are header views, so the header texts show which groups a
     * keyword produced.
     */
    private List<String> header() {
        return texts(results().getHeaderLayout());
    }

    @Test
    public void keywordShowsGroupedResultsWhoseServiceOpensItsPage() {
        openHome();
        openSearch();
        assertEquals("the hint the home page shows", ((TextView) view(R.id.searchTxt)).getHint(), ((TextView) on(R.id.etSearch)).getHint());
        // The hot-word grid is polled until it matches the server's current answer.
        waitFor(() -> texts(on(R.id.glHotSearch)).equals(hot()));
        assertEquals(View.GONE, on(R.id.historyContainer).getVisibility());

        type("公积金", () -> header().contains("新闻"));
        assertEquals(View.GONE, on(R.id.svHistoryAndHot).getVisibility());
        // One service group and one news item: the service entry sits in the header, and the
        // single news item is the only data row.
        assertEquals(List.of("服务", "公积金查询", "新闻"), header());
        assertEquals(1, results().getData().size());
        tap(results().getHeaderLayout(), "公积金查询");
        assertEquals(web("h5/service/303"), topIs(CommonWebviewFragment.class).path);
    }

    @Test
    public void newsResultsPageByTenAndCancelReturnsHomeWithTheNextHint() {
        openHome();
        List<String> words = hot();
        String shown = ((TextView) view(R.id.searchTxt)).getHint().toString();
        openSearch();
        type("市民", () -> header().contains("新闻"));
        assertEquals(List.of("新闻"), header());
        // News pages hold ten items; loading more reaches 18, so the second page adds eight. The
        // wait also requires the footer spinner to have stopped.
        assertEquals(10, results().getData().size());
        SmartRefreshLayout more = on(R.id.resultContainer);
        more.autoLoadMore();
        waitFor(() -> { idle(100); return results().getData().size() == 18 && more.getState() == RefreshState.None; });

        on(R.id.tvCancel).performClick();
        waitFor(() -> top() instanceof com.welronia.general.main.fragment.MainFragment);
        // After cancelling, the home hint moves to the hot word that follows the one shown before.
        assertEquals("the hint rotates", words.get(words.indexOf(shown) + 1), ((TextView) view(R.id.searchTxt)).getHint().toString());
    }

    @Test
    public void historyKeepsSearchesNewestFirstAndClears() {
        openHome();
        openSearch();
        type("地铁", () -> header().contains("乘车码"));
        ((EditText) on(R.id.etSearch)).setText("");
        idle(400);
        waitFor(() -> texts(on(R.id.glHotSearch)).contains("天气"));
        tap(on(R.id.glHotSearch), "天气");
        idle(400);
        waitFor(() -> header().contains("天气预报"));
        on(R.id.tvCancel).performClick();
        idle(0);

        openSearch();
        // History lists the newest search first.
        assertEquals(List.of("天气", "地铁"), texts(on(R.id.historyChipGroup)));
        tap(on(R.id.historyChipGroup), "地铁");
        idle(400);
        // Searching an older entry again moves it to the front.
        waitFor(() -> texts(on(R.id.historyChipGroup)).equals(List.of("地铁", "天气")) && header().contains("乘车码"));
        on(R.id.ivDeleteHistory).performClick();
        assertEquals(View.GONE, on(R.id.historyContainer).getVisibility());
        assertTrue(ObjectBoxClient.getInstance().queryAll(SearchHistoryEntity.class).isEmpty());
    }

    @Test
    public void noMatchShowsTheEmptyViewAndAFailureTheErrorWhoseTapRetries() throws Exception {
        openHome();
        openSearch();
        type("苏州", () -> findVisible(results().getEmptyLayout(), activity.getString(R.string.common_status_empty)) != null);
        assertEquals(List.of(), header());

        String up = HostInterceptor.serverUrl();
        // Port 0 asks for any free port, and the socket is closed at the end of the try, so the
        // rewritten URL points at a port where nothing listens. Only the first ":port/" part of
        // the URL is replaced.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, up.replaceFirst(":\\d+/", ":" + s.getLocalPort() + "/"));
        }
        // The error view is told apart from the empty view by the empty text being gone and the
        // error layout's text view being present.
        type("天气", () -> findVisible(results().getEmptyLayout(), activity.getString(R.string.common_status_empty)) == null
                && results().getEmptyLayout().findViewById(R.id.textView4) != null);
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, up);
        // Tapping the error view retries after the URL has been restored, so the retry succeeds.
        results().getEmptyLayout().performClick();
        waitFor(() -> results().getHeaderLayoutCount() > 0 && header().contains("天气预报"));
    }
}

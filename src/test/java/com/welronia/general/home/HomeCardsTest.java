/*
 * Robolectric tests for the home page that is built from the server's card list. Each card style
 * is identified by a view id unique to it, and styles maps the card area's children to style
 * numbers so card() can fetch a card by style. The tests cover the full card set and its order,
 * pull-to-refresh with a failing server and a retry, reloads on login and logout events, the pages
 * cards open by route or web URL, the headline ticker's timing, and news-tab paging. A failure is
 * produced by pointing the server URL at a closed local port and then restoring it.
 */
package com.welronia.general.home;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welronia.general.common.event.LoginEvent;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.here.fragment.HereMapServiceFragment;
import com.welronia.general.home.fragment.HomeAllServiceFragment;
import com.welronia.general.home.fragment.HomeNewsFragment;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.news.fragment.NewsMainTabFragment;
import com.welronia.general.traffic.fragment.TrafficMainFragment;
import com.welronia.general.web.fragment.CommonWebviewFragment;
import com.welronia.general.web.fragment.NewsDetailWebViewFragment;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home page built from the server's cards, its reloads, the services its cards open, the headlines and news tabs. */
public class HomeCardsTest extends HomeCase {
    /**
     * The seven default services followed by the "all services" entry, as the home card shows
     * them; AllServicesTest uses only the first seven.
     */
    static final List<String> MY_DEFAULT = List.of("乘车码", "我的证照", "公共自行车", "社保查询", "身边服务", "我的券码", "医院挂号", "全部服务");
    /**
     * The array index is the card style number, and each entry is a view id found only in that
     * style's card. Styles 1 and 2 have 0 because they are checked outside the card area, through
     * the weather and search views and the background banner.
     */
    private static final int[] CARD_VIEWS = {R.id.webviewLayout, 0, 0, R.id.rootContainer, R.id.serviceRecycler, R.id.textSwitcher,
            R.id.home_banner, R.id.scenario_service_recyclerview, R.id.countyServiceRecyclerView, R.id.guessYouLikeRecyclerView};

    /** The card style each view in the card area was built for. */
    private List<String> styles() {
        // Every style whose marker id is found inside a child is appended. A child matching one id
        // adds one entry, so list positions line up with child positions only while each child
        // matches exactly one style.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < cards().getChildCount(); i++) {
            for (int s = 0; s < CARD_VIEWS.length; s++) {
                if (CARD_VIEWS[s] != 0 && cards().getChildAt(i).findViewById(CARD_VIEWS[s]) != null) out.add(String.valueOf(s));
            }
        }
        return out;
    }

    private View card(String style) {
        // An unknown style gives index -1, and getChildAt then returns null instead of throwing.
        return cards().getChildAt(styles().indexOf(style));
    }

    static <T extends View> T first(View v, Class<T> type) {
        // This is a depth-first pre-order search that includes v itself and returns the first view
        // of the requested type, or null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private HomeNewsFragment column() {
        ViewPager pager = view(R.id.viewpager);
        // The current news tab's fragment is taken from the pager adapter at the pager's current
        // item.
        return (HomeNewsFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static int newsRows(Fragment column) {
        // -1 is returned while the tab has no view, so waits for a positive count keep polling.
        return column.getView() == null ? -1 : rows(column.getView().findViewById(R.id.recyclerview));
    }

    @Test
    public void homeBuildsEveryCardStyleTheServerSends() {
        openHome();
        waitFor(() -> view(R.id.viewpager).getVisibility() == View.VISIBLE && newsRows(column()) > 0);
        // Style 0, the web card, comes last, showing that cards follow the server's order rather
        // than style number.
        assertEquals("cards in the server's order", List.of("3", "4", "5", "6", "7", "8", "9", "0"), styles());
        assertEquals("2: background banner", 2, ((Banner) view(R.id.home_top_background_banner)).getRealCount());
        assertTrue("1: weather", ((TextView) view(R.id.tvTemperature)).getText().toString().matches("-?\\d+℃"));
        assertEquals("1: first hot word as the search hint", "乘车码", ((TextView) view(R.id.searchTxt)).getHint().toString());
        assertEquals(List.of("乘车码", "我的证照", "身边服务", "办事指南"), texts(card("3")));
        assertEquals(MY_DEFAULT, texts(card("4")));
        assertEquals("城区新增多条公交线路 方便市民通勤",
                ((TextView) ((TextSwitcher) card("5").findViewById(R.id.textSwitcher)).getCurrentView()).getText().toString());
        Banner ad = card("6").findViewById(R.id.home_banner);
        assertEquals(2, ad.getRealCount());
        // The height is the integer quarter of the width; for example, width 1080 gives 270.
        assertEquals("4:1 banner", ad.getLayoutParams().width / 4, ad.getLayoutParams().height);
        assertEquals(4, rows(card("7").findViewById(R.id.scenario_service_recyclerview)));
        assertEquals(List.of("不动产登记", "户籍办理", "水电燃气", "图书馆"), texts(card("8")));
        assertEquals(6, rows(card("9").findViewById(R.id.guessYouLikeRecyclerView)));
        View web = card("0").findViewById(R.id.webviewLayout);
        assertEquals(web("h5/card/city.html"), shadowOf(first(web, WebView.class)).getLastLoadedUrl());
        // Height is width times 0.4 truncated, matching the page's own float math; for example,
        // width 1080 gives 432.
        assertEquals("ratio 0.4", (int) (web.getLayoutParams().width * 0.4f), web.getLayoutParams().height);
        assertEquals("10: news columns", List.of("推荐", "本地", "政务"), texts(view(R.id.magic_indicator)));
    }

    @Test
    public void pullToRefreshRebuildsTheCardsAndAFailureStopsTheSpinnerAndShowsTheErrorViewUntilRetry() throws Exception {
        openHome();
        SmartRefreshLayout refresh = view(R.id.refreshLayout);
        View before = cards().getChildAt(0);
        refresh.autoRefresh();
        // A new first child proves the cards were rebuilt. The state check proves the spinner
        // stopped.
        waitFor(() -> { idle(100); return cards().getChildAt(0) != before && refresh.getState() == RefreshState.None; });
        assertEquals(List.of("3", "4", "5", "6", "7", "8", "9", "0"), styles());

        String up = HostInterceptor.serverUrl();
        int port;
        // The socket is closed when the try ends, so the chosen port refuses connections and the
        // refresh fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, up.replaceFirst(":\\d+/", ":" + port + "/"));
        String error = activity.getString(R.string.web_load_error);
        refresh.autoRefresh();
        // The failure must both show the error text and return the refresh layout to idle.
        waitFor(() -> { idle(100); return findVisible(home.getView(), error) != null && refresh.getState() == RefreshState.None; });

        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, up);
        View after = cards().getChildAt(0);
        // The URL is restored before the tap, so the retry rebuilds the cards with the default
        // services.
        tap(home.getView(), error);
        waitFor(() -> findVisible(home.getView(), error) == null && cards().getChildAt(0) != after);
        assertEquals(MY_DEFAULT, texts(card("4")));
    }

    @Test
    public void loginAndLogoutReloadTheCardsForThatUser() {
        openHome();
        signIn("13700000001");
        // The user's service list is written straight to the server. The posted LoginEvent then
        // makes home reload and show those three services plus the "all services" entry.
        new CommonModel(App.getInstance()).originPost(HostInterceptor.serverUrl()
                + "general-entrance/appservice-center/app/service/edit", Collections.singletonMap("myServiceJson", "[\"101\",\"201\",\"503\"]"))
                .blockingFirst();
        EventBus.getDefault().post(new LoginEvent()); // what the login page posts once the session is stored
        waitFor(() -> texts(card("4")).equals(List.of("乘车码", "我的证照", "博物馆预约", "全部服务")));

        // After logout the same event reloads the guest defaults.
        UserClient.logout();
        EventBus.getDefault().post(new LoginEvent()); // what the settings page posts on logout
        waitFor(() -> texts(card("4")).equals(MY_DEFAULT));
    }

    @Test
    public void cardsOpenTheirServicesByRouteWithParametersOrWebPageAndGatedOnesAskForLogin() {
        openHome();
        tap(card("4"), "公共自行车");
        // Services that open by route pass their parameters as fragment arguments; web services
        // open a page under the server's h5 path.
        assertEquals("95", topIs(HereMapServiceFragment.class).getArguments().getString("mapServiceType"));
        tap(card("4"), "社保查询");
        assertEquals(web("h5/service/302"), topIs(CommonWebviewFragment.class).path);
        tap(card("8"), "户籍办理");
        assertEquals(web("h5/service/305"), topIs(CommonWebviewFragment.class).path);
        tap(card("9"), "实时公交");
        assertEquals(web("h5/service/105"), topIs(CommonWebviewFragment.class).path);
        ((RecyclerView) card("7").findViewById(R.id.scenario_service_recyclerview)).getChildAt(0).performClick();
        assertEquals(web("h5/service/302"), topIs(CommonWebviewFragment.class).path);
        view(R.id.weatherContainer).performClick();
        assertEquals(web("h5/service/403"), topIs(CommonWebviewFragment.class).path);
        Banner ad = card("6").findViewById(R.id.home_banner);
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, so the holder at the
        // current item is the page on screen.
        RecyclerView pages = (RecyclerView) ad.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(ad.getCurrentItem()).itemView.performClick();
        topIs(NewsMainTabFragment.class);
        tap(card("4"), "全部服务");
        topIs(HomeAllServiceFragment.class);

        tap(card("3"), "乘车码");
        TrafficMainFragment rideCode = topIs(TrafficMainFragment.class);
        // The ride-code page asks for login when pressed, leading to the phone login page.
        rideCode.getView().findViewById(R.id.bt_login).performClick();
        topIs(UserLoginCellPhoneFragment.class);
    }

    @Test
    public void headlineTickerRotatesEveryFiveSecondsWhileShownAndOpensTheHeadlineShown() {
        openHome();
        TextSwitcher ticker = card("5").findViewById(R.id.textSwitcher);
        // After five seconds the ticker has moved to the second headline, and a click opens that
        // headline.
        idle(5000);
        ticker.performClick();
        NewsDetailWebViewFragment detail = topIs(NewsDetailWebViewFragment.class);
        assertEquals("second headline", "10025", detail.newsId);
        assertEquals("姑苏区开展防汛应急演练", detail.newsTitle);
        // While the detail page covers home, ten seconds pass without rotation, so the same
        // headline opens again.
        idle(10000); // home is hidden under the detail page: no rotation
        ticker.performClick();
        assertEquals("10025", topIs(NewsDetailWebViewFragment.class).newsId);
    }

    @Test
    public void newsColumnTabsPageTheirListsAndStopAtTheLastPage() {
        openHome();
        waitFor(() -> newsRows(column()) > 0);
        SmartRefreshLayout refresh = view(R.id.refreshLayout);
        // The first page of 24 items shows 20 rows; the banner row is not counted.
        assertEquals("first page of 推荐 (24 items), its banner row dropped", 20, newsRows(column()));
        refresh.autoLoadMore();
        waitFor(() -> { idle(100); return newsRows(column()) == 24 && refresh.getState() == RefreshState.None; });
        // SmartRefreshLayout keeps its "no more data" flag in a private field, which is read
        // reflectively.
        assertTrue("no more after the last page", (boolean) ReflectionHelpers.getField(refresh, "mFooterNoMoreData"));

        tap(view(R.id.magic_indicator), "本地");
        // Switching tab changes the current column to id "2", whose single page holds eight rows.
        waitFor(() -> { idle(100); return column().getArguments().getString("column_id").equals("2") && newsRows(column()) == 8; });
        refresh.autoLoadMore();
        idle(2000);
        assertEquals("a single page stays as it is", 8, newsRows(column()));
    }
}

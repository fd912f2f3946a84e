package com.welronia.general.news;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;
import com.welronia.general.main.activity.MainActivity;
import com.welronia.general.news.fragment.NewsCommonFragment;
import com.welronia.general.news.fragment.NewsMainTabFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The news tab reached as a user reaches it, and what its screens show. */
abstract class NewsTestCase extends AppTestCase {
    static final String EMPTY = "暂无数据", ERROR = "页面加载失败，点击重试";

    /** A new process reads its preferences afresh: utilcode's SPUtils keeps them per file in a static map. */
    @Before
    public void freshPreferences() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP")).clear();
    }

    /** MainActivity, then the bottom tab "资讯". */
    static Screen openNewsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity.getWindow().getDecorView(), "资讯");
        NewsMainTabFragment[] tab = new NewsMainTabFragment[1];
        waitFor(() -> (tab[0] = tabOf(activity)) != null && tab[0].getView() != null);
        return new Screen(activity, tab[0]);
    }

    private static NewsMainTabFragment tabOf(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof NewsMainTabFragment) return (NewsMainTabFragment) c;
            }
        }
        return null;
    }

    static final class Screen {
        final MainActivity activity;
        final NewsMainTabFragment tab;

        Screen(MainActivity activity, NewsMainTabFragment tab) {
            this.activity = activity;
            this.tab = tab;
        }

        <T extends View> T view(int id) {
            return tab.getView().findViewById(id);
        }

        ViewPager pager() {
            return view(R.id.viewpager);
        }

        /** Channel titles in the indicator, in order. */
        List<String> channels() {
            return texts(view(R.id.magic_indicator));
        }

        /** The list page of the channel the pager shows. */
        NewsCommonFragment current() {
            ViewPager pager = pager();
            return pager.getAdapter() == null ? null
                    : (NewsCommonFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        }

        /** The page on top of MainActivity's fragment stack. */
        Fragment top() {
            return (Fragment) activity.getTopFragment();
        }
    }

    static RecyclerView list(Fragment column) {
        return column.getView().findViewById(R.id.recyclerview);
    }

    /** Waits until the text is shown, then taps it (or the clickable view around it). */
    static void tap(View root, String text) {
        waitFor(() -> findVisible(root, text) != null);
        View v = findVisible(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger put on the middle of the view, held (0: not held), drawn by (dx, dy) and lifted. */
    static void drag(Activity activity, View v, float dx, float dy, long holdMillis) {
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static NewsColumnItemVo channel(String id, String name, String level) {
        NewsColumnItemVo vo = new NewsColumnItemVo();
        vo.setColumn_id(id);
        vo.setColumn_name(name);
        vo.setLevel(level);
        return vo;
    }

    /** Points the app at an address where nothing listens (a port just freed) until the returned action runs. */
    static Runnable serverDown() throws IOException {
        String up = System.getProperty(HostInterceptor.SERVER_URL_PROPERTY);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, up.replaceFirst(":\\d+/", ":" + port + "/"));
        return () -> System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, up);
    }
}

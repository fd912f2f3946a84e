/*
 * Covers the message centre opened two ways: from the Me tab after an SMS sign-up, with three
 * tabs, and from the home screen's message icon while logged out, with two. The tab helper taps a
 * title on the indicator, checks the ViewPager moved to the expected index, then waits for that
 * page's list to hold rows. That way every row assert runs on server data. Tab pages are looked up
 * by position in the child fragment manager.
 */
package com.welronia.general.mine.settings;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welronia.general.home.HomeMainFragment;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.mine.R;
import com.welronia.general.mine.fragment.*;
import com.welronia.general.mine.fragment.auth.UserRealNameAuth01Fragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** Message centre: notices, push news and the user's own messages, each paged from the server. */
public class MessagesTest extends MineCase {

    private MsgMainFragment openFromMeTab(String phone) {
        signUpFromMeTab(phone);
        tapText(meTab(), "消息中心");
        return topIs(MsgMainFragment.class);
    }

    private static Fragment page(MsgMainFragment m, int index) {
        // Relies on the child fragment manager listing tab pages in pager order; when logged in,
        // index 0 is 我的消息 (my messages).
        return m.getChildFragmentManager().getFragments().get(index);
    }

    /** Taps the tab title, then waits for that tab's list to hold rows. */
    private RecyclerView tab(MsgMainFragment m, String title, int index) {
        tapText(view(m, R.id.magic_indicator), title);
        // Checking the current item first catches a title that switched to the wrong page.
        assertEquals(index, ((ViewPager) view(m, R.id.viewpager)).getCurrentItem());
        RecyclerView list = (RecyclerView) view(page(m, index), R.id.recylerviewMyMsg);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The extra idle lets the list lay out its rows so row can find their view holders.
        idle();
        return list;
    }

    @Test
    public void threeTabsArePagedFromTheServerAndAMessageWithALinkOpensItsPage() {
        MsgMainFragment m = openFromMeTab("13900000501");
        assertEquals("消息中心", text(m, R.id.tv_title));
        assertEquals(3, m.getChildFragmentManager().getFragments().size());
        assertSame(MsgMineFragment.class, page(m, 0).getClass());

        RecyclerView notices = tab(m, "系统公告", 1);
        assertEquals(3, notices.getAdapter().getItemCount());
        assertEquals("系统升级通知", text(row(notices, 0), R.id.tvTitle));
        assertEquals("2020-06-15 10:00", text(row(notices, 0), R.id.tvTime));
        // Only notices with a link show the go-see row: the first has none, the second has one.
        assertEquals("no link", View.GONE, view(row(notices, 0), R.id.llGoSeeDetail).getVisibility());
        assertEquals(View.VISIBLE, view(row(notices, 1), R.id.llGoSeeDetail).getVisibility());

        RecyclerView push = tab(m, "推送资讯", 2);
        assertEquals(10, push.getAdapter().getItemCount());
        ((SmartRefreshLayout) view(page(m, 2), R.id.refreshLayoutMyMsg)).autoLoadMore();
        // The first load holds 10 push items; loading more adds the remaining 2, for 12 in all.
        waitFor(() -> push.getAdapter().getItemCount() == 12);

        RecyclerView mine = tab(m, "我的消息", 0);
        // A new account has one message, the welcome, and its link opens real-name authentication.
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("欢迎加入", text(row(mine, 0), R.id.tvTitle));
        tap(row(mine, 0));
        topIs(UserRealNameAuth01Fragment.class);
    }

    @Test
    public void aNewMessageWithoutLinkTakesOverARowThatHadOneAndOpensNothing() {
        MsgMainFragment m = openFromMeTab("13900000502");
        RecyclerView mine = tab(m, "我的消息", 0);
        post("common/captcha/sms/send", "mobile", "13900000502");
        // Setting a password by SMS makes the server add a message, which the pull to refresh then
        // fetches.
        post("member/sms/pass/reset", "mobile", "13900000502", "password", "secret55", "code", server.lastSmsCode("13900000502"));
        pull(page(m, 0), R.id.refreshLayoutMyMsg);
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        idle();
        // The newest message comes first and has no link, so its row, which previously showed a
        // linked message, opens nothing.
        assertEquals("密码已设置", text(row(mine, 0), R.id.tvTitle));
        row(mine, 0).performClick();
        assertSame(m, top());
        // The welcome message moves to row 1 and still opens its page.
        tap(row(mine, 1));
        topIs(UserRealNameAuth01Fragment.class);
    }

    @Test
    public void homeMessageIconShowsNoticesAndPushOnlyWhenLoggedOut() {
        MainFragment main = a.findFragment(MainFragment.class);
        HomeMainFragment home = (HomeMainFragment) main.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeMainFragment).findFirst().get();
        tap(home.getView().findViewById(com.welronia.general.home.R.id.msgImg));
        MsgMainFragment m = topIs(MsgMainFragment.class);
        List<Fragment> tabs = m.getChildFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        assertSame(MsgSystemListFragment.class, tabs.get(0).getClass());
        assertSame(MsgPushListFragment.class, tabs.get(1).getClass());
        // withText only matches shown views, so null means no visible 我的消息 title.
        assertNull(withText(view(m, R.id.magic_indicator), "我的消息"));
        // Without a personal tab, notices move to index 0.
        assertEquals(3, tab(m, "系统公告", 0).getAdapter().getItemCount());
    }
}

/*
 * Robolectric tests for the all-services page and for editing the user's own services.
 * openAllServices stores the page in the field that every other helper reads, so it must run
 * first. The row helpers scroll the RecyclerView to each position because only laid-out rows have
 * view holders. A login helper drives the phone login page with the code the test server last
 * issued. A drag helper replays a long press and horizontal move as raw touch events. The tests
 * check that saved edits reach the home page's service card and that cancelled, backed-out or
 * offline edits leave the list unchanged.
 */
package com.welronia.general.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welronia.general.commonbiz.App;
import com.welronia.general.home.fragment.HomeAllServiceFragment;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.web.fragment.CommonWebviewFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** All services from the server and editing "my services" (login first, add, remove, drag, save, cancel). */
public class AllServicesTest extends HomeCase {
    /**
     * Set by openAllServices; list, editing, tapService and drag all dereference it.
     */
    private HomeAllServiceFragment page;

    /**
     * The second home card holds the "all services" entry. The wait ends once the server's groups
     * have filled the adapter.
     */
    private HomeAllServiceFragment openAllServices() {
        openHome();
        tap(cards().getChildAt(1), "全部服务");
        page = topIs(HomeAllServiceFragment.class);
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() > 0);
        return page;
    }

    private RecyclerView list() {
        return page.getView().findViewById(R.id.mRecyclerView);
    }

    /** Texts with this view id in the rows, in order, walking the whole list. */
    private List<String> rowTexts(int id) {
        // Each position is scrolled into view before its holder is read, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Rows
        // without a visible TextView of that id are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            list().scrollToPosition(i);
            idle(50);
            View v = list().findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (v instanceof TextView && v.getVisibility() != View.GONE) out.add(((TextView) v).getText().toString());
        }
        // The list is scrolled back to the top so later helpers such as mine find the first rows
        // laid out.
        list().scrollToPosition(0);
        idle(50);
        return out;
    }

    /** The names in "my services" as shown. */
    private List<String> mine() {
        List<String> out = new ArrayList<>();
        // Position 0 is skipped as the group header. Collection stops at the first row whose view
        // type is not 2, so "my services" are the contiguous type-2 rows after it. The loop relies
        // on those rows already being laid out.
        for (int i = 1; i < list().getAdapter().getItemCount() && list().getAdapter().getItemViewType(i) == 2; i++) {
            out.add(((TextView) list().findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    private boolean editing() {
        // Edit mode is recognised by its top bar becoming visible.
        return page.getView().findViewById(R.id.service_edit_top_container).getVisibility() == View.VISIBLE;
    }

    private void tapService(String name) {
        // The loop scrolls one position at a time until a visible row shows the name, or every
        // position has been tried.
        for (int i = 0; findVisible(list(), name) == null && i < list().getAdapter().getItemCount(); i++) {
            list().scrollToPosition(i);
            idle(50);
        }
        tap(list(), name);
        list().scrollToPosition(0);
        // The long pause lets the add or remove settle before the next read.
        idle(1000);
    }

    /** A finger pressing the service, holding past the drag delay, and moving it onto the slot of another. */
    private void drag(String name, String onto) throws InterruptedException {
        // Each label view is walked up to the list's direct child, so getLeft and getTop are in
        // list coordinates.
        View from = findVisible(list(), name), to = findVisible(list(), onto);
        while (from.getParent() != list()) from = (View) from.getParent();
        while (to.getParent() != list()) to = (View) to.getParent();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // The horizontal distance between the items is extended by one pixel in the same
        // direction, so the finger ends just past the target's edge. For example, items at left 0
        // and 270 give dx = 271, and a target to the left gives one pixel more to the left.
        float dx = to.getLeft() - from.getLeft() + Math.signum(to.getLeft() - from.getLeft());
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A real-time sleep is used because the long-press drag delay is measured against the
        // system clock while the finger is held down.
        Thread.sleep(150);
        // Eleven move events step the finger from 0 to dx in tenths, keeping y fixed.
        for (int i = 0; i <= 10; i++) {
            list().dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
            idle(20);
        }
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(1000);
    }

    private void loginOnThePage(String phone) {
        View login = topIs(UserLoginCellPhoneFragment.class).getView();
        // The previous code is remembered so the wait notices a newly issued code even when this
        // phone already had one.
        String before = server.lastSmsCode(phone);
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(phone);
        login.findViewById(R.id.tv_get_vcode).performClick();
        waitFor(() -> !Objects.equals(before, server.lastSmsCode(phone)));
        ((EditText) login.findViewById(R.id.et_input_code)).setText(server.lastSmsCode(phone));
        // The checkbox is ticked before the login button is pressed, in the same order a user
        // would follow.
        login.findViewById(R.id.cb_login).performClick();
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void allServicesShowTheServerGroupsAndATapOpensTheService() {
        openAllServices();
        assertEquals(List.of("我的服务", "最近使用", "交通出行", "证照服务", "政务办事", "生活服务", "资讯文化"),
                rowTexts(R.id.serviceHeaderName));
        // Only the first seven defaults appear here; the eighth entry, "all services", exists only
        // on the home card.
        assertEquals(HomeCardsTest.MY_DEFAULT.subList(0, 7), mine());
        assertTrue(rowTexts(R.id.title).containsAll(List.of("停车场", "电子行驶证", "户籍办理", "水电燃气", "博物馆预约")));
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        idle(100);
        tap(list(), "图书馆");
        assertEquals(web("h5/service/502"), topIs(CommonWebviewFragment.class).path);
    }

    @Test
    public void editingAsksForLoginThenRemovesAddsDragsAndSavesWhatTheHomePageShows() throws Exception {
        register("13700000002");
        openAllServices();
        // After login the page installs a new adapter, so waiting for a different instance proves
        // the list was reloaded for the user.
        RecyclerView.Adapter<?> guest = list().getAdapter();
        page.getView().findViewById(R.id.home_btn_service_edit).performClick();
        loginOnThePage("13700000002");
        topIs(HomeAllServiceFragment.class);
        waitFor(() -> list().getAdapter() != guest && list().getAdapter().getItemCount() > 0 && mine().size() == 7); // reloaded for the user
        page.getView().findViewById(R.id.home_btn_service_edit).performClick();
        idle(100);
        waitFor(this::editing);

        // Worked trace: the home default "乘车码" is refused with a toast, "社保查询" is removed, and
        // "停车场" is appended. Dragging "公共自行车" onto "我的证照" swaps those two, which leaves seven
        // entries, matching the save toast.
        tapService("乘车码");
        assertEquals("首页默认服务不可编辑", toast());
        tapService("社保查询");
        tapService("停车场");
        drag("公共自行车", "我的证照");
        assertEquals(List.of("乘车码", "公共自行车", "我的证照", "身边服务", "我的券码", "医院挂号", "停车场"), mine());

        page.getView().findViewById(R.id.save_my_service).performClick();
        waitFor(() -> "保存成功，共7个服务".equals(toast()) && !editing());
        page.getView().findViewById(R.id.home_btn_service_back).performClick();
        waitFor(() -> texts(cards().getChildAt(1)).equals(
                List.of("乘车码", "公共自行车", "我的证照", "身边服务", "我的券码", "医院挂号", "停车场", "全部服务")));
    }

    @Test
    public void cancelAndBackLeaveEditingUnsavedAndOfflineSaveSendsNothing() {
        signIn("13700000003");
        openAllServices();
        // A long press on the first "my services" row enters edit mode without pressing the edit
        // button.
        list().findViewHolderForAdapterPosition(1).itemView.performLongClick();
        idle(100);
        waitFor(this::editing); // a long press starts editing
        tapService("停车场");
        // Adding one service to the seven defaults gives eight.
        assertEquals(8, mine().size());
        page.getView().findViewById(R.id.cancel_edit_service).performClick();
        idle(1000);
        waitFor(() -> !editing());
        assertEquals(HomeCardsTest.MY_DEFAULT.subList(0, 7), mine());

        page.getView().findViewById(R.id.home_btn_service_edit).performClick();
        idle(100);
        tapService("社保查询");
        // Clearing the active network makes the save fail locally with a network-error toast, and
        // edit mode stays on.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.getView().findViewById(R.id.save_my_service).performClick();
        idle(100);
        waitFor(() -> "网络错误".equals(toast()));
        assertTrue(editing());
        // Back leaves edit mode but keeps the same page on top, and the unsaved removal is
        // discarded both here and on the home card.
        activity.onBackPressed();
        idle(1000);
        waitFor(() -> !editing());
        assertSame(page, top());
        assertEquals(HomeCardsTest.MY_DEFAULT.subList(0, 7), mine());
        assertEquals(HomeCardsTest.MY_DEFAULT, texts(cards().getChildAt(1)));
    }
}

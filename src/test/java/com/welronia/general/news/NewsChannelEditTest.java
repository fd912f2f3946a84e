/*
 * Drives the news channel editor. The server's tab list fills the upper section and the other
 * channels the lower one. In edit mode, a tap moves a channel between sections and a drag reorders
 * it. Saving stores every channel with a level in UserClient and rebuilds the tabs; closing
 * without saving leaves the stored and shown channels as they were. The grid is read as one flat
 * list of texts and split around the OTHER header.
 */
package com.welronia.general.news;

import android.view.View;

import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.http.object.vo.NewsColumnItemVo;
import com.welronia.general.news.fragment.NewsChannelEditFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The channel editor opened from the news tab's "+". */
public class NewsChannelEditTest extends NewsTestCase {
    /**
     * Header above the channels that are not tabs; mine and others split the grid's texts at it.
     */
    static final String OTHER = "其他频道（点击添加）";
    static final List<String> SERVER_TABS = Arrays.asList("推荐", "本地", "政务", "文化", "体育");

    @Test
    public void editedChannelsAreSavedAndBecomeTheTabsAndATapOpensOne() {
        Screen s = openNewsTab();
        View editor = openEditor(s);
        assertEquals(SERVER_TABS, mine(editor));
        assertEquals(Arrays.asList("科技", "专题"), others(editor));
        tap(editor, "编辑");
        tap(editor, "政务");
        tap(editor, "科技");
        dragOnto(s, editor, "体育", "文化");
        assertEquals(Arrays.asList("推荐", "本地", "体育", "文化", "科技"), mine(editor));
        assertEquals(Arrays.asList("政务", "专题"), others(editor));
        tap(editor, "完成");
        // Each saved entry is the name plus its level: the first two get 0, the shown ones 1, the
        // hidden ones 2.
        assertEquals(Arrays.asList("推荐0", "本地0", "体育1", "文化1", "科技1", "政务2", "专题2"), saved());
        assertEquals(Arrays.asList("推荐", "本地", "体育", "文化", "科技"), s.channels());
        tap(editor, "文化");
        waitFor(() -> !(s.top() instanceof NewsChannelEditFragment));
        // Tapping a channel outside edit mode closes the editor and selects it. 文化 is fourth in
        // the saved order, so the pager is at index 3.
        assertEquals(3, s.pager().getCurrentItem());
        assertEquals("4", s.current().getArguments().getString("column_id"));
    }

    @Test
    public void fixedChannelsStayPutAndClosingWithoutSavingChangesNothing() {
        Screen s = openNewsTab();
        View editor = openEditor(s);
        tap(editor, "编辑");
        // The first channel cannot be tapped away, and a drag onto the second position is refused,
        // so the list stays as the server gave it.
        tap(editor, "推荐");
        dragOnto(s, editor, "政务", "本地");
        assertEquals(SERVER_TABS, mine(editor));
        tap(editor, "政务");
        assertEquals(Arrays.asList("推荐", "本地", "文化", "体育"), mine(editor));
        tap(editor, "关闭");
        waitFor(() -> !(s.top() instanceof NewsChannelEditFragment));
        assertEquals(SERVER_TABS, s.channels());
        assertTrue(UserClient.getUserCustomChannel().isEmpty());
        assertEquals(SERVER_TABS, mine(openEditor(s)));
    }

    static View openEditor(Screen s) {
        waitFor(() -> s.channels().size() > 0);
        s.view(R.id.news_more_channel_container).performClick();
        // Waiting for the OTHER header makes sure the grid has been filled, not just that the
        // fragment was pushed.
        waitFor(() -> s.top() instanceof NewsChannelEditFragment && findVisible(s.top().getView(), OTHER) != null);
        return s.top().getView();
    }

    /** Holds one channel, then draws it a little past another one. */
    static void dragOnto(Screen s, View editor, String channel, String onto) {
        View from = (View) findVisible(editor, channel).getParent(), to = (View) findVisible(editor, onto).getParent();
        // Moves by 1.25 times the gap between the two cells, so the drop point passes the target,
        // over 600 ms. The parents are used because the found views are the name texts inside each
        // cell.
        drag(s.activity, from, (to.getLeft() - from.getLeft()) * 1.25f, (to.getTop() - from.getTop()) * 1.25f, 600);
    }

    static List<String> grid(View editor) {
        List<String> t = texts(editor.findViewById(R.id.news_channel_recyclerview));
        // Edit mode adds × badges as separate texts; removing them leaves only channel names.
        t.removeIf("×"::equals);
        return t;
    }

    static List<String> mine(View editor) {
        List<String> t = grid(editor);
        // The first two texts come before the channels. Everything from there up to OTHER is the
        // user's list.
        return t.subList(2, t.indexOf(OTHER));
    }

    static List<String> others(View editor) {
        List<String> t = grid(editor);
        return t.subList(t.indexOf(OTHER) + 1, t.size());
    }

    static List<String> saved() {
        List<String> out = new ArrayList<>();
        for (NewsColumnItemVo vo : UserClient.getUserCustomChannel()) out.add(vo.getColumn_name() + vo.getLevel());
        return out;
    }
}

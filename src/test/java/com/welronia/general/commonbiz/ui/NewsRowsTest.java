/*
 * Checks the rows that NewsMultipleAdapter binds for the news served to the 资讯 tab. The list under
 * test is found by searching the shown view tree for a RecyclerView whose adapter holds an item of
 * a given server type; it is kept in the list field, which row() scrolls and lays out by hand so
 * the holder for a position exists. MARK pairs each item view type with one view id, and the first
 * test requires each row to have exactly the ids its type shares. The other tests check per-type
 * bindings and that rows, comment counts, the live row and special cards open
 * NewsDetailWebViewFragment with the expected fields.
 */
package com.welronia.general.commonbiz.ui;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.http.object.vo.NewsItemVo;
import com.welronia.general.commonbiz.news.NewsMultipleAdapter;
import com.welronia.general.web.fragment.NewsDetailWebViewFragment;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news list rows (NewsMultipleAdapter) of the 资讯 tab, from the server's news of a column. */
public class NewsRowsTest extends UiCase {
    /** A view each row type's layout has and the others' lack. */
    private static final Map<Integer, Integer> MARK = new HashMap<>();
    static {
        // Types mapped to the same id share that marker, so a row must contain every id mapped to
        // its own type and none of the others.
        for (int t : new int[]{0, 1, 9, 10}) MARK.put(t, R.id.single_img);
        for (int t : new int[]{2, 3, 11, 12}) MARK.put(t, R.id.news_huge_img);
        for (int t : new int[]{4, 5}) MARK.put(t, R.id.news_item_comment);
        for (int t : new int[]{7, 8}) MARK.put(t, R.id.img_three);
        for (int t : new int[]{13, 14}) MARK.put(t, R.id.single_img_container);
        MARK.put(6, R.id.live_desc1);
        MARK.put(15, R.id.horizontal_special_container);
    }

    /**
     * Set by column() inside its waitFor and read by row(); opening another column replaces it.
     */
    private RecyclerView list;

    private NewsMultipleAdapter newsTab() {
        startMain();
        tap("资讯");
        // Waits for a shown list that holds an item of server type "2".
        return column("2");
    }

    /** The shown column's list once it holds a news item of the server type. */
    private NewsMultipleAdapter column(String type) {
        // The assignment inside the condition stores the found list as a side effect; the wait
        // ends once it is non-null.
        waitFor(() -> (list = listWith(main.getWindow().getDecorView(), type)) != null);
        return (NewsMultipleAdapter) list.getAdapter();
    }

    private static RecyclerView listWith(View v, String type) {
        // isShown skips the lists of pages the view pager keeps off screen, so only the visible
        // column matches.
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof NewsMultipleAdapter) {
            for (NewsItemVo item : ((NewsMultipleAdapter) ((RecyclerView) v).getAdapter()).getData()) {
                if (type.equals(item.getType())) return (RecyclerView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = listWith(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    private int indexOf(NewsMultipleAdapter adapter, String type) {
        // The loop has no bound: if no item has the type, get throws IndexOutOfBoundsException and
        // the test fails there.
        for (int i = 0; ; i++) if (type.equals(adapter.getData().get(i).getType())) return i;
    }

    /** The row of the i-th news item, scrolled into view as a user scrolls. */
    private View row(NewsMultipleAdapter adapter, int i) {
        // Header views take the first adapter positions, so data index i sits at i plus the header
        // count.
        list.scrollToPosition(i + adapter.getHeaderLayoutCount());
        // Measuring and laying out at the current size binds the scrolled-to row now, so
        // findViewHolderForAdapterPosition returns its holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount()).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachNewsItemShowsInTheLayoutOfItsTypeAndOpensItsDetail() {
        NewsMultipleAdapter adapter = newsTab();
        TreeSet<Integer> types = new TreeSet<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            NewsItemVo item = adapter.getData().get(i);
            View row = row(adapter, i);
            int type = item.getItemType();
            types.add(type);
            for (Map.Entry<Integer, Integer> m : MARK.entrySet()) {
                // The id must be present exactly when it is this type's marker; for example a type
                // 1 row needs single_img and must lack news_huge_img, img_three and the rest.
                assertEquals("type " + type + " row has view " + m.getValue(), m.getKey() == type || MARK.get(type).equals(m.getValue()),
                        row.findViewById(m.getValue()) != null);
            }
            // Type 15 rows have no news_title; titles arrive as HTML, so they are compared after
            // Html.fromHtml.
            if (type != 15) assertEquals(Html.fromHtml(item.getNewsTitle()).toString(), text(row, R.id.news_title));
        }
        // The served data must cover at least view types 1, 2, 4, 7 and 10.
        assertTrue("pictures, three pictures, video and ads: " + types, types.containsAll(java.util.Arrays.asList(1, 2, 4, 7, 10)));

        row(adapter, 0).performClick();
        NewsDetailWebViewFragment detail = (NewsDetailWebViewFragment) top();
        assertEquals(adapter.getData().get(0).getNewsId(), detail.newsId);
        // The comment flag is passed as the string "false" for a plain row click.
        assertEquals("false", detail.isStartComment);
    }

    @Test
    public void labelsVideoCountsAndAdsFollowTheirRules() {
        NewsMultipleAdapter adapter = newsTab();
        boolean coloured = false, plain = false, video = false, ad = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            NewsItemVo item = adapter.getData().get(i);
            View row = row(adapter, i);
            switch (item.getItemType()) {
                case 0: case 1: case 2: case 3:
                    String color = item.getOnePicOneTitle().getLabelColor();
                    int shown = ((TextView) row.findViewById(R.id.news_label)).getCurrentTextColor();
                    // An empty label colour shows grey #FF999999; otherwise the server's hex gets
                    // a "#" prefix, so "FF0000" shows as red.
                    assertEquals(Color.parseColor(color.isEmpty() ? "#FF999999" : "#" + color), shown);
                    coloured |= !color.isEmpty();
                    plain |= color.isEmpty();
                    // The description is hidden (GONE) when empty and visible otherwise.
                    assertEquals(item.getOnePicOneTitle().getDesc().isEmpty() ? View.GONE : View.VISIBLE, row.findViewById(R.id.news_desc).getVisibility());
                    break;
                case 4:
                    video = true;
                    assertEquals(item.getOneTitleOneRecordVideo().getCommentCount(), text(row, R.id.news_item_comment));
                    assertEquals(item.getOneTitleOneRecordVideo().getDurationStr(), text(row, R.id.video_duration));
                    break;
                case 10:
                    ad = true;
                    assertEquals("广告", text(row, R.id.news_ad_label));
                    break;
                default:
            }
        }
        // The data must include both a coloured and a plain label, a video row and an ad row.
        assertTrue(coloured && plain && video && ad);

        // The comment count of the first type 4 row opens the detail at its comments (flag
        // "true"); the test returns after that first match.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getItemType() == 4) {
                row(adapter, i).findViewById(R.id.news_item_comment).performClick();
                NewsDetailWebViewFragment detail = (NewsDetailWebViewFragment) top();
                assertEquals("true", detail.isStartComment);
                assertEquals(adapter.getData().get(i).getNewsId(), detail.newsId);
                return;
            }
        }
    }

    @Test
    public void liveAndSpecialRowsOfTheCultureColumn() {
        newsTab();
        tap("文化");
        // The culture column is found by its live item of server type "6".
        NewsMultipleAdapter adapter = column("6");
        View live = row(adapter, indexOf(adapter, "6"));
        assertEquals("非遗手艺现场直播", text(live, R.id.title));
        assertEquals("直播中", text(live, R.id.live_status));
        assertEquals("老手艺人现场演示", text(live, R.id.live_desc1));
        live.performClick();
        assertEquals("10050", ((NewsDetailWebViewFragment) top()).newsId);
        main.onBackPressed();

        int at = indexOf(adapter, "7");
        ViewGroup cards = row(adapter, at).findViewById(R.id.horizontal_special_container);
        assertEquals("老街文化专题", text(row(adapter, at), R.id.special_container_title));
        assertEquals(3, cards.getChildCount());
        // Rebinding must not add the cards a second time: the count stays 3.
        adapter.notifyDataSetChanged();
        cards = row(adapter, at).findViewById(R.id.horizontal_special_container);
        assertEquals("a rebind (font change) shows the cards once", 3, cards.getChildCount());
        assertEquals(adapter.getData().get(at).getSpecial().get(1).getTitle(), text(cards.getChildAt(1), R.id.special_title));
        cards.getChildAt(1).performClick();
        assertEquals("10040", ((NewsDetailWebViewFragment) top()).newsId);
        main.onBackPressed();
        // The more link opens a detail page titled with the special's title.
        row(adapter, at).findViewById(R.id.special_more).performClick();
        NewsDetailWebViewFragment more = (NewsDetailWebViewFragment) top();
        assertEquals("老街文化专题", more.newsTitle);
    }
}

/*
 * Exercises shared app services under Robolectric: the search-history and event tables in
 * ObjectBox, image loading through ImageLoaderClient with a listener, the leveled toast, and cache
 * sizing and clearing. The two database tests call assumeObjectBoxLoads first, so they are skipped
 * rather than failed where the native library can't load. Each database test also empties its
 * table, because endProcess in the base class leaves the store as it was. The image and cache
 * tests build a bare Activity for a context, then poll with waitFor until the listener or the text
 * view shows the result.
 */
package com.welronia.general.common;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.general.AppTestCase;
import com.welronia.general.common.database.AppStartEventEntity;
import com.welronia.general.common.database.ObjectBoxClient;
import com.welronia.general.common.database.SearchHistoryEntity;
import com.welronia.general.common.database.SearchHistoryObjectBoxClient;
import com.welronia.general.common.imageloader.ImageLoaderClient;
import com.welronia.general.common.imageloader.core.listener.ImageLoadingListener;
import com.welronia.general.common.util.CacheUtils;
import com.welronia.general.common.util.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonJobsTest extends AppTestCase {

    @Test
    public void searchHistoryKeepsNewestTwentyAndMovesARepeatToTheTop() {
        assumeObjectBoxLoads();
        SearchHistoryObjectBoxClient history = SearchHistoryObjectBoxClient.getInstance();
        // Starting from an empty table means the counts below see only this test's 25 rows.
        ObjectBoxClient.getInstance().deleteAll(SearchHistoryEntity.class);
        // Twenty-five distinct searches, w0 to w24, with times 1000 to 1024, so w24 is the newest
        // of them.
        for (int i = 0; i < 25; i++) {
            history.createOrUpdate(entry("w" + i, 1000 + i), "w" + i);
        }
        // Repeating w3 with the later time 5000 must not add a row, since the total below stays
        // 25. It must also move w3 ahead of w24 in the time-descending query.
        history.createOrUpdate(entry("w3", 5000), "w3");
        List<SearchHistoryEntity> top = history.queryFirst20AllWithTimeDesc();
        // The query stops at 20 even though 25 rows are stored; the full-table count below shows
        // the older rows are kept, not pruned.
        assertEquals(20, top.size());
        assertEquals("w3", top.get(0).searchText);
        assertEquals("w24", top.get(1).searchText);
        assertEquals(25, ObjectBoxClient.getInstance().queryAll(SearchHistoryEntity.class).size());
        ObjectBoxClient.getInstance().deleteAll(SearchHistoryEntity.class);
        // After deleteAll the query gives an empty list rather than null.
        assertTrue(history.queryFirst20AllWithTimeDesc().isEmpty());
    }

    @Test
    public void eventRowsAreStoredAndReadBack() {
        assumeObjectBoxLoads();
        ObjectBoxClient db = ObjectBoxClient.getInstance();
        // Cleared first, so the single row read back is the one created here.
        db.deleteAll(AppStartEventEntity.class);
        AppStartEventEntity start = new AppStartEventEntity();
        start.sessionID = "s-1";
        start.startType = "1";
        db.create(start);
        List<AppStartEventEntity> rows = db.queryAll(AppStartEventEntity.class);
        assertEquals(1, rows.size());
        assertEquals("s-1", rows.get(0).sessionID);
        db.delete(rows.get(0));
        assertTrue(db.queryAll(AppStartEventEntity.class).isEmpty());
    }

    @Test
    public void imageLoadsFromAUrlAndAFailureReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server has an image at this path, so the listener must see started, success and
        // finish in exactly that order.
        List<String> served = load(activity, server.baseUrl() + "img/icon/test.png");
        assertEquals("[started, success, finish]", served.toString());
        // For a path the server has no file for, failed takes the place of success, and finish
        // still follows.
        List<String> missing = load(activity, server.baseUrl() + "img/none/missing.png");
        assertEquals("[started, failed, finish]", missing.toString());
    }

    private static List<String> load(Activity activity, String url) {
        ImageView view = new ImageView(activity);
        // Lays the view out at 48 by 48, so it has a non-zero size when the load starts.
        view.layout(0, 0, 48, 48);
        List<String> events = new ArrayList<>();
        ImageLoaderClient.display(view, url, new ImageLoadingListener() {
            public void onLoadingStarted() { events.add("started"); }
            public void onLoadingFailed() { events.add("failed"); }
            public void onLoadingFinish() { events.add("finish"); }
            public void onLoadingSuccess() { events.add("success"); }
            public void onLoadingCancelled() { events.add("cancelled"); }
        });
        // Only finish is awaited; the caller then compares the whole ordered list, so an extra
        // cancelled or a missing success fails the assertion.
        waitFor(() -> events.contains("finish"));
        return events;
    }

    @Test
    public void toastsShowTheTextWithTheIconOfTheirLevel() {
        // The loop reads icons[level] directly, so this array holds one drawable per level in
        // level order and requires the levels to run from 0 to 2.
        int[] icons = {R.drawable.ic_common_warnning, R.drawable.ic_common_update_close, R.drawable.ic_common_succ};
        for (int level = ToastUtil.LEVEL_W; level <= ToastUtil.LEVEL_S; level++) {
            ToastUtil.showToast(level, "tip " + level);
            // The toast is awaited rather than read at once, so a toast posted to the main looper
            // is still seen.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            Toast toast = ShadowToast.getLatestToast();
            assertEquals("tip " + level, ((TextView) toast.getView().findViewById(R.id.tv_tip)).getText().toString());
            ImageView icon = toast.getView().findViewById(R.id.iv_icon);
            assertEquals(icons[level], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Reset, so the next level's waitFor sees only its own toast and not this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void cacheSizeCountsGlidesDiskCacheAndClearingEmptiesTheWholeCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getGlideCacheLength is expected to measure this folder; other.tmp is written beside it,
        // directly in the cache dir.
        File dir = new File(activity.getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "entry.0"))) {
            out.write(new byte[2048]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "other.tmp"))) {
            out.write(new byte[1024]);
        }
        CacheUtils cache = new CacheUtils(activity);
        // Only the 2048-byte entry counts; the 1024-byte other.tmp outside the Glide folder is
        // left out.
        assertEquals(2048, cache.getGlideCacheLength());
        TextView size = new TextView(activity);
        cache.clearAllCache(size);
        // Clearing ends off the calling thread. The text view reads 0B, and getTotalCacheSize
        // reports 0.0B, which shows other.tmp was removed too.
        waitFor(() -> "0B".contentEquals(size.getText()) && "0.0B".equals(cache.getTotalCacheSize()));
    }

    private static SearchHistoryEntity entry(String text, long time) {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.searchText = text;
        entity.searchTimeMillis = time;
        return entity;
    }
}

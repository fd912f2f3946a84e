/*
 * Checks process start: App.onCreate must have run, leaving ApplicationInitIntentService as the
 * next started service. The test then builds that service with the same intent and runs it until
 * the ObjectBox store is open.
 */
package com.welronia.general.commonbiz;

import android.content.Intent;

import com.welronia.general.AppTestCase;
import com.welronia.general.common.database.ObjectBoxClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class AppStartTest extends AppTestCase {

    @Test
    public void onCreateRunsTheInitChainThenTheInitService() {
        App app = App.getInstance();
        assertNotNull("App.onCreate ran in the main process", app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ApplicationInitIntentService.class.getName(), started.getComponent().getClassName());
        ApplicationInitIntentService service = Robolectric.buildIntentService(ApplicationInitIntentService.class, started).create().get();
        assertSame(app, com.blankj.utilcode.util.Utils.getApp());
        // Comes after the context check, so that check still runs where ObjectBox can't load; only
        // the service run, which opens the BoxStore, is skipped.
        assumeObjectBoxLoads();
        service.onStart(started, 1);
        // Polls until the service's work has opened the store.
        waitFor(() -> ObjectBoxClient.getInstance().getBoxStore() != null);
    }
}

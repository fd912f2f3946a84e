/*
 * Drives the app's update flow end to end against the test server. Creating MainActivity triggers
 * a version check, and confirming its newer-version dialog starts DownloadIntentService. The test
 * runs that service by hand and finds the enqueued request in the shadow DownloadManager. Changing
 * the request's status then makes the progress popup appear and the install intent fire. A second
 * test calls the check client directly with the newest version and expects the no-update callback
 * and no dialog; both rely on waitFor, which idles the main looper until the condition holds.
 */
package com.welronia.general.commonbiz.version;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.R;
import com.welronia.general.commonbiz.TestPages;
import com.welronia.general.commonbiz.version.core.DownloadIntentService;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckCallback;
import com.welronia.general.commonbiz.version.core.UpdateVersionCheckClient;
import com.welronia.general.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Version check → update dialog → DownloadIntentService → MainActivity's progress popup → install intent. */
public class VersionCheckTest extends AppTestCase {

    /** The shown dialog holding a view with this id and text, or null. */
    private static Dialog dialogShowing(int id, String text) {
        // Scans every dialog Robolectric recorded as shown, not just the latest, because the
        // progress popup is created after the update dialog; only dialogs still showing count, so
        // a dismissed popup yields null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView v = d.isShowing() ? d.findViewById(id) : null;
            if (v != null && text.contentEquals(v.getText())) return d;
        }
        return null;
    }

    @Test
    public void newerVersionOffersUpdateThenDownloadsShowingProgressAndInstalls() {
        Robolectric.buildActivity(MainActivity.class).setup(); // checks the app's version (0.1.0) on create
        waitFor(() -> dialogShowing(android.R.id.title, "发现新版本 1.2.0") != null);
        // Clears services started during activity setup, so the next started service read below is
        // the one launched by the confirm button.
        shadowOf(App.getInstance()).clearStartedServices();
        // button1 is the positive button of the update dialog; clicking it must start the download
        // service.
        dialogShowing(android.R.id.title, "发现新版本 1.2.0").findViewById(android.R.id.button1).performClick();

        Intent start = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), start.getComponent().getClassName());
        // Robolectric records started services without running them, so the captured intent is
        // delivered by building the service and calling onStart.
        Robolectric.buildIntentService(DownloadIntentService.class, start).create().get().onStart(start, 1);
        ShadowDownloadManager dm = shadowOf((DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits until exactly one request is enqueued and the client's last id has moved off -1,
        // so the lookup by id below finds that request.
        waitFor(() -> dm.getRequestCount() == 1 && UpdateVersionCheckClient.getLastDownloadId() != -1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(UpdateVersionCheckClient.getLastDownloadId()));
        assertEquals(server.baseUrl() + "download/app-1.2.0.apk", request.getUri().toString());

        // A pending status makes the app's progress polling show the popup carrying the new
        // version text.
        request.setStatus(DownloadManager.STATUS_PENDING);
        waitFor(() -> dialogShowing(R.id.tvVersion, "1.2.0") != null);
        // Robolectric's download cursor answers sizes only through getLong (the app reads getInt), so no percentage here.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The one-element array lets the lambda store the intent it found for the asserts that
        // follow.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.welronia.general.main.provider/download/entrance.app", install[0].getDataString());
        // Masking with the read-grant flag checks that it is set whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertNull("progress popup closed", dialogShowing(R.id.tvVersion, "1.2.0"));
    }

    @Test
    public void sameVersionReportsLatestWithoutDialog() {
        TestPages.host();
        String[] result = new String[1];
        // Passing the same version the server reports as newest must take the no-update branch;
        // each callback writes a distinct marker, so a wrong branch shows up in the failure
        // message.
        UpdateVersionCheckClient.requestForUpdateVersionInfo("1.2.0", new UpdateVersionCheckCallback() {
            @Override public void onCheckStart() { }
            @Override public void onCheckHasUpdate() { result[0] = "update"; }
            @Override public void onCheckNoUpdate() { result[0] = "latest"; }
            @Override public void onCheckFailed(String msg) { result[0] = "failed " + msg; }
            @Override public void onCheckFinish() { }
        });
        waitFor(() -> result[0] != null);
        assertEquals("latest", result[0]);
        // No recorded dialog at all means the client shows nothing for an up-to-date app.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

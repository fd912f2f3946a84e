/*
 * Opens the share panel as ShareClient does and checks what each target reports. panel() clears
 * earlier toasts, calls goShare on the main activity, checks that the started intent names
 * ShareActivity, and builds that activity from the same intent, since the started activity is only
 * recorded by the shadow. Each target's tap must toast success and finish the panel; cancelling
 * finishes it with no toast.
 */
package com.welronia.general.commonbiz.ui;

import android.app.Activity;
import android.content.Intent;

import com.welronia.general.commonbiz.ShareClient;
import com.welronia.general.socialhelper.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share through ShareActivity (started by ShareClient): WeChat chat, Moments or QQ answer, the panel closes. */
public class ShareTest extends UiCase {

    private Activity panel() {
        // Cleared so that the cancel check sees only toasts raised by this panel.
        ShadowToast.reset();
        ShareClient.goShare(main, "新闻", "摘要", "http://127.0.0.1/i.png", "http://127.0.0.1/h5/news/10001");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, started).setup().get();
    }

    @Test
    public void eachTargetTellsTheOutcomeAndClosesThePanel() {
        startMain();
        for (String target : new String[]{"微信好友", "微信朋友圈", "QQ"}) {
            Activity share = panel();
            tap(share.getWindow().getDecorView(), target);
            assertEquals(target, "分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(share.isFinishing());
        }
        Activity share = panel();
        tap(share.getWindow().getDecorView(), "取消");
        assertTrue(share.isFinishing());
        assertNull("cancelled: nothing shared", ShadowToast.getTextOfLatestToast());
    }
}

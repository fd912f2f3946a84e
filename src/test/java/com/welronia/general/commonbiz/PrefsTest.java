/*
 * Checks preferences that must survive UserClient.logout, and the hot-search hint rotation in
 * NewsClient, which the home box (true) and popup (false) callers share.
 */
package com.welronia.general.commonbiz;

import com.blankj.utilcode.util.SPUtils;
import com.welronia.general.AppTestCase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Preferences other parts read: font choice, privacy version, hot-search hint rotation. */
public class PrefsTest extends AppTestCase {

    @Test
    public void fontChoiceDefaultsToFounderAndAppPrefsSurviveLogout() {
        // Clearing the font store gives the defaults: founder font on, system font off.
        SPUtils.getInstance(FontClient.FONT_FILE_KEY).clear();
        FontClient font = FontClient.getInstance();
        assertTrue(font.isFounderOpen());
        assertFalse(font.isSystemOpen());
        font.saveFounderFontOpenStatus(false);
        font.saveSystemFontOpenStatus(true);
        UserClient.updatePrivacyVersion("3");
        // Logout must leave both font switches and the privacy version as they were set.
        UserClient.logout();
        assertFalse(font.isFounderOpen());
        assertTrue(font.isSystemOpen());
        assertEquals("3", UserClient.getPrivacyVersion());
    }

    @Test
    public void hotHintsRotateRoundRobinSharedBetweenHomeBoxAndPopup() {
        NewsClient.saveHotHints(Arrays.asList("a", "b", "c"));
        NewsClient.getNextHotHint(true); // the home box asks first, as on the home page
        // Once the list is saved again, the next hint starts from a.
        NewsClient.saveHotHints(Arrays.asList("a", "b", "c"));
        assertEquals("a", NewsClient.getNextHotHint(true));
        assertEquals("b", NewsClient.getNextHotHint(true));
        // Switching caller first repeats the current word, and then advancing resumes. True gives
        // a, b; false gives b, c; true gives c, then wraps to a.
        assertEquals("popup shows the word the box shows", "b", NewsClient.getNextHotHint(false));
        assertEquals("c", NewsClient.getNextHotHint(false));
        assertEquals("c", NewsClient.getCurrentHotHint());
        assertEquals("c", NewsClient.getNextHotHint(true));
        assertEquals("a", NewsClient.getNextHotHint(true));
        NewsClient.clearHotHints();
        // With no hints stored, the empty string comes back, not null.
        assertEquals("", NewsClient.getNextHotHint(true));
    }
}

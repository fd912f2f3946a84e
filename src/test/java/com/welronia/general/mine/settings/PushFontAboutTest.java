/*
 * Exercises three pages reached from the settings hub. The new-message switch must keep its state
 * across visits. The font choice must change the typeface of views already on screen and of pages
 * opened later. The about page must open its web pages, run the version check and offer the hidden
 * address prompt. Font checks read the typeface Robolectric recorded on each TextView's paint.
 * Dialog checks use ShadowDialog's list of every dialog shown in the test, so its counts grow from
 * step to step.
 */
package com.welronia.general.mine.settings;

import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.*;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.welronia.general.commonbiz.FontClient;
import com.welronia.general.mine.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings pages: new-message switch, font choice, about (pages, version check, hidden test address prompt). */
public class PushFontAboutTest extends MineCase {

    /**
     * Taps a settings-hub row by id and returns whatever page is then on top, untyped because each
     * row opens a different page.
     */
    private Object open(int row) {
        tap(openSettings(), row);
        return top();
    }

    /**
     * Returns the state the switch showed on arrival, then flips it. It backs out twice so the
     * next call rebuilds both the hub and the page.
     */
    private boolean pushSwitchOnAfterTap() {
        SwitchCompat sw = (SwitchCompat) view(open(R.id.setting_container_01), R.id.pushSwitch);
        boolean shown = sw.isChecked();
        tap(sw);
        back();
        back();
        return shown;
    }

    @Test
    public void pushSwitchStateIsKeptBetweenVisits() {
        // The switch starts off, so each visit must show the opposite of the one before: false,
        // true, false.
        assertFalse(pushSwitchOnAfterTap());
        assertTrue(pushSwitchOnAfterTap());
        assertFalse(pushSwitchOnAfterTap());
    }

    /** The face a text is drawn with: none set is the system default. */
    private static Typeface drawn(TextView t) {
        Typeface face = t.getPaint().getTypeface();
        // A null typeface on the paint means the default is used. Mapping it to Typeface.DEFAULT
        // lets assertSame compare it.
        return face == null ? Typeface.DEFAULT : face;
    }

    private static boolean founder(Typeface face) {
        // Robolectric's shadow records the path a typeface was created from. Matching the file
        // name at its end identifies the bundled font without reading font data.
        return shadowOf(face).getFontDescription().getFamilyName().endsWith("fonts/founder_standard.TTF");
    }

    private static TextView label(Object page, String text) {
        return withText(((Fragment) page).getView(), text);
    }

    @Test
    public void fontChoiceIsSavedAndReachesTheScreensAlreadyOpen() {
        // Kept for the whole test to prove that a view created before the change follows it too.
        TextView meName = meTab().findViewById(R.id.tvName);
        assertTrue("the pages at start draw with the Founder font", founder(drawn(meName)));
        Object font = open(R.id.setting_container_03);
        CheckBox system = (CheckBox) view(font, R.id.systemFontCheckbox);
        CheckBox founder = (CheckBox) view(font, R.id.founderFontCheckbox);
        assertTrue("founder font by default", founder.isChecked());
        assertTrue("a page opened afterwards too", founder(drawn(label(font, "系统字体"))));

        tap(system);
        assertFalse(founder.isChecked());
        assertTrue(FontClient.getInstance().isSystemOpen());
        assertFalse(FontClient.getInstance().isFounderOpen());
        assertSame("the Me tab behind follows", Typeface.DEFAULT, drawn(meName));
        back();
        // Reopening the font page builds fresh views, so its labels show what a newly opened page
        // gets.
        tap(top(), R.id.setting_container_03);
        TextView label = label(top(), "方正字体");
        assertSame("a page opened afterwards draws with the system font", Typeface.DEFAULT, drawn(label));

        tap(top(), R.id.founderFontCheckbox);
        assertFalse(((CheckBox) view(top(), R.id.systemFontCheckbox)).isChecked());
        assertTrue(FontClient.getInstance().isFounderOpen());
        assertTrue(founder(drawn(meName)));
        back();
        tap(top(), R.id.setting_container_03);
        assertTrue(((CheckBox) view(top(), R.id.founderFontCheckbox)).isChecked());
        assertFalse(((CheckBox) view(top(), R.id.systemFontCheckbox)).isChecked());
        label = label(top(), "方正字体");
        assertTrue("a page opened afterwards draws with the Founder font", founder(drawn(label)));
    }

    @Test
    public void aboutOpensIntroAndPolicyPagesAndChecksForANewerVersion() {
        Object about = open(R.id.setting_container_07);
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("0.1.0", text(about, R.id.tvVersionName));
        // Rows and hashes are paired by index. Each tap must open the web page at the server base
        // address plus that hash, and back returns to the about page.
        int[] rows = {R.id.about_container_01, R.id.about_container_03, R.id.about_container_04};
        String[] hashes = {"#/func-intro", "#/agreement-policy?type=1", "#/agreement-policy?type=2"};
        for (int i = 0; i < rows.length; i++) {
            tap(about, rows[i]);
            assertEquals(server.baseUrl() + hashes[i], webUrl());
            back();
        }

        tap(about, R.id.about_container_02);
        // The two dialogs are the loading popup, then the update popup. getShownDialogs still
        // lists dismissed dialogs, so the loading popup sits at index 0 though it is no longer
        // showing.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("请求更新中", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
        assertFalse(loading.isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本 1.2.0", ((TextView) update.findViewById(android.R.id.title)).getText().toString());
        update.dismiss();

        // Making the installed version equal the server's newest one turns the second check into
        // an up-to-date toast. That adds only the loading popup, for three dialogs in all, and it
        // is closed again.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.2.0";
        tap(about, R.id.about_container_02);
        waitFor(() -> "您使用的已经是最新版".equals(toast()));
        assertEquals("only the loading popup", 3, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launchIconTappedElevenTimesAsksForATestAddressAndOpensOnlyWebAddresses() {
        Object about = open(R.id.setting_container_07);
        // Ten taps must open nothing; the eleventh is the first to show the prompt.
        for (int i = 0; i < 10; i++) tap(about, R.id.ivLaunchIcon);
        assertNull(ShadowDialog.getLatestDialog());
        // Each pass of the loop taps once more (the 11th, then the 12th) and gets the prompt
        // again. The ftp address must be refused, and the http one must open in the web page.
        String[] typed = {"ftp://example.org/", server.baseUrl() + "h5/debug"};
        for (String address : typed) {
            tap(about, R.id.ivLaunchIcon);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("测试用", ((TextView) prompt.findViewById(android.R.id.title)).getText().toString());
            ((EditText) prompt.findViewById(android.R.id.edit)).setText(address);
            tap(prompt.findViewById(android.R.id.button1));
        }
        assertEquals(server.baseUrl() + "h5/debug", webUrl());
        back();
        assertSame("the ftp address opened nothing", about, top());
    }
}

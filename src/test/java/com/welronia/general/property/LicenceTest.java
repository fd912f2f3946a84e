/*
 * Drives the licence wallet and the ID card, driving licence and vehicle licence pages through
 * MainActivity against the test server, using the PropCase helpers. Each test first creates its
 * account on the server with person or signedIn, then calls start(). It reaches pages either from
 * the Main tabs or by route through open(), and waits with until and waitTop, which idle the main
 * looper between checks. Several tests visit a page, go back, call offline() and visit again, so
 * the second visit can only succeed from what the first one stored. PropCase's @After online()
 * puts the server address back before the next test.
 */
package com.welronia.general.property;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.welronia.general.common.util.SharedPreferenUtil;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.property.fragment.PropertyCarLicenseDetailFragment;
import com.welronia.general.property.fragment.PropertyCardDetailFragment;
import com.welronia.general.property.fragment.PropertyDriveLicenseDetailFragment;
import com.welronia.general.property.fragment.PropertyIdCardDetailFragment;
import com.welronia.general.property.fragment.PropertyPackageListFragment;
import com.welronia.general.property.http.IdCardBean;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The licence wallet ("我的证照") and the licence pages its rows open. */
public class LicenceTest extends PropCase {

    /**
     * Returns the bitmap in the page's ivAvatar view, or null while that view has no drawable,
     * which lets until() poll for the photo; a drawable that is not a BitmapDrawable fails the
     * cast.
     */
    private static Bitmap photo(Object page) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) view(page, R.id.ivAvatar)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    @Test
    public void walletOpensFromTheMeTabAfterLoginListsTheServersLicencesAndARowOpensItsPage() {
        // person only registers and certifies the account without signing the app in, so tapping
        // the wallet entry has to pass through the SMS login page first.
        person("13900000101", "19900101");
        start();
        MainFragment main = a.findFragment(MainFragment.class);
        // Tab index 3 is the tab whose view holds the 更多证照 entry found below.
        main.setCurrentTabIndex(3);
        idle();
        until(() -> find(main.getView(), "更多证照") != null);
        click(find(main.getView(), "更多证照"));
        // The wallet page only becomes the top fragment after login finishes, which is why waitTop
        // follows it.
        login("13900000101");
        PropertyPackageListFragment list = waitTop(PropertyPackageListFragment.class);
        LinearLayout rows = (LinearLayout) view(list, R.id.listContainer);
        // Waiting for exactly three rows means a list that is still partly bound makes the wait
        // time out instead of passing early; the rows then follow the server's order.
        until(() -> rows.getChildCount() == 3);
        assertNotNull(find(list.getView(), "我的证照"));
        assertEquals("居民身份证", text(rows.getChildAt(0), R.id.tvSystemName));
        assertEquals("机动车驾驶证", text(rows.getChildAt(1), R.id.tvSystemName));
        assertEquals("机动车行驶证", text(rows.getChildAt(2), R.id.tvSystemName));
        click(rows.getChildAt(1));
        waitTop(PropertyDriveLicenseDetailFragment.class);
    }

    @Test
    public void serverRefusalsShowTheErrorViewOnTheWalletAndEveryLicencePage() {
        // With birth null, person skips personCertification, so the account exists and is logged
        // in but has no ID on file.
        signedIn("13900000102", null); // not certified: the server refuses every licence query
        start();
        LauncherClient.goToPropertyList(); // the way the Me tab opens it
        Object list = waitTop(PropertyPackageListFragment.class);
        // state() reads the LoadSir callback held in the page's mBaseLoadService field, so this
        // waits for the error layout rather than for any particular text.
        until(() -> "ErrorCallback".equals(state(list)));
        assertNotNull("the server's message in the error view", find(((androidx.fragment.app.Fragment) list).getView(), "请先完成实名认证"));
        // Route and page class pairs; each page is opened on top of the previous one without going
        // back.
        Object[][] pages = {{"/property/card/id/detail", PropertyIdCardDetailFragment.class},
                {"/property/card/drive/detail", PropertyDriveLicenseDetailFragment.class}, {"/property/card/car/detail", PropertyCarLicenseDetailFragment.class}};
        for (Object[] page : pages) {
            Object p = open((String) page[0], (Class<?>) page[1]);
            until(() -> "ErrorCallback".equals(state(p)));
        }
    }

    @Test
    public void idCardPageShowsTheDecodedPhotoAndALaterVisitReadsTheStoredCopy() throws Exception {
        signedIn("13900000103", "19900101");
        // Recomputes the number person() certified with: "320505" + "19900101" + "103" plus its
        // check digit, so the shown text can be compared exactly.
        String id = idNumber("19900101", "13900000103");
        start();
        Object p = open("/property/card/id/detail", PropertyIdCardDetailFragment.class);
        // The page shows the label, two spaces, then the number.
        until(() -> ("公民身份证号码  " + id).equals(text(p, R.id.tvIdNumber)));
        assertEquals("张三", text(p, R.id.tvName));
        assertEquals("男", text(p, R.id.tvSex));
        assertEquals("1990-01-01", text(p, R.id.tvBirthDate));
        assertEquals(179, photo(p).getWidth());
        // The bean is stored under a preferences instance keyed by the ID number, and its
        // CITIZEN_PHOTO is empty, so the photo shown later has to come from somewhere other than
        // this stored copy.
        IdCardBean stored = SharedPreferenUtil.getInstance(id).getObject(IdCardBean.class);
        assertEquals("张三", stored.getCITIZEN_NAME());
        assertEquals("", stored.getCITIZEN_PHOTO());

        a.onBackPressed();
        offline(); // a request now would fail: the page must come from the stored copy and the photo cache
        Object again = open("/property/card/id/detail", PropertyIdCardDetailFragment.class);
        // A single idle instead of until: while offline, the page has to bind from the stored bean
        // and the cached photo without any answer from the server.
        idle();
        assertEquals("公民身份证号码  " + id, text(again, R.id.tvIdNumber));
        assertEquals(179, photo(again).getWidth());
        assertEquals("SuccessCallback", state(again));

        a.onBackPressed();
        online();
        // The photo cache entry is keyed by the user's personal info id; removing it leaves the
        // stored bean alone, so only the photo has to be fetched again.
        CacheDoubleUtils.getInstance().remove(UserClient.getUserPersonalInfo().getId()); // the photo cache is gone
        Object third = open("/property/card/id/detail", PropertyIdCardDetailFragment.class);
        // With the cache gone, the photo can only appear after the server answers, so this waits
        // for it instead of idling once.
        until(() -> photo(third) != null);
        assertEquals("asked the server again", 179, photo(third).getWidth());
    }

    @Test
    public void drivingLicencePageBindsTheServersLicenceAndALaterVisitReadsTheStoredCopy() throws Exception {
        signedIn("13900000105", "19900101");
        String id = idNumber("19900101", "13900000105");
        start();
        Object p = open("/property/card/drive/detail", PropertyDriveLicenseDetailFragment.class);
        // The licence number shown after 证号 is the same ID number the account was certified with.
        until(() -> ("证号" + id).equals(text(p, R.id.tvLicenseNumber)));
        assertEquals("C1", text(p, R.id.tvDriveType));
        assertEquals("2010-01-01", text(p, R.id.tvFirstGetTime));
        String valid = text(p, R.id.tvValidTime);
        // The message argument is the actual text, so a failure shows it; the end of the validity
        // period is either a date or 长期.
        assertEquals(valid, true, valid.matches("\\d{4}-\\d{2}-\\d{2}至(\\d{4}-\\d{2}-\\d{2}|长期)"));

        a.onBackPressed();
        offline();
        Object again = open("/property/card/drive/detail", PropertyDriveLicenseDetailFragment.class);
        idle();
        assertEquals("证号" + id, text(again, R.id.tvLicenseNumber));
        // The offline visit must reproduce the validity text exactly as the online visit showed
        // it, which proves it was read from storage.
        assertEquals(valid, text(again, R.id.tvValidTime));
    }

    @Test
    public void vehicleLicencePageLoadsFromTheServerAndShowsItsPage() throws Exception {
        signedIn("13900000107", "19900101");
        start();
        Object p = open("/property/card/car/detail", PropertyCarLicenseDetailFragment.class);
        // A real-time pause lets the background request answer before idle() runs the main-thread
        // result; this test checks the state once instead of polling it.
        Thread.sleep(300);
        idle();
        assertEquals("SuccessCallback", state(p));
        assertNotNull(find(((androidx.fragment.app.Fragment) p).getView(), "行驶证详情"));
        a.onBackPressed();
        offline(); // it asks the server on every visit
        Object again = open("/property/card/car/detail", PropertyCarLicenseDetailFragment.class);
        // Reaching ErrorCallback offline shows that this page keeps no stored copy to fall back
        // on.
        until(() -> "ErrorCallback".equals(state(again)));
    }

    @Test
    public void idPhotoPageWritesTheUsersIdPhotoFile() throws Exception {
        String token = signedIn("13900000109", "19900101");
        start();
        // The page writes the photo to idAvatar.png in the app's files directory.
        File file = new File(a.getFilesDir(), "idAvatar.png");
        open("/property/card/detail", PropertyCardDetailFragment.class);
        // File.length() is 0 while the file does not exist, so this waits until the page has
        // written it.
        until(() -> file.length() > 0);
        // Asks the same query endpoint directly with the account's token; decoding the returned
        // CITIZEN_PHOTO must give exactly the bytes the page wrote.
        String sent = post(TA + "pubSecurity/queryDzsfz", token, "idCard", idNumber("19900101", "13900000109"))
                .getAsJsonObject("data").get("CITIZEN_PHOTO").getAsString();
        assertArrayEquals(Base64.getDecoder().decode(sent), Files.readAllBytes(file.toPath()));
    }
}

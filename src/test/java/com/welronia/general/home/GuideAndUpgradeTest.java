/*
 * Robolectric tests for the service guide, the launcher entry points and the upgrade page. The
 * guide test opens the guide from the first home card and polls each of its three pager tabs until
 * their lists from the server appear. The provider test calls the static launcher methods and
 * checks which fragment lands on top. The upgrade test reaches the upgrade page through an unknown
 * route. It checks that one click starts the download service, and that after the installed
 * version is changed the same click only shows a loading dialog and an up-to-date toast.
 */
package com.welronia.general.home;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.version.core.DownloadIntentService;
import com.welronia.general.home.fragment.globalsearch.GlobalSearchFragment;
import com.welronia.general.home.fragment.scaner.ScannerUpgradeResultFragment;
import com.welronia.general.home.fragment.serviceguide.ServiceGuideMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The service guide's three tabs, the home provider other parts use, and the upgrade page. */
public class GuideAndUpgradeTest extends HomeCase {

    /**
     * An empty list is returned while the tab's fragment has no view yet, so the callers' waits
     * keep polling instead of failing on null.
     */
    private static List<String> tab(ServiceGuideMainFragment guide, int i) {
        ViewPager pager = guide.getView().findViewById(R.id.viewpager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return page.getView() == null ? List.of() : texts(page.getView().findViewById(R.id.recylerview));
    }

    @Test
    public void serviceGuideCardOpensThreeTabsEachLoadingItsListFromTheServer() {
        openHome();
        tap(cards().getChildAt(0), "办事指南");
        ServiceGuideMainFragment guide = topIs(ServiceGuideMainFragment.class);
        assertEquals(List.of("部门", "主题", "公共服务"), texts(guide.getView().findViewById(R.id.magic_indicator)));
        // The first tab is polled until all five departments are shown before their names are
        // compared.
        waitFor(() -> tab(guide, 0).size() == 5);
        assertEquals(List.of("市公安局", "市人力资源和社会保障局", "市住房公积金管理中心", "市自然资源和规划局", "市卫生健康委员会"), tab(guide, 0));
        waitFor(() -> tab(guide, 1).equals(List.of("生育收养", "就业创业", "住房保障", "交通出行")));
        waitFor(() -> tab(guide, 2).equals(List.of("水电燃气", "医疗卫生", "文化体育")));
    }

    @Test
    public void otherPartsOpenTheServiceGuideAndGlobalSearchThroughTheHomeProvider() {
        openHome();
        LauncherClient.goToServiceGuideMain();
        topIs(ServiceGuideMainFragment.class);
        // The database check comes before global search, which reads and writes search history.
        assumeObjectBoxLoads();
        LauncherClient.goToGlobalSearch();
        topIs(GlobalSearchFragment.class);
    }

    @Test
    public void upgradePageForAnUnknownRouteDownloadsANewerVersionOrSaysThisIsTheLatest() {
        openHome();
        // A route that matches no page opens the upgrade page.
        PageRouterDispatcher.dispatchToOpenPage("/nowhere/page", "");
        View upgrade = topIs(ScannerUpgradeResultFragment.class).getView().findViewById(R.id.tv_upgrade);
        // Earlier started services are cleared so the next check sees only the service this click
        // starts.
        shadowOf(App.getInstance()).clearStartedServices();
        upgrade.performClick();
        waitFor(() -> shadowOf(App.getInstance()).peekNextStartedService() != null);
        assertEquals(DownloadIntentService.class.getName(),
                shadowOf(App.getInstance()).getNextStartedService().getComponent().getClassName());

        // Changing the package's reported versionName to 1.2.0 makes the same click end with the
        // "already the latest" toast instead of a download.
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(App.getInstance().getPackageName()).versionName = "1.2.0";
        upgrade.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(findVisible(loading.getWindow().getDecorView(), "请求更新中"));
        waitFor(() -> "您使用的已经是最新版".equals(toast()));
        // The loading dialog is dismissed once the answer arrives, and no service is started.
        assertFalse(loading.isShowing());
        assertNull(shadowOf(App.getInstance()).getNextStartedService());
    }
}

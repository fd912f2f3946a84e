/*
 * Opens the common web page and the news detail page through LauncherClient and
 * PageRouterDispatcher, as other screens do, and checks them through Robolectric shadows of the
 * WebView, the fragment views and the intents started. Each page is read as the fragment on top of
 * main. Collect state and comment counts arrive asynchronously, so the tests wait on view tags and
 * visibility, and login must come before the steps that need a signed-in user.
 */
package com.welronia.general.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.general.commonbiz.PageRouterDispatcher;
import com.welronia.general.commonbiz.launchprovider.LauncherClient;
import com.welronia.general.commonbiz.widget.BaseTitleBar;
import com.welronia.general.main.fragment.MainFragment;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;
import com.welronia.general.socialhelper.ShareActivity;
import com.welronia.general.web.fragment.CommonWebviewFragment;
import com.welronia.general.web.fragment.NewsDetailWebViewFragment;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The common web page (bridges, title bar, history) and the news detail page with its action bar, opened by other parts. */
public class WebPageTest extends WebTestCase {

    @Test
    public void launcherOpensTheWebPageWithItsBridgesTitleAndHistory() {
        // The fixed host is expected to come out as server.baseUrl(), with only the fragment part
        // kept.
        CommonWebviewFragment page = open("http://203.0.113.4/#/feedback");
        WebView web = webView(page);
        assertEquals(server.baseUrl() + "#/feedback", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("CommonJsbridge") instanceof CommonJsbridge);
        assertTrue(shadowOf(web).getJavascriptInterface("WiseSuzhouJsBridge") instanceof WiseSuzhouJsBridge);
        BaseTitleBar bar = page.getView().findViewById(R.id.ctb_simple);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The title callback is fired by hand, and the test checks that the text reaches the title
        // bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "意见反馈");
        assertEquals("意见反馈", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());

        // History becomes [..., a, b], so one back press steps the WebView to a and keeps the page
        // on top.
        for (String url : new String[]{"a", "b"}) shadowOf(web).pushEntryToHistory(server.baseUrl() + url);
        main.onBackPressed();
        assertSame(page, top(main));
        assertEquals(server.baseUrl() + "a", web.getUrl());
        // The title bar's left button closes the page even with history left, which returns to
        // MainFragment.
        bar.getLeftCustomView().performClick();
        assertTrue(top(main) instanceof MainFragment);

        // The false flag asks for a page without the title bar.
        LauncherClient.goToCommonWebView(server.baseUrl() + "h5/x.html", false);
        assertEquals(View.GONE, ((CommonWebviewFragment) top(main)).getView().findViewById(R.id.ctb_simple).getVisibility());
    }

    /**
     * comment picks the launcher call that also opens the comment popup; the title is always 新闻
     * and the bottom bar is shown.
     */
    private NewsDetailWebViewFragment news(String id, boolean comment) {
        if (main == null) startMain();
        String path = server.baseUrl() + "h5/news/" + id;
        if (comment) LauncherClient.goToNewsDetailWebViewWithComment(path, id, "新闻", true);
        else LauncherClient.goToNewsDetailWebView(path, id, "新闻", true);
        return (NewsDetailWebViewFragment) top(main);
    }

    private static <T extends View> T view(NewsDetailWebViewFragment page, int id) {
        return page.getView().findViewById(id);
    }

    @Test
    public void newsDetailCollectsAfterLogin() {
        NewsDetailWebViewFragment page = news("10002", false);
        assertEquals(server.baseUrl() + "h5/news/10002", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(page, R.id.actionContainer).getVisibility());
        view(page, R.id.ivCollect).performClick();
        // The user is not signed in yet, so the collect tap opens login instead of toggling.
        assertTrue("collecting asks for login", top(main) instanceof UserLoginCellPhoneFragment);
        main.onBackPressed();

        login("13900000021");
        ImageView collect = view(news("10002", false), R.id.ivCollect);
        // The icon's tag holds the collected state; FALSE means this news is not collected for the
        // new user.
        waitFor(() -> Boolean.FALSE.equals(collect.getTag()));
        collect.performClick();
        waitFor(() -> Boolean.TRUE.equals(collect.getTag()));
        assertEquals(R.mipmap.news_detail_icon_already_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // A freshly opened page reads TRUE back, so the collect persisted; the tap then uncollects
        // it.
        ImageView again = view(news("10002", false), R.id.ivCollect);
        waitFor(() -> Boolean.TRUE.equals(again.getTag()));
        again.performClick();
        waitFor(() -> Boolean.FALSE.equals(again.getTag()));
    }

    @Test
    public void aCommentWrittenInThePopupUpdatesTheCountAndTheBarSharesAndListsComments() throws Exception {
        login("13900000022");
        NewsDetailWebViewFragment page = news("10001", true);
        // The comment variant shows a dialog with its own input, which appears asynchronously.
        waitFor(() -> inDialog(R.id.et_comment_content) != null);
        ((EditText) inDialog(R.id.et_comment_content)).setText("说得好");
        inDialog(R.id.tv_comment_send).performClick();
        TextView count = view(page, R.id.tvCommentCount);
        // The count stays hidden until the posted comment is counted; one comment gives 1.
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        assertNull(inDialog(R.id.et_comment_content));
        assertEquals("", ((EditText) view(page, R.id.etComment)).getText().toString());

        view(page, R.id.ivShare).performClick();
        Intent share = nextStarted();
        // Sharing starts ShareActivity with the news title and the page address as extras.
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("新闻", share.getStringExtra("share_title"));
        assertEquals(server.baseUrl() + "h5/news/10001", share.getStringExtra("share_url"));
        view(page, R.id.ivGoCommentList).performClick();
        // The comment list opens on top as a common web page, addressed by newsId.
        String list = shadowOf(webView((CommonWebviewFragment) top(main))).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "suzhou/live/#/wgcomment?newsId=10001", list);
        // Downloads the list page from the test server to check that it contains the loader for
        // that newsId.
        assertTrue("the server serves the comment list page", new String(new java.net.URL(list).openStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8).contains("loadComments(q.newsId)"));

        // A new page, not the one that posted, must read the count of 1 back.
        TextView queried = view(news("10001", false), R.id.tvCommentCount);
        waitFor(() -> queried.getVisibility() == View.VISIBLE);
        assertEquals("1", queried.getText().toString());
    }

    @Test
    public void newsDetailByRouteReadsItsArgumentsAndHidesTheBarWhenAsked() {
        startMain();
        // The arguments travel as JSON strings; isShowBottom is the string true, not a boolean.
        PageRouterDispatcher.dispatchToOpenPage(WebPagePath.NEWS_DETAIL_WEB, "{\"path\":\"" + server.baseUrl()
                + "h5/news/10005\",\"newsId\":\"10005\",\"title\":\"新闻\",\"isShowBottom\":\"true\"}");
        NewsDetailWebViewFragment page = (NewsDetailWebViewFragment) top(main);
        assertEquals("10005", page.newsId);
        assertEquals("新闻", page.newsTitle);
        assertEquals(View.VISIBLE, view(page, R.id.actionContainer).getVisibility());
        // Passing false for the bottom flag gives a page whose action container is GONE.
        LauncherClient.goToNewsDetailWebView(server.baseUrl() + "h5/news/10005", "10005", "", false);
        assertEquals(View.GONE, view((NewsDetailWebViewFragment) top(main), R.id.actionContainer).getVisibility());
    }
}

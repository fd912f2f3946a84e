/*
 * Checks RetrofitManager's request chain end to end, from CommonModel calls to the in-process
 * server. It also checks the header, host and signing interceptors one at a time through sent,
 * which runs a bare OkHttpClient. sent captures the request at the network-interceptor stage,
 * after every given interceptor has run. Each test starts logged out, and afterwards the server's
 * access-token lifetime goes back to two hours, since one test sets it to zero.
 */
package com.welronia.general.commonbiz.http;

import com.welronia.general.AppTestCase;
import com.welronia.general.commonbiz.App;
import com.welronia.general.commonbiz.TestPages;
import com.welronia.general.commonbiz.UserClient;
import com.welronia.general.commonbiz.UserSessionTest;
import com.welronia.general.commonbiz.http.interceptor.CommonHeaderInteceptor;
import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.http.interceptor.SignInterceptor;
import com.welronia.general.commonbiz.http.signature.SignatureUtil;
import com.welronia.general.commonbiz.mvvm.model.CommonModel;
import com.welronia.general.mine.fragment.UserLoginCellPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** RetrofitManager's chain (headers, token, Host mapping, refresh, forced re-login) and the rules of its interceptors. */
public class RequestChainTest extends AppTestCase {
    private final CommonModel model = new CommonModel(App.getInstance());

    @Before
    public void loggedOut() {
        UserClient.logout();
    }

    @After
    public void restore() {
        ReplacementServer.setAccessTokenLifetimeMillis(2 * 3600_000L);
    }

    /** The request as it leaves OkHttp for the server after the given interceptors. */
    private static Request sent(Request request, Interceptor... interceptors) throws Exception {
        Request[] out = new Request[1];
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        for (Interceptor i : interceptors) b.addInterceptor(i);
        // The network interceptor is the last point before the request is written, so out[0]
        // reflects every interceptor passed in; the response is closed at once and only the
        // captured request is used.
        b.addNetworkInterceptor(c -> c.proceed(out[0] = c.request())).build().newCall(request).execute().close();
        return out[0];
    }

    private static String signedText(Request r) throws Exception {
        // Reverses the sign header with SignatureUtil to recover the text that was signed.
        return SignatureUtil.getInstance().deSign(r.header("sign"));
    }

    @Test
    public void callsReachTheServerThroughHostMappingWithTheStoredToken() {
        // Logged out, no token is sent and the server answers 403.
        assertEquals("no token while logged out", "403", model.selfValidate("x").blockingFirst().code);
        UserSessionTest.login("13900000001");
        assertEquals("token accepted, real name still missing", "412", model.selfValidate("x").blockingFirst().code);
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheRequestRetried() {
        UserSessionTest.login("13900000002");
        String refresh = UserClient.getRefreshToken();
        // A stale access token with a valid refresh token still ends at 412. The stored refresh
        // token changes, so a refresh took place and its new tokens were saved.
        UserClient.saveUserToken("at-stale", refresh);
        assertEquals("412", model.selfValidate("x").blockingFirst().code);
        assertNotEquals(refresh, UserClient.getRefreshToken());

        // With a zero lifetime, every newly issued token is already expired, so the retried call
        // is refused again and the chain stops at 401 instead of refreshing again.
        ReplacementServer.setAccessTokenLifetimeMillis(0);
        UserClient.saveUserToken("at-stale", UserClient.getRefreshToken());
        assertEquals("a refreshed token that is refused again ends the retry", "401", model.selfValidate("x").blockingFirst().code);
        assertNotEquals("at-stale", UserClient.getAccessToken());
    }

    @Test
    public void refusedRefreshTokenLogsOutAndOpensPhoneLogin() {
        TestPages.Host host = TestPages.host();
        UserSessionTest.login("13900000003");
        // The server refuses the unknown refresh token, which must log the user out and push the
        // phone-login page on the top activity.
        UserClient.saveUserToken("at-stale", "rt-unknown");
        assertEquals("401", model.selfValidate("x").blockingFirst().code);
        assertFalse(UserClient.isLogin());
        assertSame(UserLoginCellPhoneFragment.class, TestPages.top(host).getClass());
    }

    @Test
    public void refreshCallsCarryAppHeadersButNoTokenAndGoToTheServerSetting() throws Exception {
        UserClient.saveUserToken("at-1", "rt-1");
        // With Host set to UserNoToken, the scheme, host and base are replaced by the server
        // setting while a/b?q=1 is kept. No access token is added even though one is stored.
        Request r = sent(new Request.Builder().url("https://mobile.tvportal.example/a/b?q=1").header("Host", "UserNoToken").build(),
                new CommonHeaderInteceptor(), new HostInterceptor());
        assertEquals(server.baseUrl() + "a/b?q=1", r.url().toString());
        assertEquals("YOUR_APP_ID", r.header("appId"));
        assertNull(r.header("accessToken"));
    }

    @Test
    public void getSignsSortedShortPlainValuesTakingTheFirstOfARepeatedName() throws Exception {
        // A run of 799 z characters; f gets 799 of them, and e gets 800.
        String long799 = new String(new char[799]).replace('\0', 'z');
        Request r = sent(new Request.Builder().url(server.baseUrl() + "x?b=2&a=1&a=9&c=&d=x%26y&f=" + long799 + "&e=" + long799 + "z").build(),
                new SignInterceptor());
        // Keys come out sorted, and a keeps its first value, 1. c is dropped as empty, d for
        // holding & once decoded, and e at 800 characters, so 799 is the longest value kept.
        assertEquals("a=1&b=2&f=" + long799, signedText(r));
    }

    @Test
    public void postSignsSortedFormFieldsTakingTheLastOfARepeatedNameAndNothingForOtherBodies() throws Exception {
        // cn keeps its non-ASCII value with the space, m takes its last value b, k is dropped as
        // empty and amp for holding &, then the fields are sorted by name.
        FormBody form = new FormBody.Builder().add("z", "1").add("m", "a").add("m", "b").add("k", "").add("amp", "1&2").add("cn", "中文 值").build();
        assertEquals("cn=中文 值&m=b&z=1", signedText(sent(new Request.Builder().url(server.baseUrl() + "x").post(form).build(), new SignInterceptor())));
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"a\":\"1\"}");
        // A body that isn't a form, here JSON, gives an empty signed text.
        assertEquals("", signedText(sent(new Request.Builder().url(server.baseUrl() + "x").post(json).build(), new SignInterceptor())));
    }
}

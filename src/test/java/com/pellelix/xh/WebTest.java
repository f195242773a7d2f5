/*
 * Robolectric tests of the web flow: MainActivity starts WebActivity, which shows the WebView kept
 * in Data's holder, and page script calls back through the WebViewJavascriptBridge object. next
 * builds whatever activity MainActivity last asked to start, with that Intent; js invokes a bridge
 * method by reflection as a page would. Login state set through MainActivity lands in the Data
 * singleton and is read back through buildRequestLoginUrl.
 */
package com.pellelix.xh;

import static com.pellelix.xh.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private MainActivity main;

    @Before
    public void setUp() {
        main = TestSupport.launch(null);
    }

    /** Builds the activity that MainActivity last started, with the intent it started it with. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        // Each call takes the next started Intent off the shadow's queue, so it must follow the
        // start it should pick up.
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static WebView webView() {
        // The WebView comes from Data's holder, not from the activity, so the same one serves each
        // WebActivity.
        return Data.getInstance().getWebViewHolder().get();
    }

    private static String title(Activity web) {
        return ((TextView) web.findViewById(R.id.titleView)).getText().toString();
    }

    /** Calls the JavaScript bridge as a page's script would. */
    private static void js(String method, String arg) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface("WebViewJavascriptBridge");
        Method m = bridge.getClass().getMethod(method, String.class);
        // Lets reflection call the method even when the bridge's class is not public.
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    @Test
    public void userStateGoesIntoLoginUrl() {
        main.updateUserStatus(true, "u1", "tk");
        main.updateUserAreaId(12);
        main.updateUserCoordinate("1.5,2.5");
        // Appends to the existing query with &: device, imei (null here), version, source, user id
        // and token, then area id and the URL-encoded coordinate, 1.5,2.5 becoming 1.5%2C2.5.
        assertEquals("http://h/p?a=1&device=android&imei=null&version=1.0&source=official&userid=u1&token=tk"
                + "&areaid=12&coord=1.5%2C2.5", Data.getInstance().buildRequestLoginUrl("http://h/p?a=1"));
    }

    @Test
    public void loginUrlLeavesOutEmptyAreaAndCoordinateAndNeedsLogin() {
        Data data = Data.getInstance();
        main.updateUserStatus(true, "u1", "tk");
        main.updateUserCoordinate("");
        // With no area id set in this test and an empty coordinate, both are left out and the URL
        // ends with the token.
        assertTrue(data.buildRequestLoginUrl("http://h/").endsWith("&token=tk"));
        main.updateUserStatus(false, null, null);
        // Logged out, no login URL is built at all.
        assertNull(data.buildRequestLoginUrl("http://h/"));
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndAnswersBridge() throws Exception {
        main.startWebActivity("Shop", "http://shop/");
        WebActivity web = next(WebActivity.class).get();
        WebView view = webView();
        assertEquals("Shop", title(web));
        assertEquals("http://shop/", shadowOf(view).getLastLoadedUrl());
        // The shared WebView is moved into this activity's container.
        assertSame(web.findViewById(R.id.webViewContainer), view.getParent());

        // A page title replaces the activity title, and so does the change_title bridge call,
        // unless the title was fixed.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Page");
        assertEquals("Page", title(web));
        js("change_title", "Bridge");
        assertEquals("Bridge", title(web));

        // tel: links are not loaded in the WebView; returning true hands them to a VIEW intent
        // instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        shadowOf(view).getWebViewClient().onPageStarted(view, "http://shop/p?token=T&userid=U&a=1", null);
        // token and userid are stripped from the reported URL while other parameters stay.
        assertEquals(1, logged("TCAgent", "onEvent web_url null {url=http://shop/p?a=1}"));

        js("new_event", "x");
        assertEquals(1, logged("GH:Native", "Native.newEvent not registered"));
        // Here the back icon finishes the page.
        web.onBackIconClick(null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void fixedTitleIsNotReplaced() throws Exception {
        // true keeps the given title fixed against page titles and the bridge.
        main.startWebActivityImmediately("Fixed", "http://shop/", true);
        WebActivity web = next(WebActivity.class).get();
        shadowOf(webView()).getWebChromeClient().onReceivedTitle(webView(), "Page");
        js("change_title", "Bridge");
        assertEquals("Fixed", title(web));
    }

    @Test
    public void backMethodSetsTheBackStep() throws Exception {
        main.startWebActivity("Shop", "http://shop/", false);
        WebActivity web = next(WebActivity.class).get();
        // back:0 makes the back key stay on the page instead of finishing it.
        js("set_back_method", "back:0");
        web.onBackPressed();
        assertFalse(web.isFinishing());
        // A malformed step is rejected and logged, and back still does not finish the page.
        js("set_back_method", "back:x");
        assertEquals(1, logged("GH:Web", "set_back_method bad format"));
        web.onBackPressed();
        assertFalse(web.isFinishing());
        // close makes the back icon finish the page.
        js("set_back_method", "close");
        web.onBackIconClick(null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void requestLoginHandsOverToNativeAndReturnsAfterLogin() throws Exception {
        main.startWebActivity("Shop", "http://shop/");
        ActivityController<WebActivity> first = next(WebActivity.class);
        WebView view = webView();
        // Not logged in: the page finishes with RESULT_OK and the login request goes to the native
        // side.
        js("request_login", "http://shop/login");
        assertTrue(first.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first.get()).getResultCode());
        assertEquals(1, logged("GH:Native", "Native.requestLogin not registered"));
        first.pause().stop().destroy();
        // The WebView stays in Data after its activity is destroyed, ready for the next
        // WebActivity.
        assertSame(view, webView());

        main.updateUserStatus(true, "u1", "tk");
        // After login, WebActivity is started again with the old title and loads the login URL
        // built for the now known user, and the request-login state is cleared.
        main.requestLoginEnd();
        WebActivity second = next(WebActivity.class).get();
        assertEquals("Shop", title(second));
        assertEquals(Data.getInstance().buildRequestLoginUrl("http://shop/login"), shadowOf(view).getLastLoadedUrl());
        assertEquals(1, logged("GH:Native", "Native.requestLoginCleanup not registered"));
        assertFalse(Data.getInstance().isRequestLogin());
    }

    @Test
    public void requestLoginWhileLoggedInLoadsAtOnce() throws Exception {
        main.updateUserStatus(true, "u1", "tk");
        main.startWebActivity("Shop", "http://shop/");
        WebActivity web = next(WebActivity.class).get();
        // Already logged in: the login URL loads at once in the open page, and since it has no
        // query the parameters start with ?.
        js("request_login", "http://shop/login");
        assertFalse(web.isFinishing());
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith("http://shop/login?device=android"));
    }
}

/*
 * Checks the web screen through the shadow WebView: the home url with the stored login key and the
 * progress bar. It also checks the androidObj bridge's key handling and the client's handling of
 * login pages, tel and app links and downloads. The back key is tested on home and other pages.
 * Screens are opened through Screens and destroyed in @After. Preferences persist within a test,
 * so a key stored through one screen appears in the url of the next screen opened.
 */
package com.garvatia.tmcxing.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvatia.tmcxing.R;
import com.garvatia.tmcxing.Screens;
import com.garvatia.tmcxing.utils.AndroidtoJs;
import com.garvatia.tmcxing.utils.SPUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {
    private static final String HOME = "https://h5beta.travel.example/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One back press-down event, reused for every onKeyDown call.
     */
    private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void loadsTheHomeWithTheStoredKeyAndTheBarFollowsTheProgress() throws Exception {
        WebView webView = Screens.webView(Screens.openWebScreen());
        ProgressBar bar = ((View) webView.getParent()).findViewById(R.id.my_speed_progressbar);

        // Nothing is stored yet, so the loginsskey parameter is empty.
        assertEquals(HOME + "?loginsskey=", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("androidObj") instanceof AndroidtoJs);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Progress below 100 shows the bar at that value; 100 hides it with GONE.
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theBridgeStoresTheLoginKeyAndClearsIt() throws Exception {
        AndroidtoJs androidObj = Screens.bridge(Screens.webView(Screens.openWebScreen()));

        // JSON holding both a key and a username stores the key, so a second screen opened
        // afterwards loads with k1.
        androidObj.jsToOcNoPrams("{\"loginsskey\":\"k1\",\"username\":\"u1\"}");
        assertEquals(HOME + "?loginsskey=k1", shadowOf(Screens.webView(Screens.openWebScreen())).getLastLoadedUrl());

        // Text that is not JSON, and JSON without a username, both leave k1 stored.
        androidObj.jsToOcNoPrams("not json");
        androidObj.jsToOcNoPrams("{\"loginsskey\":\"k2\"}");
        assertEquals("k1", SPUtils.get(app, "loginsskey", ""));

        // userExit only writes a log line, and the latest one under that tag is compared.
        androidObj.userExit();
        assertEquals("退出", ShadowLog.getLogsForTag("JS调用了").get(ShadowLog.getLogsForTag("JS调用了").size() - 1).msg);

        // Clearing stores an empty string, not a removal, since the default x is not what comes
        // back.
        androidObj.removeCache("");
        assertEquals("", SPUtils.get(app, "loginsskey", "x"));
    }

    @Test
    public void theLoginPageClearsTheKey() throws Exception {
        SPUtils.put(app, "loginsskey", "k1");
        WebView webView = Screens.webView(Screens.openWebScreen());

        // Starting the login page clears the stored key to an empty string.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, HOME + "login.html", null);

        assertEquals("", SPUtils.get(app, "loginsskey", "x"));
    }

    @Test
    public void aTelLinkAsksForCallPermissionAndCallsOnceGranted() throws Exception {
        MyWebViewActivity web = Screens.openWebScreen();
        WebView webView = Screens.webView(web);

        // The client handles a tel: url itself and asks for the call permission with request code
        // 9.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        assertEquals(9, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity. It is taken here, so
        // the next check sees only what the result starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(web).getNextStartedActivity().getAction());
        web.onRequestPermissionsResult(9, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(web).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same result starts ACTION_CALL for the number in the
        // link.
        web.onRequestPermissionsResult(9, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void appLinksAndDownloadsGoToViewIntents() throws Exception {
        MyWebViewActivity web = Screens.openWebScreen();
        WebView webView = Screens.webView(web);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String[] links = {"weixin://wap/pay?x=1", "alipays://platformapi/startapp", "mailto://a@mail.example",
                "tel://10086", "dianping://shopinfo?id=1"};

        shadowOf(app).checkActivities(true); // no app takes them
        // With checkActivities on, starting an unresolvable intent throws. A true result here
        // means the client catches that and still reports the link as handled.
        for (String link : links) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
        }
        shadowOf(app).checkActivities(false);
        for (String link : links) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent view = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
        // Ordinary pages of the home site are left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(webView, HOME + "hotel/list.html"));

        // A download is handed out as ACTION_VIEW of its url; the user agent, disposition, type
        // and length are not asserted.
        shadowOf(webView).getDownloadListener().onDownloadStart(HOME + "files/a.pdf", "ua", "", "application/pdf", 10);
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(HOME + "files/a.pdf", download.getDataString());
    }

    @Test
    @Config(instrumentedPackages = "com.garvatia.tmcxing.activity") // its clock follows the looper's
    public void backOnAHomePageToastsThenASecondBackWithinThreeSecondsEndsTheApp() throws Exception {
        MyWebViewActivity web = Screens.openWebScreen();
        WebView webView = Screens.webView(web);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, HOME + "index.html", null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The first press on a home page toasts and returns false. The second press comes four
        // seconds later, outside the three-second window, so it only toasts again, which makes two
        // toasts.
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(2, ShadowToast.shownToastCount());

        // Two seconds after the previous press falls within the window, so the third press ends
        // the process with status 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.expectExit(() -> web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void backOnAnotherPageGoesBackInThePage() throws Exception {
        MyWebViewActivity web = Screens.openWebScreen();
        WebView webView = Screens.webView(web);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, HOME + "hotel/list.html", null);
        // The shadow reports a page history, so back can go back within the page.
        shadowOf(webView).setCanGoBack(true);

        // Back is consumed: exactly one goBack and no toast.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

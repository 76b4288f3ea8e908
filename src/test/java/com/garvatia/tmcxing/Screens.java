/*
 * Helpers shared by the activity tests. openWebScreen starts from the first screen the way a later
 * launch does, advances the main looper one second and builds the web activity from the intent
 * that screen started. Every web activity built by open is kept in a static list until closeAll
 * destroys it, so tests call closeAll after each run. expectExit turns System.exit into an
 * exception, so a test can check the process would end with status 0.
 */
package com.garvatia.tmcxing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garvatia.tmcxing.activity.MyWebViewActivity;
import com.garvatia.tmcxing.utils.AndroidtoJs;
import com.garvatia.tmcxing.utils.Constants;
import com.garvatia.tmcxing.utils.SPUtils;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the app's screens as the app does, and catches the process ending. */
public class Screens {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** A later start: the splash opens the web screen after one second. */
    public static MyWebViewActivity openWebScreen() throws Exception {
        // Stored before launch, so the first screen finds the flag as on a later start.
        SPUtils.put(RuntimeEnvironment.getApplication(), Constants.SHOW_PRIVACY_POLICY_DIALOG, true);
        Activity splash = AppStart.launch();
        // Moves the looper clock forward one second, which runs the delayed start of the next
        // screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return open(shadowOf(splash).getNextStartedActivity());
    }

    public static MyWebViewActivity open(Intent intent) {
        // Fails the test when the intent targets any other activity.
        assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so the web activity reads its extras as in the app, then
        // kept for closeAll.
        ActivityController<MyWebViewActivity> controller = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static WebView webView(Activity web) {
        return web.findViewById(R.id.myWebview);
    }

    /** The page's bridge, androidObj. */
    public static AndroidtoJs bridge(WebView webView) {
        return (AndroidtoJs) shadowOf(webView).getJavascriptInterface("androidObj");
    }

    /** Ends the web screens that a test opened, so that none stays on the EventBus. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    public static void expectExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // System.exit first asks the security manager through checkExit. Throwing there stops the
        // exit and carries the status in the message, for example "exit 0".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission check passes, so the action and the later restore of the
            // previous manager are not blocked.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // Reached only when the action returned without exiting. The AssertionError from fail
            // is not a SecurityException, so it escapes the catch.
            fail("the process did not end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored even when the assertion fails, so later tests run under the previous
            // manager.
            System.setSecurityManager(before);
        }
    }
}

/*
 * Runs as a JUnit class or from main. launch resolves the launcher activity from the package
 * manager's launch intent, builds it through its full start-up and runs the main looper's due
 * tasks. start then walks the window's view tree, and the tree of any dialog still showing,
 * printing the text of each visible TextView. Screens reuses launch so the tests also begin from
 * the app's first screen.
 */
package com.garvatia.tmcxing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as Android does (the manifest's application class, then its
 * launcher activity) and prints what the first screen shows: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 only when every test passed, so a script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the manifest's launcher activity with the launch intent. */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the intent's component is loaded by name and must be an Activity, or
        // asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible. The same intent is
        // passed so the activity sees the launch data as on a device.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs whatever start-up posted to the main looper that is already due; delayed tasks stay
        // pending.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println(activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        // The newest dialog Robolectric recorded; it may be null or already dismissed, hence the
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; TextView subclasses such as buttons print too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

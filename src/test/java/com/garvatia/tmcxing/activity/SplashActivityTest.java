/*
 * Robolectric tests that start the app with AppStart.launch and check the splash screen on its own
 * main looper: the application wiring, the privacy dialog on a first start, what agreeing or
 * disagreeing stores and starts, the link's press colours and target page, the one-second hand-off
 * once consent is stored, and the status flag as the front task changes. Each test reads and
 * writes the same SharedPreferences flag through SPUtils. Screens.closeAll runs after every test.
 */
package com.garvatia.tmcxing.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvatia.tmcxing.AppStart;
import com.garvatia.tmcxing.MyApplication;
import com.garvatia.tmcxing.R;
import com.garvatia.tmcxing.Screens;
import com.garvatia.tmcxing.utils.Constants;
import com.garvatia.tmcxing.utils.SPUtils;
import com.garvatia.tmcxing.utils.UrlSpan;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Robolectric's application for the current test. appStartsToTheSplash expects
     * MyApplication.getApplication to return this same instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void appStartsToTheSplash() throws Exception {
        Activity splash = AppStart.launch();

        assertTrue(splash instanceof SplashActivity);
        MyApplication application = MyApplication.getApplication();
        assertSame(app, application);
        // Robolectric runs the test on the main thread, so the stored handler's looper and the
        // stored thread id must both match the calling thread.
        assertSame(Looper.getMainLooper(), application.getmMainThreadHandler().getLooper());
        assertEquals(android.os.Process.myTid(), application.getmMainTheadId());
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Assumes the app name is the first child of the layout's root view group, so reordering
        // the splash layout breaks this lookup.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("企业商旅行", name.getText().toString());
    }

    @Test
    public void firstStartShowsThePrivacyDialogAndAgreeingOpensTheWebScreen() throws Exception {
        Activity splash = AppStart.launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("隐私保护提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        assertEquals(app.getString(R.string.privacy_policy), text.toString());
        UrlSpan link = text.getSpans(0, text.length(), UrlSpan.class)[0];
        assertEquals("《隐私权政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // getSpans returns every underline that overlaps offsets 35 to 42, so exactly one may
        // touch that stretch of the policy text.
        assertEquals(1, text.getSpans(35, 42, UnderlineSpan.class).length);
        TextPaint paint = new TextPaint();
        // updateDrawState applied to a fresh paint shows the colour the link draws with when it is
        // not pressed.
        link.updateDrawState(paint);
        assertEquals(app.getColor(R.color.user_protocol_text), paint.getColor());
        assertEquals("不同意", ((Button) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        Button agree = dialog.findViewById(R.id.btn_confirm);
        assertEquals("同意", agree.getText().toString());

        agree.performClick();

        // The default false comes back unless agreeing wrote true under this key.
        assertEquals(true, SPUtils.get(app, Constants.SHOW_PRIVACY_POLICY_DIALOG, false));
        assertEquals(MyWebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disagreeingEndsTheProcessAndStoresNothing() throws Exception {
        AppStart.launch();
        Button disagree = ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel);

        // Per the test name, this click ends the process, so it runs through Screens.expectExit.
        Screens.expectExit(disagree::performClick);

        // Reading back the false default shows that disagreeing wrote no true value.
        assertEquals(false, SPUtils.get(app, Constants.SHOW_PRIVACY_POLICY_DIALOG, false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, to find the link under the touch
    public void theLinkShowsItsPressedColourAndReleasingOpensThePrivacyPage() throws Exception {
        Activity splash = AppStart.launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        Layout layout = content.getLayout();
        // Offset 38 falls inside the 35 to 42 stretch checked in the dialog test. x is the
        // midpoint of that character's left and right edges, and y is the middle of its line. The
        // total left and top padding convert layout coordinates into the view coordinates that
        // touch events use.
        int line = layout.getLineForOffset(38);
        float x = content.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(38) + layout.getPrimaryHorizontal(39)) / 2;
        float y = content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;

        // A press alone must give the pressed colour and must not start any screen yet.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(app.getColor(R.color.clause_pressed_color), colourAt(text, 38));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The release at the same point, with event time 10, completes the click. The colour must
        // revert and the privacy page must be started.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(app.getColor(R.color.user_protocol_text), colourAt(text, 38));
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        MyWebViewActivity web = Screens.open(privacy);
        assertEquals("https://h5.travel.example/CustomerPri/privacy/privacy.html",
                shadowOf(Screens.webView(web)).getLastLoadedUrl());
    }

    @Test
    public void aLaterStartShowsNoDialogAndOpensTheWebScreenAfterOneSecond() throws Exception {
        // Storing agreement before launch is what skips the dialog.
        SPUtils.put(app, Constants.SHOW_PRIVACY_POLICY_DIALOG, true);
        Activity splash = AppStart.launch();

        assertNull(ShadowDialog.getLatestDialog());
        // The paused main looper only advances when idled. No start by 900 ms but one by 1100 ms
        // places the delayed hand-off inside that 200 ms window, around one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MyWebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void statusIsHiddenWhileTheSplashIsInFrontOnly() throws Exception {
        SplashActivity splash = (SplashActivity) AppStart.launch();
        // isStatusShow is checked after faking which activity tops the running task.
        inFront(splash);
        assertFalse(splash.isStatusShow());

        inFront(Screens.openWebScreen());
        assertTrue(splash.isStatusShow());
    }

    /**
     * Replaces the shadow ActivityManager's task list with a single task whose top activity is the
     * one given.
     */
    private void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Returns the colour of the last ForegroundColorSpan that overlaps the character at offset, so
     * when a pressed-colour span is added over the normal one, the later span in getSpans order
     * decides. If no span covers the character, the index is -1 and the call throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int colourAt(Spanned text, int offset) {
        ForegroundColorSpan[] spans = text.getSpans(offset, offset + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }
}

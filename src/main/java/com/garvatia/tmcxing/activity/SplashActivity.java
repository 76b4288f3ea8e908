/*
 * Shows a consent dialog on first launch and otherwise forwards to MyWebViewActivity after one
 * second. The choice rests on a boolean stored through SPUtils under SHOW_PRIVACY_POLICY_DIALOG,
 * which only the dialog's confirm sets to true. Refusing ends the process. The dialog text is a
 * styled string whose link part is driven by AlphaLinkMovementMethod, and the delayed forward runs
 * through the handler field, whose pending work onDestroy drops.
 */
package com.garvatia.tmcxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import com.garvatia.tmcxing.R;
import com.garvatia.tmcxing.utils.AlphaLinkMovementMethod;
import com.garvatia.tmcxing.utils.Constants;
import com.garvatia.tmcxing.utils.SPUtils;
import com.garvatia.tmcxing.utils.UrlSpan;
import com.garvatia.tmcxing.views.CustomDialog;

public class SplashActivity extends BaseBaseActivity {

    CustomDialog customDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_splash);
            // A missing key reads as the default false, so a fresh install shows the dialog.
            if (!(boolean) SPUtils.get(this, Constants.SHOW_PRIVACY_POLICY_DIALOG, false)) {
                customDialog = new CustomDialog(this, "隐私保护提示", "", "同意", "不同意") {
                    @Override
                    public void confirm() {
                        // Saved before leaving so the next launch takes the delayed path instead
                        // of the dialog.
                        SPUtils.put(SplashActivity.this, Constants.SHOW_PRIVACY_POLICY_DIALOG, true);
                        Intent intent = new Intent(SplashActivity.this, MyWebViewActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void cancel() {
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                };
                int user_protocol_text = getResources().getColor(R.color.user_protocol_text);
                int clause_pressed_color = getResources().getColor(R.color.clause_pressed_color);
                // Link colour and underline cover characters 35 to 41 (end exclusive) of the
                // privacy_policy string. If that text moves, the styling lands on other
                // characters. If the string is shorter than 42 characters, setSpan throws and the
                // catch below skips the rest of this setup.
                SpannableString spannableString = new SpannableString(getResources().getString(R.string.privacy_policy));
                spannableString.setSpan(new UrlSpan("https://h5.travel.example/CustomerPri/privacy/privacy.html", user_protocol_text),
                        35, 42,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UnderlineSpan(),
                        35, 42,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                customDialog.tv_content.setText(spannableString);
                // Without a movement method the UrlSpan would not receive clicks; this one also
                // recolours it while pressed.
                customDialog.tv_content.setMovementMethod(new AlphaLinkMovementMethod(user_protocol_text, clause_pressed_color));
                // Hides the selection that AlphaLinkMovementMethod sets on press.
                customDialog.tv_content.setHighlightColor(getResources().getColor(R.color.transparent));
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MyWebViewActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // Failures are only logged; the splash then stays on screen without forwarding.
            e.printStackTrace();
        }
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending forward, so a splash closed within the second does not still start
        // MyWebViewActivity.
        handler.removeCallbacksAndMessages(null);
    }
}

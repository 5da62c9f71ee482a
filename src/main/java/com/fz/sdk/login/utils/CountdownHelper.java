package com.fz.sdk.login.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.fz.sdk.SdkHolder;
import com.fz.sdk.login.dialog.TipDialog;

/**
 * Holds at most one running play-time countdown. Starting a new one cancels the previous one.
 */
public class CountdownHelper {
    public static CountDownTimer countdownTimer;

    /**
     * duration is the length in seconds. When the countdown ends, a tip dialog shows message.
     */
    public static void startCountdown(final Activity activity, int duration, final String message) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        long seconds = duration;
        // For example, duration = 60 runs for 60000 ms with a tick every 1000 ms.
        CountDownTimer timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onFinish() {
                TipDialog tipDialog = new TipDialog();
                TextView messageView = tipDialog.contentView;
                // If the dialog's view does not exist yet, the text is kept on the dialog to be
                // applied when the view is built.
                if (messageView == null) {
                    tipDialog.message = message;
                } else {
                    messageView.setText(message);
                }
                // Login has finished the LoginActivity by now for a minor with time left, so the tip goes
                // on the game's activity.
                Activity shown = activity.isFinishing() || activity.isDestroyed() ? SdkHolder.SingletonHolder.INSTANCE.activity : activity;
                // Allowing state loss, a game in the background gets the tip when it comes back,
                // and a destroyed activity gets none, instead of either throwing.
                shown.getFragmentManager().beginTransaction().add(tipDialog, TipDialog.TAG).commitAllowingStateLoss();
                // Clears the static reference so a finished timer is not kept or cancelled again
                // later.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                StringBuilder sb = new StringBuilder();
                sb.append(millisUntilFinished / 1000);
                sb.append("");
                Log.d("CountdownRealUtils", sb.toString());
            }
        };
        countdownTimer = timer;
        timer.start();
    }

    /**
     * The SMS resend countdown on button: for 60 s it takes no clicks and shows the seconds left,
     * then shows label again. It runs on its own timer, so countdownTimer is left alone.
     */
    public static void start(final Button button, final String label) {
        button.setClickable(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setText(label);
                button.setClickable(true);
            }
        }.start();
    }
}

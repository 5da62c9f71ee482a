/*
 * Copies a fixed string to the system clipboard when run, so it can be handed to anything that
 * takes a Runnable. The context and text are captured at construction and read once in run.
 */
package com.caltetro.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the clipboard; the caller tells the user.
 */
public class ClipboardCopyTask implements Runnable {
    public final Context context;
    public final String text;

    public ClipboardCopyTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always "code", and setPrimaryClip replaces whatever the clipboard held
        // before.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
    }
}

/*
 * Shows a text announcement sized to 85% of the screen width and 60% of its height. It renders the
 * title, the HTML content and an optional button. The button appears only when both its text and a
 * jump URL exist. Otherwise the interaction is recorded at once through
 * AnnouncementManager.markInterfered. Button clicks go to AnnouncementClickListener with action 1.
 */
package com.fz.sdk.announcement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.fz.sdk.R;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.dialog.ConfigurableDialogFragment;

/**
 * 公告文本类型弹窗
 */
public class AnnouncementTextDialog extends ConfigurableDialogFragment {

    public TextView titleView;
    public TextView contentTextView;
    public TextView confirmView;

    @SuppressLint("StaticFieldLeak")
    public static AnnouncementTextDialog instance;

    @Override
    public boolean onBackKeyPressed() {
        return true;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.htsd_announcement_text_dialog;
    }

    @Override
    public int getLayoutHeight() {
        Activity owner = getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        owner.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // E.g. a 2340 px tall display gives a dialog 1404 px high.
        return (int) (dm.heightPixels * 0.6);

    }

    @Override
    public int getLayoutWidth() {
        return (int) (UiUtils.getScreenWidth(getActivity()) * 0.85);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.htsd_tv_title);
        contentTextView = view.findViewById(R.id.htsd_tv_content);
        confirmView = (TextView) view.findViewById(R.id.confirmBt);
        
        Announcement announcement = (Announcement) getArguments().getSerializable("content");
        
        if (null != announcement) {
            // The content keeps its HTML styling, while the title and the button text below are
            // reduced to plain strings.
            contentTextView.setText(HtmlCompat.fromHtml(announcement.content, HtmlCompat.FROM_HTML_MODE_COMPACT));

            if (!TextUtils.isEmpty(announcement.title)) {
                titleView.setText(Html.fromHtml(announcement.title).toString());
            }
            
            if (!TextUtils.isEmpty(announcement.btnContent) && !TextUtils.isEmpty(announcement.jumpUrl)) {
                confirmView.setVisibility(View.VISIBLE);
                String buttonText = HtmlCompat.fromHtml(announcement.btnContent, HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
                // Compact HTML conversion can leave one trailing newline; it is trimmed so the
                // button label carries no extra blank line.
                if (buttonText.endsWith("\n")){
                    buttonText = buttonText.substring(0,buttonText.length() - 1);
                }
                confirmView.setText(buttonText);
            } else {
                // Without a usable button, the dialog counts as interacted with as soon as its
                // views are built.
                confirmView.setVisibility(View.GONE);
                AnnouncementManager.markInterfered();
            }
        }
        
        // The listener is set even when the button is GONE; it can only fire once the button is
        // visible.
        confirmView.setOnClickListener(new AnnouncementClickListener(this, announcement, 1));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the static reference once the dialog closes, so it no longer points at a dismissed
        // fragment.
        instance = null;
    }
}

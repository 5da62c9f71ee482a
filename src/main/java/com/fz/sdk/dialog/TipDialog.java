package com.fz.sdk.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.fz.sdk.R;
import com.fz.sdk.common.views.ClickHandler;

public class TipDialog extends BaseDialog {
    public static final String TAG = TipDialog.class.getSimpleName();
    @Nullable
    public String contentHtml = null;
    @Nullable
    public String titleText = null;
    public boolean cancelable = false;
    @Nullable
    public View.OnClickListener confirmListener = null;
    public TextView contentView;
    public TextView titleView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCancelable(cancelable);
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, this two-argument inflate attaches the layout to it and
        // returns the container, so the lookups below search that tree.
        View anchor = inflater.inflate(R.layout.htsd_dialog_tip, container);
        contentView = anchor.findViewById(R.id.htsd_tv_content);
        titleView = anchor.findViewById(R.id.htsd_tv_title);

        if (contentHtml != null) {
            // Compact mode separates block elements with single line breaks rather than blank
            // lines.
            Spanned spanned = HtmlCompat.fromHtml(contentHtml, HtmlCompat.FROM_HTML_MODE_COMPACT);
            contentView.setText(spanned);
        }
        if (titleText != null) {
            titleView.setText(titleText);
        }

        anchor.findViewById(R.id.confirmBt).setOnClickListener(new ClickHandler(this, 2));
        return anchor;
    }
}

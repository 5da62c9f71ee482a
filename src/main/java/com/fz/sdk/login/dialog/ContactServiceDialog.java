/*
 * Shows a dialog that cannot be cancelled. Its text names the contact from FzConfig.wxCommonName
 * in ark_text_red, with a back button and a contact button below. Both buttons use
 * ButtonClickListener, with action 0 for back and 1 for contact. The public listener field is read
 * by that class when back is tapped; if it is still null, back only dismisses.
 */
package com.fz.sdk.login.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.dialog.BaseDialog;

public class ContactServiceDialog extends BaseDialog {
    public interface ContactListener {
    }

    public ContactListener listener = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With setCancelable(false), neither the back key nor an outside tap closes the dialog, so
        // in this code only the back button dismisses it.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.htsd_contact_service, container, false);
        rootView.findViewById(R.id.ark_contact_service_iv_back).setOnClickListener(new ButtonClickListener(this, 0));
        String formatstr = this.getString(R.string.htsd_contact_service);
        // The string resource holds a format placeholder that receives the contact name.
        String contact = String.format(formatstr, FzConfig.wxCommonName);
        TextView tvContent = (TextView) rootView.findViewById(R.id.ark_contact_service_tv_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(contact);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.ark_text_red));
        // Example: if the formatted text is "Contact abc now" and the name is "abc", start is 8
        // and the span covers 8 to 11. When the name is not found, the first name-length
        // characters are coloured instead.
        int start = contact.indexOf(FzConfig.wxCommonName);
        if (start < 0) {
            start = 0;
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge is not coloured.
        builder.setSpan(span, start, start + FzConfig.wxCommonName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets clickable spans in this text respond to taps; the span added
        // above only sets a colour.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);
        rootView.findViewById(R.id.ark_contact_service_bt_contact).setOnClickListener(new ButtonClickListener(this, 1));
        return rootView;
    }
}

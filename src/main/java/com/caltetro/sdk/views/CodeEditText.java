/*
 * An EditText that forwards its full current text to one optional listener after every edit,
 * through a TextWatcher added in the constructor. The watcher reads the listener field on each
 * change, so the listener can be set, replaced or cleared at any time.
 */
package com.caltetro.sdk.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for an SMS code. After each change the listener gets the whole text typed so far.
 */
public class CodeEditText extends EditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * The field is public, so assigning it directly and calling setOnTextChangeListener behave the
     * same; null turns forwarding off.
     */
    public OnTextChangeListener listener;

    /**
     * This is the only constructor declared, so the view can be inflated from XML but cannot be
     * built with a context alone.
     */
    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set from code also arrives here, so the listener sees programmatic changes
                // as well as typed input.
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }
}

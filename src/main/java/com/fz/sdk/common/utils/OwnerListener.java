/*
 * Puts three listener interfaces on one object, keeping the owner as a plain Object that each
 * callback casts to the type it needs. onTextChange casts owner to VerifyCodeView whatever kind
 * holds. The object handed to the code input must therefore be built with a VerifyCodeView owner,
 * or the first keystroke throws ClassCastException.
 */
package com.fz.sdk.common.utils;

import com.caltetro.sdk.views.CodeEditText;
import com.fz.sdk.login.floatview.ScreenState;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.utils.AccountPopup;
import com.fz.sdk.login.view.VerifyCodeView;

/**
 * One listener object for several owners. kind says which owner it is: 5 the FloatWindowManager
 * (ScreenState's insets listener), 6 LoginView and 8 PhoneLoginView (AccountPopup's callback;
 * AccountDeleteListener reads both fields), 7 VerifyCodeView (the SMS code input's listener).
 */
public final class OwnerListener implements ScreenState.Listener, AccountPopup.Callback, CodeEditText.OnTextChangeListener {
    public final int kind;
    public final Object owner;

    public OwnerListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 7: the code typed so far in VerifyCodeView (owner). Once it is the full 6-digit code (the
     * field's length), it logs in with phone + code.
     */
    @Override
    public void onTextChange(String text) {
        VerifyCodeView view = (VerifyCodeView) owner;
        // Only an input of exactly 6 characters triggers phoneLogin, and nothing else happens for
        // shorter input. Each change that again leaves 6 characters calls phoneLogin again.
        if (text.length() == 6) {
            AccountLoginProcess.LoginProcessHolder.instance.phoneLogin(view.activity, view.phone, text);
        }
    }
}

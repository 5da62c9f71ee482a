package androidx.constraintlayout.core.state;

import com.caltetro.sdk.views.CodeEditText;
import com.fz.sdk.login.floatview.ScreenState;
import com.fz.sdk.login.utils.AccountPopup;

/**
 * One listener object for several owners (kept under this name, which its callers use). kind says
 * which owner b_3 is: 5 the FloatWindowManager (ScreenState's insets listener), 6 LoginView and 8
 * PhoneLoginView (AccountPopup's callback; AccountDeleteListener reads both fields), 7
 * VerifyCodeView (the SMS code input's listener).
 */
public final class b implements ScreenState.Listener, AccountPopup.Callback, CodeEditText.OnTextChangeListener {
    public final int a_3;
    public final Object b_3;

    public b(Object owner, int kind) {
        this.b_3 = owner;
        this.a_3 = kind;
    }

    /**
     * Kind 7: the code typed so far in VerifyCodeView (b_3). Hook for the phone + SMS code login,
     * which the login step fills in.
     */
    @Override
    public void onTextChange(String text) {
    }
}

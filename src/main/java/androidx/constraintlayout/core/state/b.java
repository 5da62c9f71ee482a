package androidx.constraintlayout.core.state;

import com.caltetro.sdk.views.CodeEditText;
import com.fz.sdk.login.floatview.ScreenState;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.utils.AccountPopup;
import com.fz.sdk.login.view.VerifyCodeView;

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
     * Kind 7: the code typed so far in VerifyCodeView (b_3). Once it is the full 6-digit code (the
     * field's length), it logs in with phone + code.
     */
    @Override
    public void onTextChange(String text) {
        VerifyCodeView view = (VerifyCodeView) b_3;
        if (text.length() == 6) {
            AccountLoginProcess.LoginProcessHolder.instance.phoneLogin(view.activity, view.phone, text);
        }
    }
}

/*
 * Shows the first saved account and, unless the user switches account within two seconds, lets
 * AutoLoginTimer log it in. The constructor loads the account, fills the label and starts the
 * timer. The change-account button cancels the timer and swaps in the phone login view. The timer
 * reads activity and loginRep from this view, so both are set before it starts.
 */
package com.fz.sdk.login.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.views.BaseView;

public class AutoLoginView extends BaseView {
    public LoginActivity activity;
    public LoginRep loginRep;
    public CountDownTimer timer = null;

    public AutoLoginView(LoginActivity loginActivity) {
        super(loginActivity, R.layout.htsd_auto_login_view);
        this.activity = loginActivity;
        // A saved account must exist, since its fields are read on the next lines.
        this.loginRep = AccountHelper.getFirstAccount(this.activity);
        SdkUtils.log(this.loginRep.getOpenId() + " " + this.loginRep.getAccountCode() + " " + this.loginRep.getPhone());
        Button button = (Button) findViewById(R.id.changeAccountBtn);
        button.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.accountTv);
        // Shows the account code, and falls back to the phone when the code is null, empty or the
        // literal text "null".
        textView.setText((this.loginRep.getAccountCode() == null || this.loginRep.getAccountCode().isEmpty() || this.loginRep.getAccountCode().equals("null")) ? this.loginRep.getPhone() : this.loginRep.getAccountCode());
        this.timer = new AutoLoginTimer(this, 2000L, 1000L);
        this.timer.start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.changeAccountBtn) {
            if (this.timer != null) {
                this.timer.cancel();
                // Clearing the field means a repeated click skips the cancel.
                this.timer = null;
            }
            this.activity.replaceView(new PhoneLoginView(this.activity));
        }
    }
}

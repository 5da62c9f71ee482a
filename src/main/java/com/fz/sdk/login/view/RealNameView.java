/*
 * Real-name verification form: it shows a masked form of the account, checks the entered name and
 * ID number locally, and hands both to LoginFlow.checkRealName together with the LoginRep. Closing
 * takes a LoginActivity host back to a fresh PhoneLoginView and finishes any other host.
 */
package com.fz.sdk.login.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.ProblemDialog;
import com.fz.sdk.login.process.LoginFlow;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

import java.util.Objects;

public class RealNameView extends BaseView {

    public EditText nameEdit;
    public EditText cardEdit;
    public Button confirmButton;
    public ImageView closeButton;
    public TextView questionView;
    public LoginRep loginRep;
    public ViewHost host;

    public RealNameView(ViewHost host, LoginRep loginRep) {
        super(host, R.layout.htsd_realname_view);
        this.host = host;
        this.loginRep = loginRep;

        nameEdit = (EditText) findViewById(R.id.htsd_edt_name);
        cardEdit = (EditText) findViewById(R.id.htsd_edt_card);
        confirmButton = (Button) findViewById(R.id.htsd_btn_real);
        confirmButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.deleteIv);
        closeButton.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.htsd_tv_realname_account);
        String account;
        // A real phone, meaning not null, not empty and not the text "null", is preferred over the
        // account name.
        if (this.loginRep.getPhone() != null && !this.loginRep.getPhone().isEmpty() && !this.loginRep.getPhone().equals("null")) {
            account = this.loginRep.getPhone();
        } else {
            account = this.loginRep.getAccountName();
        }
        // A phone keeps its first three characters and everything from index 7, so 13812345678
        // becomes 138****5678. Other names of length 3 to 6 keep their first and last character
        // (abcde becomes a**e). Length 7 or more keeps the first two and last three (player01
        // becomes pl**r01). Shorter names are shown unchanged.
        if (SdkUtils.isPhoneNumber(account)) {
            account = account.substring(0, 3) + "****" + account.substring(7);
        } else if (account.length() >= 3) {
            if (account.length() < 7) {
                account = account.charAt(0) + "**" + account.charAt(account.length() - 1);
            } else {
                account = account.substring(0, 2) + "**" + account.substring(account.length() - 3);
            }
        }
        textView.setText(account);

        questionView = (TextView) findViewById(R.id.questionIv);
        questionView.setOnClickListener(this);
        questionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including close and question taps where the values
        // go unused.
        String nameStr = nameEdit.getText().toString().trim();
        String cardStr = cardEdit.getText().toString().trim();
        if (v == closeButton) {
            if (this.host instanceof LoginActivity) {
                LoginActivity activity = (LoginActivity) this.host;
                PhoneLoginView phoneLoginView = new PhoneLoginView(activity);
                this.host.replaceView(phoneLoginView);
            } else {
                this.host.finish();
            }
        } else if (v == confirmButton) {
            Context context = this.host;
            // The string "1" serves as a no-error marker: any other errorMessage is shown as a
            // toast and stops the submit. The name is checked only for emptiness.
            String result = "1";
            String errorMessage = result;
            if (SdkUtils.isEmpty(nameStr)) {
                errorMessage = context.getString(R.string.htsd_input_name_error);
            }

            if (!Objects.equals(errorMessage, "1")) {
                UiUtils.showToast(this.host, errorMessage);
                return;
            }

            result = "1";
            errorMessage = result;
            // The card number must match an 18-character layout: a non-zero digit and five more
            // digits, a four-digit year starting with a non-zero digit, a two-digit month and day,
            // three digits, and a final digit or x/X.
            if (SdkUtils.isEmpty(cardStr) || !cardStr.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([\\d|x|X]{1})$")) {
                errorMessage = context.getString(R.string.htsd_input_card_error);
            }

            if (!Objects.equals(errorMessage, "1")) {
                UiUtils.showToast(this.host, errorMessage);
                return;
            }

            // Reached only when both local checks pass.
            LoginFlow.LoginFlowHolder.instance.checkRealName(this.host, nameStr, cardStr, loginRep);

        } else if (v == questionView) {
            ProblemDialog dialog = new ProblemDialog();
            dialog.activity = this.host;
            dialog.show(this.host.getFragmentManager(), ProblemDialog.TAG);
        }
    }
}

/*
 * Code-entry screen for a phone login: it shows the masked number, watches the code input through
 * an OwnerListener, and offers resend, back and help. The send button starts in its countdown
 * state because PhoneLoginView opens this view only after a code request has succeeded.
 */
package com.fz.sdk.login.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.utils.OwnerListener;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dialog.ProblemDialog;
import com.fz.sdk.login.utils.CountdownHelper;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.CodeEditText;

public class VerifyCodeView extends BaseView {

    public static final int defaultFlag = 0;
    public LoginActivity activity;
    public TextView problemView;
    public Button sendButton;
    public String phone = null;

    public VerifyCodeView(LoginActivity activity, String phone) {
        super(activity, R.layout.htsd_login_code_view);
        this.activity = activity;
        this.phone = phone;

        ImageView back = (ImageView) findViewById(R.id.htsd_iv_code_back);
        back.setOnClickListener(this);

        problemView = (TextView) findViewById(R.id.htsd_tv_code_problem);
        problemView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        problemView.setOnClickListener(this);

        TextView mobile = (TextView) findViewById(R.id.htsd_tv_code_number);
        // Replaces the characters at indexes 3 to 6 with asterisks, so 13812345678 becomes
        // 138****5678. The phone must have at least seven characters.
        String text = phone.substring(0, 3) + "****" + phone.substring(7);
        mobile.setText(text);

        sendButton = (Button) findViewById(R.id.htsd_bt_code_send);
        sendButton.setOnClickListener(this);

        CodeEditText editText = (CodeEditText) findViewById(R.id.htsd_et_code_code);
        editText.setOnTextChangeListener(new OwnerListener(this, 7));

        // The countdown starts as soon as the view is built, so the user must wait before the
        // first resend.
        CountdownHelper.start(sendButton, activity.getString(R.string.htsd_get_phonecode));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.htsd_iv_code_back) {
            activity.onBackPressed();
            return;
        }

        if (v.getId() == R.id.htsd_tv_code_problem) {
            ProblemDialog dialog = new ProblemDialog();
            dialog.activity = activity;
            dialog.show(activity.getFragmentManager(), ProblemDialog.TAG);
            return;
        }

        if (v.getId() == R.id.htsd_bt_code_send) {
            // A resend uses the same "login" purpose and the stored phone, and the button itself
            // is handed to the client call.
            ApiClient.ApiClientHolder.INSTANCE.sendPhoneCode(activity, phone, "login", sendButton);
            return;
        }
    }
}

/*
 * Phone-number login screen: the user types or picks a phone number and must accept the
 * agreements, and a successful code request opens VerifyCodeView for that number. The constructor
 * keeps only saved accounts that have a real phone and prefills the first one. It also applies
 * config and activity flags that decide whether the agreement box starts checked and which
 * alternative links are shown. The same filtered list backs the drop-down popup, so a position in
 * onItemClick indexes it directly. The other links open the agreement pages, the account-password
 * LoginView, quick registration or the problem dialog.
 */
package com.fz.sdk.login.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.utils.OwnerListener;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.PrivacyWebActivity;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.ProblemDialog;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.utils.AccountPopup;
import com.fz.sdk.common.http.ApiCallback;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.BaseView;

import java.util.ArrayList;

public class PhoneLoginView extends BaseView implements AdapterView.OnItemClickListener {

    public LoginActivity activity;
    /**
     * Saved accounts with a usable phone, in the order AccountHelper returns them, and the same
     * list that is passed to the popup.
     */
    public ArrayList<LoginRep> accounts;
    public ImageView backgroundView;
    public EditText phoneEdit;
    public CheckBox agreeCheckBox;
    public TextView userAgreementView;
    public TextView privateAgreementView;
    public View splitView;
    public TextView accountView;
    public TextView quickRegisterView;

    public AccountPopup accountPopup;
    public TextView problemView;

    public PhoneLoginView(LoginActivity activity) {
        super(activity, R.layout.htsd_login_phone_view);
        this.activity = activity;

        // 登录成功过的账号
        ArrayList<LoginRep> datas = AccountHelper.getAccounts(activity);
        accounts = new ArrayList<>();
        for (LoginRep loginRep : datas) {
            // An account whose phone is stored as the text "null" is dropped just like one with no
            // phone, so it never prefills the field or appears in the popup.
            if (loginRep.getPhone() != null && !loginRep.getPhone().isEmpty() && !loginRep.getPhone().equals("null")) {
                accounts.add(loginRep);
            }
        }

        backgroundView = (ImageView) findViewById(R.id.htsd_iv_phone_background);
        // The background is replaced only when the config returns an image; otherwise the layout's
        // own background stays.
        if (FzConfig.getOrientationImage(activity) != null) {
            backgroundView.setImageBitmap(FzConfig.getOrientationImage(activity));
        }

        phoneEdit = (EditText) findViewById(R.id.phoneEt);

        Button loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.regCb);

        // Pre-checked when selectionMode is 0, or when it is 1 and the stored protocol_first_login
        // flag is false. A missing flag reads as true, so in mode 1 a first run starts unchecked.
        // Any other mode always starts unchecked.
        if (FzConfig.selectionMode == 0 || (FzConfig.selectionMode == 1 && !(Boolean) SharedPrefsHelper.getInstance(this.activity).get("protocol_first_login", true))) {
            agreeCheckBox.setChecked(true);
        }

        userAgreementView = (TextView) findViewById(R.id.userAgreeTv);
        privateAgreementView = (TextView) findViewById(R.id.privateAgreeTv);

        userAgreementView.setOnClickListener(this);
        privateAgreementView.setOnClickListener(this);

        splitView = findViewById(R.id.htsd_v_phone_spilt);

        accountView = (TextView) findViewById(R.id.htsd_tv_phone_account);
        // The shared divider is hidden when either the account link or the quick-register link is
        // hidden, so it shows only when both are visible.
        if (!activity.accountLoginEnabled) {
            accountView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
        accountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        accountView.setOnClickListener(this);

        quickRegisterView = (TextView) findViewById(R.id.htsd_tv_phone_quick_register);
        if (!activity.fastCreateEnabled) {
            quickRegisterView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
        quickRegisterView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        quickRegisterView.setOnClickListener(this);

        problemView = (TextView) findViewById(R.id.htsd_tv_phone_problem);
        problemView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        problemView.setOnClickListener(this);

        ImageView arrowDown = (ImageView) findViewById(R.id.htsd_iv_phone_down);
        arrowDown.setOnClickListener(this);

        // Prefills the phone of the first filtered account; the field stays empty when no account
        // has a phone.
        if (this.accounts != null && this.accounts.size() != 0) {
            phoneEdit.setText(accounts.get(0).getPhone());
        }
    }

    /**
     * Dispatches every click listener set in the constructor by view id. Each branch returns, so
     * only one runs per tap.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginBtn) {
            String phone = phoneEdit.getText().toString().trim();

            // The phone format is checked before the agreement box, so an invalid number is
            // reported first even when the box is unchecked.
            if (!SdkUtils.isPhoneNumber(phone)) {
                UiUtils.showToastRes(activity, R.string.htsd_phone_tip);
                return;
            }

            if (!agreeCheckBox.isChecked()) {
                UiUtils.showToastRes(activity, R.string.htsd_privacy_error);
                return;
            }


            // Requests a code for the "login" purpose. VerifyCodeView is pushed only on success,
            // and it starts its resend countdown as soon as it is created.
            ApiClient.ApiClientHolder.INSTANCE.changePassword(activity, phone, "login", false, new ApiCallback() {

                @Override
                public void onDone() {
                    VerifyCodeView verifyCodeView = new VerifyCodeView(activity, phone);
                    activity.pushView(verifyCodeView);
                }

                @Override
                public void onError(String message, int code, int httpCode) {
                    super.onError(message, code, httpCode);
                    UiUtils.showToastRes(activity, R.string.htsd_get_phonecode_fail);
                }

            });
            return;
        }

        if (v.getId() == R.id.userAgreeTv) {
            PrivacyWebActivity.open(activity, 1);
            return;
        }

        if (v.getId() == R.id.privateAgreeTv) {
            PrivacyWebActivity.open(activity, 0);
            return;
        }

        if (v.getId() == R.id.htsd_tv_phone_account) {
            LoginView loginView = new LoginView(activity, true);
            activity.pushView(loginView);
            return;
        }

        if (v.getId() == R.id.htsd_tv_phone_quick_register) {
            // Quick registration also requires the agreement box, but it needs no phone number.
            if (!agreeCheckBox.isChecked()) {
                UiUtils.showToastRes(activity, R.string.htsd_privacy_error);
                return;
            }
            AccountLoginProcess.LoginProcessHolder.instance.fastLogin(activity);
            return;
        }

        if (v.getId() == R.id.htsd_tv_phone_problem) {
            ProblemDialog dialog = new ProblemDialog();
            dialog.activity = activity;
            dialog.show(activity.getFragmentManager(), ProblemDialog.TAG);
            return;
        }

        if (v.getId() == R.id.htsd_iv_phone_down) {
            SdkUtils.log("arrow down clicked!");
            // The popup is built lazily on the first arrow tap and sized to the input row's width
            // at that moment. Later taps only toggle it, so it keeps that first width and account
            // list.
            if (accountPopup != null) {
                if (accountPopup.popupWindow.isShowing()) {
                    accountPopup.popupWindow.dismiss();
                } else {
                    View linearLayout = findViewById(R.id.htsd_ll_phone_phone_input);
                    accountPopup.popupWindow.showAsDropDown(linearLayout);
                }
            } else {
                View loginInput = findViewById(R.id.htsd_ll_phone_phone_input);
                int loginInputWidth = loginInput.getWidth();
                accountPopup = new AccountPopup(activity);

                accountPopup.showPhone = true;
                // This view is passed as the item listener, so taps on a row reach onItemClick.
                accountPopup.show(loginInputWidth, accounts, this);
                accountPopup.callback = new OwnerListener(this, 8);
                View linearLayout = findViewById(R.id.htsd_ll_phone_phone_input);
                accountPopup.popupWindow.showAsDropDown(linearLayout);
            }
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into accounts because that same list was given to the popup.
        LoginRep loginRep = accounts.get(position);
        phoneEdit.setText(loginRep.getPhone());
        accountPopup.popupWindow.dismiss();
    }
}

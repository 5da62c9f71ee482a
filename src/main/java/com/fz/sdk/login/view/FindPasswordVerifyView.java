/*
 * Runs the phone-verification step of password recovery inside any ViewHost. The send button asks
 * for an SMS code for the trimmed number. The next button posts the phone and code to the
 * find-password endpoint. When the reply carries both an account code and a token, that account
 * becomes current and a SetPasswordView is pushed for it. A reply missing either field ends the
 * flow with a toast, and in a LoginActivity it also switches to phone login. The problem link
 * opens a ProblemDialog, and the back arrow returns to the previous view.
 */
package com.fz.sdk.login.view;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.SdkHolder;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.ProblemDialog;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.common.http.ApiCallback;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

import org.json.JSONObject;

/**
 * Phone verification step of password recovery. When bindPhone is set, only that exact number may
 * request a code or continue; null or empty accepts any valid number.
 */
public class FindPasswordVerifyView extends BaseView {
    public ViewHost activity;
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button sendButton;
    public TextView problemLink;
    public String bindPhone;

    /**
     * Leaves bindPhone null, so any valid number is accepted.
     */
    public FindPasswordVerifyView(ViewHost viewHost) {
        super(viewHost, R.layout.htsd_find_password_phone_verify);
        this.activity = viewHost;
        initViews();
    }

    public void initViews() {
        ((ImageView) findViewById(R.id.htsd_iv_phone_verify_back)).setOnClickListener(this);
        this.problemLink = (TextView) findViewById(R.id.htsd_tv_phone_verify_problem);
        this.problemLink.setOnClickListener(this);
        // The problem link draws underlined and smoothed; setFlags replaces any other paint flags.
        this.problemLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.phoneEdit = (EditText) findViewById(R.id.htsd_et_phone_verify_phone);
        this.codeEdit = (EditText) findViewById(R.id.htsd_et_phone_verify_code);
        this.sendButton = (Button) findViewById(R.id.htsd_bt_phone_verify_send);
        this.sendButton.setOnClickListener(this);
        ((Button) findViewById(R.id.htsd_bt_phone_verify_next)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.htsd_iv_phone_verify_back) {
            this.activity.goBack();
        } else if (id == R.id.htsd_tv_phone_verify_problem) {
            // The dialog gets its host before show, because show reads the fragment manager from
            // it.
            ProblemDialog problemDialog = new ProblemDialog();
            problemDialog.activity = this.activity;
            problemDialog.show(problemDialog.activity.getFragmentManager(), ProblemDialog.TAG);
        } else if (id == R.id.htsd_bt_phone_verify_send) {
            String phone = this.phoneEdit.getText().toString().trim();
            if (!SdkUtils.isPhoneNumber(phone)) {
                UiUtils.showToast(this.activity, this.activity.getString(R.string.htsd_phone_tip));
            } else if (SdkUtils.isEmpty(this.bindPhone) || phone.equals(this.bindPhone)) {
                // sendPhoneCode receives the send button along with the updatePassword purpose.
                ApiClient.ApiClientHolder.INSTANCE.sendPhoneCode(this.activity, phone, "updatePassword", this.sendButton);
            } else {
                UiUtils.showToastRes(this.activity, R.string.htsd_not_same_with_bind_phone);
            }
        } else if (id == R.id.htsd_bt_phone_verify_next) {
            // Unlike the send branch, this branch does not call isPhoneNumber. It checks only the
            // bound-phone match and a non-empty code.
            String code = this.codeEdit.getText().toString().trim();
            String phone = this.phoneEdit.getText().toString().trim();
            if (SdkUtils.isEmpty(this.bindPhone) || this.bindPhone.equals(phone)) {
                if (code.length() == 0) {
                    UiUtils.showToast(this.activity, this.activity.getString(R.string.htsd_phone_code_input));
                    return;
                }
                ApiCallback callback = new ApiCallback() {
                    @Override
                    public void onData(String responseContent) {
                        LoginRep loginRep = SdkUtils.fromJson(LoginRep.class, responseContent);
                        // The reply counts only if it parses and has both a non-empty account code
                        // and a non-empty token. For example, a reply with a token but an empty
                        // account code takes this branch.
                        if (loginRep == null || loginRep.getAccountCode() == null || loginRep.getAccountCode().isEmpty() || loginRep.getToken() == null || loginRep.getToken().isEmpty()) {
                            Activity activity = FindPasswordVerifyView.this.activity;
                            // On the login screen the user is told to use phone login and the view
                            // is replaced by PhoneLoginView. Elsewhere only a toast is shown and
                            // the view stays.
                            if (activity instanceof LoginActivity) {
                                UiUtils.showToast(activity, activity.getString(R.string.htsd_just_phone_login));
                                PhoneLoginView phoneLoginView = new PhoneLoginView((LoginActivity) FindPasswordVerifyView.this.activity);
                                FindPasswordVerifyView.this.activity.replaceView(phoneLoginView);
                                return;
                            }
                            UiUtils.showToast(activity, activity.getString(R.string.htsd_no_need_change_password));
                            return;
                        }
                        // The account becomes current before SetPasswordView is built from its
                        // token, account code and openId.
                        AccountHelper.saveCurrentAccount(FindPasswordVerifyView.this.activity, loginRep);
                        SetPasswordView setPasswordView = new SetPasswordView(FindPasswordVerifyView.this.activity, loginRep.getToken(), loginRep.getAccountCode(), loginRep.getOpenId());
                        // This success path uses pushView, while the login-screen failure path
                        // above uses replaceView.
                        FindPasswordVerifyView.this.activity.pushView(setPasswordView);
                    }

                    @Override
                    public void onError(String msg, int code, int httpCode) {
                        // The base handling runs first, then the server message is shown as a
                        // toast.
                        super.onError(msg, code, httpCode);
                        UiUtils.showToast(FindPasswordVerifyView.this.activity, msg);
                    }
                };
                ApiClient apiClient = ApiClient.ApiClientHolder.INSTANCE;
                ViewHost viewHost = this.activity;
                // True for any non-empty bindPhone. It chooses the URL variant and whether a token
                // retry is attempted.
                boolean hasBindPhone = this.bindPhone != null && !this.bindPhone.isEmpty();
                RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.getInstance(viewHost);
                JSONObject jSONObject = null;
                try {
                    jSONObject = new JSONObject();
                    jSONObject.put("phone", phone);
                    jSONObject.put("smsCode", code);
                    // The body carries notRegister set to "1" only when SdkHolder.gameId is 1.
                    if (SdkHolder.gameId == 1) {
                        jSONObject.put("notRegister", "1");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                requestParamsBuilder.appendCommonParams(jSONObject);
                String body = jSONObject.toString();
                // A bound phone with a stored token posts to getFindPasswordUrl(true) with token retry. A
                // bound phone without a token, or an unbound one, falls through to a plain post to
                // getFindPasswordUrl(hasBindPhone).
                if (hasBindPhone) {
                    // The stored token defaults to an empty string, which counts as no token.
                    String token = (String) SharedPrefsHelper.getInstance(viewHost).get("dorratia_token", "");
                    if (!token.isEmpty()) {
                        // createParam builds the header map that carries the token.
                        HttpRequests.postWithTokenRetry(viewHost, SdkUtils.getFindPasswordUrl(true), apiClient.createParam("token", token), body, callback);
                        return;
                    }
                }
                // For example, a bound phone with no stored token posts to
                // getFindPasswordUrl(true) without a token header, while a null bindPhone posts to
                // getFindPasswordUrl(false).
                HttpRequests.postWithActivity(viewHost, SdkUtils.getFindPasswordUrl(hasBindPhone), body, callback);
                return;
            }
            // Reached when a bound phone exists and the typed number differs from it; nothing is
            // posted.
            UiUtils.showToastRes(this.activity, R.string.htsd_not_same_with_bind_phone);
        }
    }

    /**
     * An empty string acts like null here, since every check treats empty as unbound.
     */
    public FindPasswordVerifyView(ViewHost viewHost, String bindPhone) {
        super(viewHost, R.layout.htsd_find_password_phone_verify);
        this.activity = viewHost;
        this.bindPhone = bindPhone;
        initViews();
    }
}

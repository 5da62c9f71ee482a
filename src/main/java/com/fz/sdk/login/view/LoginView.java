/*
 * Runs the account-and-password login screen. The constructor loads the stored accounts that have
 * an account code, prefills the first one, and sets up the phone-login link and agreement checkbox
 * from the host's flags and the config. onClick validates input in a fixed order before posting
 * the login. It also opens the agreement pages, the help dialog, password recovery, and either the
 * phone flow or the one-key flow. The saved-account dropdown is created on first use and reports
 * picks through onItemClick, which indexes the same filtered list.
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
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.OwnerListener;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.PrivacyWebActivity;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.ProblemDialog;
import com.fz.sdk.login.process.AccountLoginProcess;
import com.fz.sdk.login.process.LoginResponseHandler;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.utils.AccountPopup;
import com.caltetro.sdk.utils.PasswordVisibility;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.BaseView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 账号登录界面
 */
public class LoginView extends BaseView implements AdapterView.OnItemClickListener {
    public LoginActivity activity;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public TextView phoneLoginText;
    public TextView forgotPasswordText;
    public View splitView;
    public TextView privateAgreeText;
    public TextView userAgreeText;
    public CheckBox protocolCheckBox;
    public TextView problemText;
    public ImageView passwordToggle;
    public AccountPopup accountPopup = null;
    /**
     * Holds only accounts with a real account code. The popup and onItemClick both index this
     * list, so its order must stay fixed once the popup is built.
     */
    public ArrayList<LoginRep> accountList;
    public ImageView backView;
    public ImageView pictureView;
    public boolean showBack;

    public LoginView(LoginActivity activity, boolean showBack) {
        super(activity, R.layout.htsd_login_main_view);
        this.showBack = showBack;
        this.activity = activity;
        ArrayList<LoginRep> logins = AccountHelper.getAccounts(activity);
        ArrayList<LoginRep> list = new ArrayList<>();
        // Phone-only entries, whose account code is null, empty or the text "null", are dropped
        // here.
        for(LoginRep l : logins){
            if(l.getAccountCode() != null && !l.getAccountCode().isEmpty() && !l.getAccountCode().equals("null")){
                list.add(l);
            }
        }
        accountList = list;
        pictureView = (ImageView) findViewById(R.id.htsd_iv_account_background);
        if(FzConfig.getOrientationImage(this.activity) != null){
            pictureView.setImageBitmap(FzConfig.getOrientationImage(this.activity));
        }

        usernameEdit = (EditText) findViewById(R.id.usernameEt);
        passwordEdit = (EditText) findViewById(R.id.passwordEt);
        ((Button) findViewById(R.id.loginBtn)).setOnClickListener(this);
        splitView = findViewById(R.id.htsd_v_account_spilt);
        phoneLoginText = (TextView) findViewById(R.id.htsd_tv_account_phone_login);
        phoneLoginText.setOnClickListener(this);
        phoneLoginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 判断
        if(!this.activity.phoneLoginEnabled){
            if(!this.activity.fastCreateEnabled){
                phoneLoginText.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
            }else {
                phoneLoginText.setText("一键注册");
            }

        }
        forgotPasswordText = (TextView) findViewById(R.id.htsd_tv_account_forgot_pwd);
        forgotPasswordText.setOnClickListener(this);
        forgotPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        findViewById(R.id.htsd_iv_account_down).setOnClickListener(this);
        passwordToggle = (ImageView) findViewById(R.id.htsd_iv_account_show);
        passwordToggle.setOnClickListener(this);
        protocolCheckBox = (CheckBox) findViewById(R.id.regCb);
        // selectionMode 0 pre-checks the agreement. Mode 1 pre-checks it only once the stored
        // protocol_first_login value is false, and the default is TRUE, so it starts unchecked.
        // Any other mode keeps the checkbox state from the layout.
        if (FzConfig.selectionMode == 0) {
            protocolCheckBox.setChecked(true);
        } else if (FzConfig.selectionMode == 1) {
            if (!(Boolean) SharedPrefsHelper.getInstance(this.activity).get("protocol_first_login", Boolean.TRUE)) {
                protocolCheckBox.setChecked(true);
            }
        }
        userAgreeText = (TextView) findViewById(R.id.userAgreeTv);
        privateAgreeText = (TextView) findViewById(R.id.privateAgreeTv);
        userAgreeText.setOnClickListener(this);
        privateAgreeText.setOnClickListener(this);
        userAgreeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        privateAgreeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        backView = (ImageView) findViewById(R.id.htsd_iv_account_back);
        backView.setVisibility(this.showBack ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(this);
        problemText = (TextView) findViewById(R.id.htsd_tv_account_problem);
        problemText.setOnClickListener(this);
        problemText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Prefills the first filtered account, trimming both fields; with no such account both
        // fields stay as laid out.
        if(this.accountList != null && this.accountList.size() != 0){
            usernameEdit.setText(this.accountList.get(0).getAccountCode().trim());
            passwordEdit.setText(this.accountList.get(0).getAccountPassword().trim());
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginBtn) {
            String user = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            // 账号须为6-20位且至少包含一个字母
            String userResult;
            // For example, "abc123" passes, "123456" fails for lacking a letter, and "ab1" fails
            // for having fewer than 6 characters. matches() needs the whole string to fit, and the
            // pattern does so whenever at least one ASCII letter appears anywhere.
            if (!SdkUtils.isEmpty(user) && user.length() >= 6 && user.length() <= 20
                    && Pattern.compile(".*[a-zA-Z]+.*").matcher(user).matches()) {
                userResult = "1";
            } else {
                userResult = activity.getString(R.string.htsd_account_reg_error);
            }
            // checkPassword, like userResult, yields "1" on success and a message otherwise. Both
            // results are computed up front, but only the first failure is reported.
            String passwordResult = SdkUtils.checkPassword(password,activity);
            // Checks run in order: username, then password, then agreement. A failing field gets
            // focus so the user lands on it.
            if (!Objects.equals(userResult, "1")) {
                usernameEdit.requestFocus();
                UiUtils.showToast(activity, userResult);
            } else if (!Objects.equals(passwordResult, "1")) {
                passwordEdit.requestFocus();
                UiUtils.showToast(activity, passwordResult);
            } else if(!protocolCheckBox.isChecked()) {
                UiUtils.showToastRes(this.activity, R.string.htsd_privacy_error);
            }else {
                AccountLoginProcess process = AccountLoginProcess.LoginProcessHolder.instance;
                // The wait dialog is raised before the parameters are built and the request is
                // sent.
                WaitDialogHelper.showWaitDialog(activity);
                RequestParamsBuilder paramsBuilder = RequestParamsBuilder.getInstance(activity);
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("accountCode", user);
                    params.put("accountPassword", password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Common parameters are merged into the same JSON object after the credentials,
                // and the whole object becomes the body of the account login POST.
                paramsBuilder.appendCommonParams(params);
                String body = params.toString();
                // LoginResponseHandler receives the password as typed, together with the shared
                // AccountLoginProcess instance.
                HttpRequests.postWithActivity(activity, SdkUtils.baseUrl + "/sdk/login/account", body,
                        new LoginResponseHandler(process, activity, password));
            }
        } else if (id == R.id.htsd_tv_account_phone_login) {
            // This mirrors the constructor: with phone login off and one-key on, the link means
            // one-key registration and still requires the agreement. In every other case it opens
            // phone login.
            if(!activity.phoneLoginEnabled && activity.fastCreateEnabled){
                if(!protocolCheckBox.isChecked()) {
                    UiUtils.showToastRes(this.activity, R.string.htsd_privacy_error);
                }else {
                    AccountLoginProcess.LoginProcessHolder.instance.fastLogin(activity);
                }
            }else { // 跳到手机登陆界面
                PhoneLoginView phoneLoginView = new PhoneLoginView(activity);
                this.activity.pushView(phoneLoginView);
            }

        } else if (id == R.id.htsd_iv_account_down) {
            // Later taps toggle the existing popup under the input row instead of rebuilding it.
            if(accountPopup != null){
                if(accountPopup.popupWindow.isShowing()){
                    accountPopup.popupWindow.dismiss();
                }else{
                    View fGroup = findViewById(R.id.htsd_ll_account_user_input);
                    accountPopup.popupWindow.showAsDropDown(fGroup);
                }
            }else{
                // The width is read from the input row at tap time, after layout, so the popup
                // matches it. This view is passed to show as the handler for item clicks.
                int width = findViewById(R.id.htsd_ll_account_user_input).getWidth();
                AccountPopup popup = new AccountPopup(this.activity);
                popup.show(width,accountList,this);
                accountPopup = popup;
                accountPopup.callback = new OwnerListener(this, 6);
                View fGroup = findViewById(R.id.htsd_ll_account_user_input);
                accountPopup.popupWindow.showAsDropDown(fGroup);
            }
        } else if(id == R.id.htsd_iv_account_show) {

            PasswordVisibility.toggle(passwordEdit,passwordToggle, R.drawable.ark_eye_open, R.drawable.ark_eye_close);

        } else if(id == R.id.userAgreeTv){
            PrivacyWebActivity.open(activity, 1);
        } else if(id == R.id.privateAgreeTv){
            PrivacyWebActivity.open(activity, 0);
        } else if(id == R.id.htsd_iv_account_back){
            // Back hands off to the activity's back handling; the button is visible only when
            // showBack was true.
            activity.onBackPressed();
        } else if(id == R.id.htsd_tv_account_problem){
            // The dialog is given the activity before show so it can act on this login screen.
            ProblemDialog problemDialog = new ProblemDialog();
            problemDialog.activity = activity;
            problemDialog.show(activity.getFragmentManager(), ProblemDialog.TAG);
        } else if(id == R.id.htsd_tv_account_forgot_pwd){
            FindPasswordVerifyView findVerifyView = new FindPasswordVerifyView(activity);
            activity.pushView(findVerifyView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes accountList, the same filtered list handed to the popup, so it picks
        // the account shown in that row. Both fields are then overwritten and the popup is
        // dismissed.
        LoginRep account = accountList.get(position);
        usernameEdit.setText(account.getAccountCode());
        passwordEdit.setText(account.getAccountPassword());
        accountPopup.popupWindow.dismiss();
    }
}

/*
 * Lets the user set a password for the account code the view was built with. The constructor
 * inflates the layout and routes each button to onClick, which goes back, opens the problem
 * dialog, shows or hides either field, or checks and submits. Submission trims both fields,
 * requires SdkUtils.checkPassword to return "1" and both entries to match, then posts accountCode
 * and password as JSON with the token header on the shared HTTP thread pool.
 * PasswordChangeCallback handles the reply and also gets openId and the typed password.
 */
package com.fz.sdk.login.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.PasswordChangeCallback;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.dialog.ProblemDialog;
import com.caltetro.sdk.http.HttpClient;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.PostTask;
import com.caltetro.sdk.utils.PasswordVisibility;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Screen for setting a password on accountCode. The request is authorized with the given token,
 * and openId is passed on to the result callback.
 */
public class SetPasswordView extends BaseView {
  public String accountCode;
  public String openId;
  public ViewHost activity;
  /**
   * Sent as the token request header, not in the JSON body.
   */
  public String token;
  public TextView problemText;
  public EditText passwordInput;
  public EditText confirmInput;
  public ImageView passwordToggle;
  public ImageView confirmToggle;

  public SetPasswordView(
      ViewHost activity,
      String token, String accountCode, String openId) {
    super(activity, R.layout.htsd_set_password);
    this.activity = activity;
    this.token = token;
    this.accountCode = accountCode;
    this.openId = openId;

    ImageView backButton = findViewById(R.id.htsd_iv_set_password_back);
    backButton.setOnClickListener(this);
    problemText = findViewById(R.id.htsd_tv_set_password_problem);
    problemText.setOnClickListener(this);
    // setFlags replaces the paint's whole flag set, so anti-aliasing is listed next to the
    // underline to keep the text smooth.
    problemText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    passwordInput = findViewById(R.id.htsd_et_set_password_password);
    confirmInput = findViewById(R.id.htsd_et_set_password_confirm);

    passwordToggle = findViewById(R.id.htsd_iv_set_password_show);
    passwordToggle.setOnClickListener(this);
    confirmToggle = findViewById(R.id.htsd_iv_set_password_confirm_show);
    confirmToggle.setOnClickListener(this);

    Button nextButton = findViewById(R.id.htsd_bt_set_password_next);
    nextButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.htsd_iv_set_password_back) {
      activity.goBack();
    } else if (v.getId() == R.id.htsd_tv_set_password_problem) {
      ProblemDialog dialog = new ProblemDialog();
      dialog.activity = activity;
      dialog.show(activity.getFragmentManager(), ProblemDialog.TAG);
    } else if (v.getId() == R.id.htsd_iv_set_password_show) {
      // Each eye icon toggles only its own field, so the two entries can be shown or hidden
      // independently.
      PasswordVisibility.toggle(passwordInput,
          passwordToggle, R.drawable.ark_eye_open, R.drawable.ark_eye_close);
    } else if (v.getId() == R.id.htsd_iv_set_password_confirm_show) {
      PasswordVisibility.toggle(confirmInput,
          confirmToggle, R.drawable.ark_eye_open, R.drawable.ark_eye_close);
    } else if (v.getId() == R.id.htsd_bt_set_password_next) {
      // Both values are trimmed, so leading or trailing spaces are neither checked nor sent.
      String password = passwordInput.getText().toString().trim();
      String confirm = confirmInput.getText().toString().trim();
      // Only the exact string "1" counts as a pass. Any other return shows the rule error, and
      // Objects.equals keeps a null return from throwing.
      if (!Objects.equals(SdkUtils.checkPassword(password, activity), "1")) {
        passwordInput.requestFocus();
        UiUtils.showToastRes(activity, R.string.htsd_password_reg_error);
        return;
      }
      // Checked after the rule, so a mismatch is reported only for a password that already passes
      // it. Focus still returns to the first field.
      if (!password.equals(confirm)) {
        passwordInput.requestFocus();
        UiUtils.showToastRes(activity, R.string.htsd_passwordconfim_reg_error);
        return;
      }
      ApiClient apiClient = ApiClient.ApiClientHolder.INSTANCE;
      RequestParamsBuilder paramsBuilder = RequestParamsBuilder.getInstance(activity);
      JSONObject params = null;
      try {
        params = new JSONObject();
        params.put("accountCode", accountCode);
        params.put("password", password);
      } catch (Exception e) {
        e.printStackTrace();
      }
      paramsBuilder.appendCommonParams(params);
      String postBody = params.toString();
      String url = SdkUtils.baseUrl + "/sdk/user/setPassword/";
      // The token travels only as a header built by createParam.
      HashMap<String, String> headers = apiClient.createParam("token", token);
      // The callback gets the client, openId, host and new password, and all handling of the reply
      // happens there.
      PasswordChangeCallback callback =
          new PasswordChangeCallback(apiClient, openId, activity, password);
      HttpRequest request = new HttpRequest(url);
      request.headers = headers;
      PostTask task = new PostTask(request, postBody, callback);
      // The POST runs on HttpClient's pool, so onClick returns at once and the screen stays as it
      // is until the callback acts.
      HttpClient.threadPool.execute(task);
    }
  }
}

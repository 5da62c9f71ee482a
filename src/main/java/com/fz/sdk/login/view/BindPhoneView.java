/*
 * Lets the user bind a phone number to the current account inside the float window. The send
 * button asks for an SMS code, and the confirm button submits the phone and code. Both buttons
 * accept only a trimmed number that passes isPhoneNumber, and confirm also needs a non-empty code.
 * requestBindPhone posts the pair with the stored token and the common parameters.
 * BindPhoneCallback handles the reply and can call requestBindPhone again after a token refresh.
 * The fromFloat flag tells that callback whether to show the set-password view or simply go back.
 */
package com.fz.sdk.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.login.FloatMangerActivity;
import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.caltetro.sdk.views.BaseView;

import java.util.HashMap;

import org.json.JSONObject;

public class BindPhoneView extends BaseView {
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button sendButton;
    public FloatMangerActivity activity;
    /**
     * Set only by the two-argument constructor; BindPhoneCallback reads it on success.
     */
    public boolean fromFloat = false;

    public BindPhoneView(FloatMangerActivity activity) {
        super(activity, R.layout.htsd_account_bindphone_view);
        this.activity = activity;
        initViews();
    }

    public BindPhoneView(FloatMangerActivity activity, boolean fromFloat) {
        super(activity, R.layout.htsd_account_bindphone_view);
        this.fromFloat = fromFloat;
        this.activity = activity;
        initViews();
    }

    /**
     * Both constructors run this after setting activity. It keeps sendButton, which the callbacks
     * later reset or count down.
     */
    public void initViews() {
        Button confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        ((ImageView) findViewById(R.id.htsd_iv_bind_phone_back)).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.htsd_et_bind_phone_phone);
        codeEdit = (EditText) findViewById(R.id.htsd_et_bind_phone_code);
        sendButton = (Button) findViewById(R.id.htsd_bt_bind_phone_send);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.htsd_bt_bind_phone_send) {
            String phone = phoneEdit.getText().toString().trim();
            if (!SdkUtils.isPhoneNumber(phone)) {
                UiUtils.showToastRes(this.activity, R.string.htsd_phone_tip);
                return;
            }
            // Only a trimmed number that passes isPhoneNumber is sent for a code.
            ApiClient.ApiClientHolder.INSTANCE.changePassword(this.activity, phone, "bindPhone", true, new GetPhoneCodeCallback(this));
        } else if (id == R.id.htsd_iv_bind_phone_back) {
            this.activity.onBackPressed();
        } else if (id == R.id.confirmBtn) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            if (!SdkUtils.isPhoneNumber(phone)) {
                UiUtils.showToastRes(this.activity, R.string.htsd_phone_tip);
            } else if (SdkUtils.isEmpty(code)) {
                UiUtils.showToastRes(this.activity, R.string.htsd_phone_code_input);
            } else {
                requestBindPhone(phone, code);
            }
        }
    }

    /**
     * Called on confirm, and again by RefreshTokenCallback with the same phone and code after a
     * token refresh. The token comes from shared preferences with an empty-string default, so a
     * missing token is sent as an empty header.
     */
    public final void requestBindPhone(String phone, String code) {
        WaitDialogHelper.showWaitDialog(this.activity);
        HashMap<String, String> headers = new HashMap<>();
        String token = (String) SharedPrefsHelper.getInstance(this.activity).get("dorratia_token", "");
        headers.put("token", token);
        RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.getInstance(this.activity);
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
            jSONObject.put("phone", phone);
            jSONObject.put("smsCode", code);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The common request parameters are merged into the same object before it is serialized.
        requestParamsBuilder.appendCommonParams(jSONObject);
        String body = jSONObject.toString();
        // The callback keeps the phone and code so the bind can be repeated after a token refresh.
        HttpRequests.postWithTokenRetry(this.activity, SdkUtils.baseUrl + "/sdk/user/bindPhone", headers, body, new BindPhoneCallback(this, phone, code));
    }
}

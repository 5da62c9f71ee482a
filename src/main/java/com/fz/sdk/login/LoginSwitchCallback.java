/*
 * Picks the first login screen from the login-switch response. With code 1 and a data field, it
 * sets the activity's three switch flags by searching the data text for substrings. It then calls
 * showLoginScreen when both phone and account login are on, or pushes the one screen that applies.
 * Every other outcome falls back to showLoginScreen: another code, no data, invalid JSON, or a
 * failed request.
 */
package com.fz.sdk.login;

import com.fz.sdk.login.view.LoginView;
import com.fz.sdk.login.view.PhoneLoginView;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSwitchCallback implements HttpCallback {

    public final LoginActivity activity;

    public LoginSwitchCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        String body = response.body;
        try {
            JSONObject jbBody = new JSONObject(body);
            // A missing code counts as success here, because the default is 1.
            int code = jbBody.optInt("code", 1);
            if (code == 1) {
                if (jbBody.has("data")) {
                    String data = jbBody.getString("data");
                    // The flags are plain substring matches on the data text. For example, data
                    // naming phone and fastCreate but not accountLogin pushes PhoneLoginView.
                    // fastCreateEnabled is stored but plays no part in the choice here.
                    activity.fastCreateEnabled = data.contains("fastCreate");
                    activity.accountLoginEnabled = data.contains("accountLogin");
                    activity.phoneLoginEnabled = data.contains("phone");
                    if (activity.phoneLoginEnabled && activity.accountLoginEnabled) {
                        activity.showLoginScreen();
                    } else if (activity.phoneLoginEnabled) {
                        activity.pushView(new PhoneLoginView(activity));
                    } else {
                        // This branch is reached whenever phone login is off, even if accountLogin
                        // is off too.
                        activity.pushView(new LoginView(activity, false));
                    }
                } else {
                    activity.showLoginScreen();
                }
            } else {
                activity.showLoginScreen();
            }
        } catch (JSONException e) {
            activity.showLoginScreen();
        }
    }

    @Override
    public void onFailure(HttpRequest request, Exception exception) {
        activity.showLoginScreen();
    }
}

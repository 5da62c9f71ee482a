/*
 * Hosts the account-management screens as a stack of views, showing only the top one in a
 * full-size container. initView picks the first view from the intent's target extra: change
 * password, bind phone, logout tip, or the general manager view for anything else. The first two
 * can instead show a toast and close when the first saved account makes the action unneeded.
 * pushView adds a view on top, replaceView clears the stack first, and back pops one view and
 * closes the activity once the stack is empty.
 */
package com.fz.sdk.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fz.sdk.R;
import com.fz.sdk.SdkApplication;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;
import com.fz.sdk.login.view.BindPhoneView;
import com.fz.sdk.login.view.FindPasswordVerifyView;
import com.fz.sdk.login.view.FloatManagerView;
import com.fz.sdk.login.view.RemoveAccountTipView;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

import java.util.Stack;

public class FloatMangerActivity extends ViewHost implements View.OnClickListener {
    public LinearLayout container;
    /**
     * Every view pushed here fills the container.
     */
    public LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * The top of the stack is the view on screen. Popping the last one finishes the activity.
     */
    public Stack<BaseView> backStack = new Stack<BaseView>();

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.htsd_floatmanger_activity;
    }

    @Override
    public void initView() {
        container = findViewById(R.id.htsd_login_interface);

        // A missing target, or any value not matched below, falls through to FloatManagerView.
        String target = getIntent().getStringExtra("target");
        if (target != null && target.equals("changePassword")) {
            LoginRep loginRep = AccountHelper.getFirstAccount(SdkApplication.getApplication());
            // A phone with no account code means there is no password to change, so the activity
            // closes before any view is pushed. For both fields, the literal text "null" counts as
            // absent.
            if (loginRep != null && loginRep.getPhone() != null && !loginRep.getPhone().isEmpty() && !loginRep.getPhone().equals("null")
                    && (loginRep.getAccountCode() == null || loginRep.getAccountCode().isEmpty() || loginRep.getAccountCode().equals("null"))) {
                UiUtils.showToastRes(this, R.string.htsd_no_need_change_password);
                finish();
                return;
            }
            // With a phone, the change goes through phone verification. Otherwise, or with no
            // saved account, BindPhoneView opens with its flag set.
            if (loginRep != null && loginRep.getPhone() != null && !loginRep.getPhone().isEmpty() && !loginRep.getPhone().equals("null")) {
                pushView(new FindPasswordVerifyView(this, loginRep.getPhone()));
            } else {
                pushView(new BindPhoneView(this, true));
            }

        } else if (target != null && target.equals("bindphone")) {
            LoginRep rep = AccountHelper.getFirstAccount(SdkApplication.getApplication());
            // A phone that is non-empty and not the text "null" counts as already bound, so the
            // activity shows a toast and closes.
            if (rep != null && rep.getPhone() != null && !rep.getPhone().isEmpty()&& !rep.getPhone().equals("null")) {
                UiUtils.showToastRes(this,R.string.htsd_already_bind_phone);
                this.finish();
                return;
            }
            pushView(new BindPhoneView(this));
        } else if (target != null && target.equals("logout")) {
            pushView(new RemoveAccountTipView(this));
        } else {
            pushView(new FloatManagerView(this));
        }
    }

    @Override
    public void replaceView(BaseView baseView) {
        // replaceView and onBackPressed lock on the activity, but pushView does not.
        synchronized (this) {
            if (backStack.size() > 0) {
                backStack.clear();
            }
            backStack.push(baseView);
            container.removeAllViews();
            container.addView(baseView, params);
        }
    }

    @Override
    public void pushView(BaseView baseView) {
        backStack.push(baseView);
        container.removeAllViews();
        container.addView(baseView, params);
    }

    @Override
    public void onClick(View view) {

    }

    public void onBackPressed() {
        synchronized (this) {
            if (backStack.size() <= 0) {
                return;
            } else {
                if (backStack.size() > 0) {
                    // Even the last view is popped, so pressing back on a single view empties the
                    // stack and the else branch finishes the activity.
                    backStack.pop();
                }
                if (backStack.size() > 0) {
                    container.removeAllViews();
                    container.addView(backStack.peek(), params);
                } else {
                    this.finish();
                }
            }
        }
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window finishes the activity, whatever is on the back stack.
        setFinishOnTouchOutside(true);
    }

    public void onPause() {
        super.onPause();
    }
}

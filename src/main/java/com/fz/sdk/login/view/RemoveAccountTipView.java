/*
 * Warning step shown before account removal in the floating manager activity. The back button
 * leaves through onBackPressed, and the next button replaces this step with RemoveAccountView.
 */
package com.fz.sdk.login.view;

import android.view.View;
import android.widget.Button;

import com.fz.sdk.R;
import com.fz.sdk.login.FloatMangerActivity;
import com.caltetro.sdk.views.BaseView;

public class RemoveAccountTipView extends BaseView {

    public FloatMangerActivity activity;
    public Button backButton;
    public Button nextButton;

    public RemoveAccountTipView(FloatMangerActivity activity) {
        super(activity, R.layout.htsd_remove_account_tip_view);
        this.activity = activity;
        backButton = (Button) findViewById(R.id.htsd_bt_cancellation_back);
        nextButton = (Button) findViewById(R.id.htsd_bt_cancellation_next);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.htsd_bt_cancellation_back) {
            activity.onBackPressed();
            return;
        }

        if (v.getId() == R.id.htsd_bt_cancellation_next) {
            // The top back-stack entry, if any, is removed before the push, so the removal view
            // takes that entry's place instead of stacking above it.
            if (activity.backStack.size() > 0) {
                activity.backStack.pop();
            }
            RemoveAccountView accountView = new RemoveAccountView(activity);
            activity.pushView(accountView);
            return;
        }
    }

}

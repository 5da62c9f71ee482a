/*
 * Shows a help dialog with a back button and three text links: privacy agreement, user agreement
 * and customer service. onClick dispatches on the view id. The agreement links open
 * PrivacyWebActivity with 0 and 1. Customer service opens it with 2 when FzConfig.webCustomer is
 * non-empty, and otherwise shows CustomerServiceDialog. The activity field must be set before a
 * link is tapped, since every branch except back uses it.
 */
package com.fz.sdk.login.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.views.PrivacyWebActivity;
import com.fz.sdk.dialog.BaseDialog;
import com.caltetro.sdk.views.ViewHost;

/**
 * 遇到的问题
 */
public class ProblemDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = ProblemDialog.class.getSimpleName();

    /**
     * activity is supplied by the caller. It is passed to PrivacyWebActivity.open and provides the
     * fragment manager for the nested dialog.
     */
    public ViewHost activity;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.htsd_has_problem, container);
        ImageView backView = rootView.findViewById(R.id.htsd_iv_problem_back);
        backView.setOnClickListener(this);
        TextView privacyAgreementView = rootView.findViewById(R.id.htsd_tv_problem_privacy_agreement);
        privacyAgreementView.setOnClickListener(this);
        TextView userAgreementView = rootView.findViewById(R.id.htsd_tv_problem_user_agreement);
        userAgreementView.setOnClickListener(this);
        TextView customerService = rootView.findViewById(R.id.htsd_tv_problem_customer_service);
        customerService.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.htsd_iv_problem_back) {
            dismiss();

        } else if (id == R.id.htsd_tv_problem_privacy_agreement) {
            PrivacyWebActivity.open(activity, 0);

        } else if (id == R.id.htsd_tv_problem_user_agreement) {
            PrivacyWebActivity.open(activity, 1);

        } else if (id == R.id.htsd_tv_problem_customer_service) {
            String webCustomer = FzConfig.webCustomer;
            // Both null and "" count as unset, so an empty config value falls back to the QR code
            // dialog.
            if (webCustomer == null || webCustomer.isEmpty()) {
                CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog();
                // This dialog is not dismissed, so it stays underneath the new one.
                customerServiceDialog.show(activity.getFragmentManager(), CustomerServiceDialog.TAG);

            } else {
                PrivacyWebActivity.open(activity, 2);
            }
        }
    }
}

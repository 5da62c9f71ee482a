/*
 * Routes many unrelated button taps through one View.OnClickListener. The constructor stores a
 * target object and an integer kind, and onClick casts the target to the type that kind expects
 * before acting on it. Kind 0 builds the privacy confirmation dialog and wires its agree button to
 * a new kind 1 handler that dismisses that same dialog, so one instance creates the next. Other
 * kinds dismiss a TipDialog, open a date picker limited to the last seven days, show toasts or
 * finish an activity. Every caller must pair kind and target correctly, because a mismatch fails
 * with a ClassCastException when the button is tapped.
 */
package com.fz.sdk.common.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.common.utils.DeviceUtils;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.dialog.TipDialog;
import com.fz.sdk.fanli.FanLiActivity;
import com.fz.sdk.fanli.FanLiDateSetListener;
import com.fz.sdk.fanli.InfoLoadCallback;
import com.fz.sdk.fanli.RebateTaskAdapter;
import com.fz.sdk.login.view.GiftListView;
import com.fz.sdk.pay.CreateOrderCallback;
import com.fz.sdk.pay.PayCheckCallback;

import java.util.Calendar;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 6 have their own cases, and any other value falls
     * through to the CreateOrderCallback branch.
     */
    public final int kind;
    /**
     * Cast on every tap to the type the kind requires: Activity for 0, Dialog for 1, TipDialog for
     * 2, InfoLoadCallback for 3, RebateTaskAdapter for 4, GiftListView for 5, PayCheckCallback for
     * 6 and CreateOrderCallback otherwise.
     */
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {

                Activity activity = (Activity) this.target;
                View privateDialog = LayoutInflater.from(activity).inflate(R.layout.htsd_privacy_confirm_dialog, null);
                LinearLayout privateDialogLayout = privateDialog.findViewById(R.id.htsd_privacy_confirm_dialog);
                TextView tvContent = privateDialog.findViewById(R.id.htsd_tv_content);
                Button btExit = privateDialog.findViewById(R.id.htsd_bt_exit);
                Button btAgree = privateDialog.findViewById(R.id.htsd_bt_agree);
                Dialog dialog = new Dialog(activity, R.style.ark_dialog);
                dialog.setContentView(privateDialogLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // Not cancelable, so back presses and outside taps do nothing, and only the two
                // buttons close the dialog or leave it.
                dialog.setCancelable(false);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(activity.getString(R.string.htsd_privacy_confirm_tip));
                UserAgreementSpan userAgreementClickableSpan = new UserAgreementSpan(activity);
                PrivacyPolicySpan privacyPolicyClickableSpan = new PrivacyPolicySpan(activity);
                // Offsets 2 to 8 and 9 to 15 index into the htsd_privacy_confirm_tip string. They
                // have to be moved whenever that resource text changes, or the links land on the
                // wrong characters.
                spannableStringBuilder.setSpan(userAgreementClickableSpan, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(privacyPolicyClickableSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan userAgreementForegroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.htsd_blue));
                ForegroundColorSpan privacyPolicyForegroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.htsd_blue));
                spannableStringBuilder.setSpan(userAgreementForegroundColorSpan, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(privacyPolicyForegroundColorSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without LinkMovementMethod the TextView never routes taps to the clickable
                // spans, so the two links would be coloured but inert.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                // Applies the shared MODE_BOTTOM instance over the whole text, so every line is
                // padded toward the fixed line height.
                spannableStringBuilder.setSpan(FixedLineHeightSpan.MODE_BOTTOM, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableStringBuilder);
                btExit.setOnClickListener(ExitAppClickListener.EXIT_WITHOUT_CONFIRM);
                // Kind 1 with this dialog as target, so agreeing only dismisses this confirmation
                // and leaves whatever was shown beneath it.
                btAgree.setOnClickListener(new ClickHandler(dialog, 1));

                dialog.show();
                break;
            }
            case 1:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                break;
            case 2:
                TipDialog tipDialog = (TipDialog) this.target;
                tipDialog.dismiss();
                // The TipDialog is dismissed first, and then its optional confirm listener
                // receives the same view. A null listener makes this a plain dismiss.
                if (tipDialog.confirmListener != null) {
                    tipDialog.confirmListener.onClick(view);
                }
                break;
            case 3: {
                InfoLoadCallback infoLoadCallback = (InfoLoadCallback) this.target;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The picker opens on today's date. The listener is given this same Calendar
                // object, which the lines below then change to the earliest allowed day at
                // midnight.
                DatePickerDialog dpd = new DatePickerDialog(infoLoadCallback.activity, new FanLiDateSetListener(infoLoadCallback.activity, calendar), year, month, day);
                // Pushes today to 23:59:59.999 so that the whole current day can be picked. For
                // example, on 10 June the maximum becomes 10 June 23:59:59.999.
                calendar.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().getMaximum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, Calendar.getInstance().getMaximum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, Calendar.getInstance().getMaximum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, Calendar.getInstance().getMaximum(Calendar.MILLISECOND));
                dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                // Going six days back and setting 00:00:00.000 gives the lower bound, so in the
                // example above the range is 4 to 10 June, seven days in total.
                calendar.add(Calendar.DATE, -6);
                calendar.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().getMinimum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, Calendar.getInstance().getMinimum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, Calendar.getInstance().getMinimum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, Calendar.getInstance().getMinimum(Calendar.MILLISECOND));
                dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dpd.show();
                break;
            }
            case 4:
                // Only shows a fixed toast telling the user to contact customer service. No state
                // changes.
                UiUtils.showToast(((RebateTaskAdapter) this.target).context, "请联系客服咨询");
                break;
            case 5:
                ((GiftListView) this.target).activity.finish();
                break;
            case 6:
                ((PayCheckCallback) this.target).activity.finish();
                break;
            default:
                CreateOrderCallback createOrderCallback = (CreateOrderCallback) this.target;
                // Resets the static DeviceUtils.antiFakeState to 0, then tells the user to tap the
                // item again to start the payment and closes the activity.
                DeviceUtils.antiFakeState = 0;
                UiUtils.showToast(createOrderCallback.activity, "请重新点击商品发起手机应用支付");
                createOrderCallback.activity.finish();
                break;
        }
    }
}

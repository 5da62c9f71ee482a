/*
 * Handles the server reply that lists the available payment methods, and either builds the pay
 * screen or ends the payment as failed. On a reply with resultCode 1 and a non-zero count, it
 * stores the parsed result in the shared static PayActivity.payTypeDao and inflates the pay
 * layout. It then wires the close button, pay button and both method rows back to the activity as
 * click listener, and preselects a method in activity.payType. A zero count, a bad or unparsable
 * reply, or a transport failure instead reports failure through PayActivity.payCallback when it is
 * set, and finishes the activity.
 */
package com.fz.sdk.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.views.WaitDialogHelper;
import com.fz.sdk.pay.dao.PayTypeDao;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

/**
 * 获取支付类型回调
 */
public class PayTypeCallback implements HttpCallback {

    public final PayActivity activity;

    public PayTypeCallback(PayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        WaitDialogHelper.dismissWaitDialog();
        // fromJson may return null. The check below treats null like any other bad response.
        PayTypeDao resultDao = SdkUtils.fromJson(PayTypeDao.class, httpResponse.body.toString());
        if (resultDao != null && resultDao.resultCode == 1) {
            WaitDialogHelper.dismissWaitDialog();
            // A successful reply that lists no methods still counts as a payment failure, because
            // the user would have nothing to pay with.
            if (resultDao.count == 0) {
                if (PayActivity.payCallback != null) {
                    PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_fail));
                }
                activity.finish();
                return;
            }
            SdkUtils.log("PayActivity_get pay type switch success");
            PayActivity.payTypeDao = resultDao;
            // The layout must be inflated before the findViewById lookups below, which resolve
            // views inside it. The amount shown is payOrder.amount divided by 100.0, so 600
            // displays as "¥ 6.0".
            activity.setContentView(R.layout.htsd_pay_activity);
            // 关闭事件
            ((ImageView) activity.findViewById(R.id.deleteIv)).setOnClickListener(activity);
            // 商品名称
            ((TextView) activity.findViewById(R.id.productNameTv)).setText(PayActivity.payOrder.productName);
            // 商品金额
            ((TextView) activity.findViewById(R.id.productAmountTv)).setText("¥ " + (PayActivity.payOrder.amount / 100.0));
            // 支付宝支付
            activity.alipayLayout = activity.findViewById(R.id.alipayPlayCl);
            // 微信支付
            activity.weixinLayout = activity.findViewById(R.id.weiXinPalCl);
            activity.alipayCheckBox = activity.findViewById(R.id.alipayCb);
            activity.weixinCheckBox = activity.findViewById(R.id.wxpayCb);
            // 支付按钮
            ((Button) activity.findViewById(R.id.payButton)).setOnClickListener(activity);
            // WeChat is checked only when Alipay is absent, and the Alipay block runs afterwards.
            // With both methods, payType ends as "alipay"; with only WeChat it is "wxpay"; with
            // neither it is left unchanged.
            if (PayActivity.payTypeDao.hasWxPay) {
                activity.weixinLayout.setVisibility(View.VISIBLE);
                // 判断支付宝是否可用
                if (!PayActivity.payTypeDao.hasAliPay) {
                    activity.weixinCheckBox.setChecked(true);
                    activity.payType = "wxpay";
                }
            }
            if (PayActivity.payTypeDao.hasAliPay) {
                activity.alipayLayout.setVisibility(View.VISIBLE);
                activity.alipayCheckBox.setChecked(true);
                activity.payType = "alipay";
            }
            // Both rows get the listener even when a row stays hidden.
            activity.weixinLayout.setOnClickListener(activity);
            activity.alipayLayout.setOnClickListener(activity);
            return;
        }
        // Reached when the body did not parse or resultCode is not 1.
        WaitDialogHelper.dismissWaitDialog();
        activity.logPayEvent("Get Pay Type Failed");
        if (PayActivity.payCallback != null) {
            PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_fail));
        }
        activity.finish();
    }

    @Override
    public void onFailure(HttpRequest httpRequest, Exception e) {
        WaitDialogHelper.dismissWaitDialog();
        SdkUtils.log("PayActivity_get pay type switch error");
        activity.logPayEvent("Get Pay Type Failed");
        if (PayActivity.payCallback != null) {
            PayActivity.payCallback.onFail(activity.getString(R.string.htsd_pay_fail));
        }
        activity.finish();
    }
}

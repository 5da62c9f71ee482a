/*
 * Builds the floating-ball account panel for the first stored account and sends each tapped entry
 * to one of several places: a sub-view pushed on the host activity, a web page, a dialog or a
 * logout. The constructor binds every clickable entry to this view. It then hides the entries that
 * the server switch string leaves out, and finally fills in the account label. onClick dispatches
 * on the tapped view id, and most branches read the same loginRep. In that object an account code
 * or phone counts as absent when it is null, empty or the literal text "null".
 */
package com.fz.sdk.login.view;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.SdkHolder;
import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.dao.AllSwitchReq;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.PrivacyWebActivity;
import com.fz.sdk.fanli.FanLiActivity;
import com.fz.sdk.login.FloatMangerActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.dialog.CustomerServiceDialog;
import com.fz.sdk.login.floatview.FloatWindowManager;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.views.BaseView;

public class FloatManagerView extends BaseView {
    public final FloatMangerActivity activity;
    /**
     * First stored account, read once in the constructor and possibly null. When it is null, the
     * real-name tap does nothing, and the change-password and bind-phone branches treat the user
     * as having no phone.
     */
    public LoginRep loginRep;
    public TextView accountText;
    public TextView changePasswordText;
    public TextView giftText;
    public TextView bindPhoneText;
    public TextView serviceText;
    public TextView rewardText;
    public TextView userAgreementText;
    public TextView privacyText;
    public TextView changeAccountText;
    public TextView unsubscribeText;
    public ImageView floatPicView;


    public FloatManagerView(FloatMangerActivity ctx) {
        super(ctx, R.layout.htsd_floatmanger_view);
        activity = ctx;
        loginRep = AccountHelper.getFirstAccount(ctx);
        floatPicView = (ImageView) findViewById(R.id.htsd_iv_float_pic);
        // The orientation image is applied only when one exists; otherwise the layout's own
        // picture stays.
        if(FzConfig.getOrientationImage(ctx) != null){
            floatPicView.setImageBitmap(FzConfig.getOrientationImage(ctx));
        }
        findViewById(R.id.htsd_iv_float_close).setOnClickListener(this);
        findViewById(R.id.htsd_tv_float_realname).setOnClickListener(this);
        accountText = (TextView) findViewById(R.id.htsd_tv_float_account);
        changePasswordText = (TextView) findViewById(R.id.htsd_tv_float_change_password);
        changePasswordText.setOnClickListener(this);
        giftText = (TextView) findViewById(R.id.htsd_tv_float_gift);
        giftText.setOnClickListener(this);
        bindPhoneText = (TextView) findViewById(R.id.htsd_tv_float_bind_phone);
        bindPhoneText.setOnClickListener(this);
        serviceText = (TextView) findViewById(R.id.htsd_tv_float_service);
        serviceText.setOnClickListener(this);
        rewardText = (TextView) findViewById(R.id.htsd_tv_float_reward);
        rewardText.setOnClickListener(this);
        userAgreementText = (TextView) findViewById(R.id.htsd_tv_float_user_agreement);
        userAgreementText.setOnClickListener(this);
        // The anti-alias flag is passed together with the underline flag because setFlags replaces
        // every paint flag instead of adding to them.
        userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        privacyText = (TextView) findViewById(R.id.htsd_tv_float_privacy);
        privacyText.setOnClickListener(this);
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        changeAccountText = (TextView) findViewById(R.id.htsd_tv_float_change_account);
        changeAccountText.setOnClickListener(this);
        changeAccountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        unsubscribeText = (TextView) findViewById(R.id.htsd_tv_float_unsubscribe);
        unsubscribeText.setOnClickListener(this);
        unsubscribeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 可配置功能按钮
        AllSwitchReq all = FzConfig.allSwitch;
        // 所有悬浮球按钮控制
        if(all != null && all.getSuspensionSwitchs() != null){
            // Each check is a plain substring test on this string. For example,
            // "customerService,bindPhone" keeps the service and bind-phone entries and hides the
            // other five configurable entries. Gift and rebate are hidden too, because their keys
            // are absent.
            String suspensionSwitchs =  all.getSuspensionSwitchs();
            // 客服
            if(!suspensionSwitchs.contains("customerService")){
                serviceText.setVisibility(View.GONE);
            }
            // 隐私协议
            if(!suspensionSwitchs.contains("privacyProtocol")){
                privacyText.setVisibility(View.GONE);
            }
            // 用户协议
            if(!suspensionSwitchs.contains("userProtocol")){
                userAgreementText.setVisibility(View.GONE);
            }
            // 注销账号
            if(!suspensionSwitchs.contains("destroyAccount")){
                unsubscribeText.setVisibility(View.GONE);
            }
            // 切换账号
            if(!suspensionSwitchs.contains("switchingAccount")){
                changeAccountText.setVisibility(View.GONE);
            }
            // 修改密码
            if(!suspensionSwitchs.contains("changePassword")){
                changePasswordText.setVisibility(View.GONE);
            }
            // 绑定手机号
            if(!suspensionSwitchs.contains("bindPhone")){
                bindPhoneText.setVisibility(View.GONE);
            }
            // 礼包
            if(!suspensionSwitchs.contains("giftCenter") || !FzConfig.fzDebugMode){
                giftText.setVisibility(View.GONE);
            }
            // 返利
            if(!suspensionSwitchs.contains("rebateApply") || !FzConfig.fzDebugMode){
                rewardText.setVisibility(View.GONE);
            }
        }

        // The account code is preferred, so an account code stored as the text "null" falls back
        // to showing the phone instead.
        if(loginRep != null){
            accountText.setText(loginRep.getAccountCode() == null || loginRep.getAccountCode().isEmpty() || loginRep.getAccountCode().equals("null") ? loginRep.getPhone() : loginRep.getAccountCode());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.htsd_iv_float_close) {
            activity.finish();
        } else if (id == R.id.htsd_tv_float_realname && loginRep != null) {
            activity.pushView(new RealNameView(activity, loginRep));
        } else if (id == R.id.htsd_tv_float_change_password) { // 修改密码按钮点击

            // 判断是否有手机号
            if(loginRep != null && (loginRep.getPhone() != null && !loginRep.getPhone().isEmpty() && !loginRep.getPhone().equals("null") ) &&
                    ( loginRep.getAccountCode() == null || loginRep.getAccountCode().isEmpty() || loginRep.getAccountCode().equals("null"))){
                UiUtils.showToastRes(activity, R.string.htsd_no_need_change_password);
                return;
            }

            // This branch is reached with a phone only when an account code also exists, so the
            // password reset goes through phone verification. Without a phone the user is first
            // sent to bind one, using BindPhoneView's two-argument constructor.
            if(loginRep != null && loginRep.getPhone() != null && !loginRep.getPhone().isEmpty() && !loginRep.getPhone().equals("null")) { // 绑定了手机号
                FindPasswordVerifyView findVerifyView = new FindPasswordVerifyView(activity, loginRep.getPhone());
                activity.pushView(findVerifyView);
            }else {
                BindPhoneView bindPhoneView = new BindPhoneView(activity, true);
                activity.pushView(bindPhoneView);
            }
        } else if (id == R.id.htsd_tv_float_gift) {
            GiftListView giftListView = new GiftListView(activity);
            activity.pushView(giftListView);

        } else if (id == R.id.htsd_tv_float_bind_phone) { // 判断是否有账号
            // A phone counts as bound only when it is non-null, non-empty and not the text "null";
            // otherwise the bind view is opened.
            if(loginRep != null && loginRep.getPhone() != null && !loginRep.getPhone().isEmpty() && !loginRep.getPhone().equals("null") ) {
                UiUtils.showToastRes(activity, R.string.htsd_already_bind_phone);
            }else {
                BindPhoneView bindPhoneView = new BindPhoneView(activity);
                activity.pushView(bindPhoneView);
            }
        } else if (id == R.id.htsd_tv_float_service) { // 客服功能
            // A non-empty webCustomer value opens the web page in mode 2; otherwise the customer
            // service dialog is shown on the activity's fragment manager.
            if(FzConfig.webCustomer != null && !FzConfig.webCustomer.isEmpty()){ // 调用浏览器
                PrivacyWebActivity.open(activity, 2);
            }else { // 调用接口显示
                CustomerServiceDialog dialog = new CustomerServiceDialog();
                dialog.show(activity.getFragmentManager(), CustomerServiceDialog.TAG);
            }
        } else if (id == R.id.htsd_tv_float_user_agreement) {
            PrivacyWebActivity.open(activity, 1);
        } else if (id == R.id.htsd_tv_float_change_account) {
            // Both flags are written before the cache is cleared and before the listener's logout
            // runs, so anything logout triggers already sees them. defaultEnabled is turned off
            // only for accounts that have an account code.
            FzConfig.loaded = true;
            if (loginRep != null && loginRep.getAccountCode() != null && !loginRep.getAccountCode().isEmpty() && !loginRep.getAccountCode().equals("null")) {
                FzConfig.defaultEnabled = false;
            }
            AccountHelper.clearLoginCache(activity);
            // The floating window is detached before the logout callback, and the panel activity
            // is finished last.
            FloatWindowManager.getInstance().detach();
            SdkHolder.listener.logout();
            activity.finish();

        } else if (id == R.id.htsd_tv_float_unsubscribe) {
            RemoveAccountTipView view = new RemoveAccountTipView(activity);
            activity.pushView(view);
        } else if (id == R.id.htsd_tv_float_privacy) {
            PrivacyWebActivity.open(activity, 0);
        } else if (id == R.id.htsd_tv_float_reward) {
            // Rebate starts a separate activity instead of pushing a view onto this host.
            activity.startActivity(new Intent(activity, FanLiActivity.class));
        }
    }
}

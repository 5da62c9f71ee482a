/*
 * Shows one claimed gift's name, content and code, and lets the user go back, close the host, or
 * copy the code to the clipboard.
 */
package com.fz.sdk.login.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fz.sdk.R;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.dao.GiftRep;
import com.caltetro.sdk.utils.ClipboardCopyTask;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

public class GiftCollectView extends BaseView {
    public GiftRep gift;
    public ViewHost activity;
    public TextView giftNameText;
    public TextView giftContentText;
    public TextView giftCodeText;

    /**
     * The three text fields are filled once from the gift passed here, so later changes to that
     * object do not update them.
     */
    public GiftCollectView(ViewHost ctx, GiftRep gift) {
        super(ctx, R.layout.htsd_gift_collect);
        activity = ctx;
        this.gift = gift;
        findViewById(R.id.htsd_iv_gift_collect_back).setOnClickListener(this);
        findViewById(R.id.htsd_iv_gift_collect_close).setOnClickListener(this);
        ImageView pic = (ImageView) findViewById(R.id.htsd_iv_gift_collect_pic);
        giftNameText = (TextView) findViewById(R.id.htsd_iv_gift_collect_gift_name);
        giftContentText = (TextView) findViewById(R.id.htsd_iv_gift_collect_gift_content);
        giftCodeText = (TextView) findViewById(R.id.htsd_iv_gift_collect_code);
        Button btn = (Button) findViewById(R.id.htsd_iv_gift_collect_copy);
        btn.setOnClickListener(this);
        giftNameText.setText(gift.getName());
        // The content line is prefixed with a fixed label, while the code is shown bare so it
        // matches what the copy button puts on the clipboard.
        giftContentText.setText("礼包内容：" + gift.getContent());
        giftCodeText.setText(gift.getCode());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.htsd_iv_gift_collect_back) {
            activity.goBack();
        } else if (id == R.id.htsd_iv_gift_collect_close) {
            activity.finish();
        } else if(id == R.id.htsd_iv_gift_collect_copy){
            // 在主线程中把礼包码复制到剪贴板
            Activity host = activity;
            String code = gift.getCode();
            host.runOnUiThread(new ClipboardCopyTask(host, code));
            // The success toast is shown every time, even when the gift code is null or empty.
            UiUtils.showToast(activity,"复制成功！");
        }
    }
}

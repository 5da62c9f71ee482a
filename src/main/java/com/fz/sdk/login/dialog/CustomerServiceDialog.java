/*
 * Shows the customer-service QR code from FzConfig.qrcodeImage in a dialog, with a back button
 * that dismisses it. The class is registered for clicks on both the image and the back view, but
 * onClick acts only on the back view's id.
 */
package com.fz.sdk.login.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.dialog.BaseDialog;

/**
 * 客服二维码
 */
public class CustomerServiceDialog extends BaseDialog implements View.OnClickListener {
    /**
     * ProblemDialog passes TAG as the fragment tag when it shows this dialog.
     */
    public static final String TAG = CustomerServiceDialog.class.getSimpleName();

    public ImageView qrcodeView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.htsd_customer_service, container);
        qrcodeView = rootView.findViewById(R.id.htsd_iv_customer_service_qrcode);
        qrcodeView.setOnClickListener(this);

        // When qrcodeImage is null, the image view keeps whatever its layout defines.
        Bitmap bitmap = FzConfig.qrcodeImage;
        if (bitmap != null) {
            qrcodeView.setImageBitmap(bitmap);
        }

        ImageView backView = rootView.findViewById(R.id.htsd_iv_customer_service_back);
        backView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.htsd_iv_customer_service_back) {
            dismiss();
        }
    }
}

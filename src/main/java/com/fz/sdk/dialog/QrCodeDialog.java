package com.fz.sdk.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fz.sdk.PayListener;
import com.fz.sdk.R;
import com.fz.sdk.SdkCallback;
import com.fz.sdk.pay.PayActivity;
import com.fz.sdk.pay.utils.PayUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class QrCodeDialog extends BaseDialog {

    public static final int CLOSE_ACTION = 0;
    /**
     * Run by the other-payment button before the dialog is dismissed.
     */
    public View.OnClickListener otherPayListener = null;
    /**
     * Receives onOrderCreated on success or onError on dismissal. It is set to null after success
     * so it is notified only once.
     */
    public SdkCallback payResultListener = null;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 二维码地址
     */
    public String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys become empty strings; with no arguments at all, both fields stay null.
            this.productName = arguments.getString("productName", "");
            this.url = arguments.getString("url", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View anchor = inflater.inflate(R.layout.htsd_dialog_qrcode, container);
        TextView title = anchor.findViewById(R.id.dialog_qrcode_title);
        ImageView close = anchor.findViewById(R.id.dialog_qrcode_close);
        TextView pay = anchor.findViewById(R.id.dialog_qrcode_other);
        ImageView qrCodeImg = anchor.findViewById(R.id.dialog_qrcode_img);
        close.setOnClickListener(new DialogButtonClickListener(QrCodeDialog.this, CLOSE_ACTION));
        pay.setOnClickListener(new DialogButtonClickListener(QrCodeDialog.this, 1));
        title.setText(productName);
        Bitmap bitmap = null;
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // Encodes url as an 800 by 800 QR matrix. If encoding throws, for example on an empty
            // url, the catch leaves bitmap null and the image view shows nothing.
            BitMatrix bitMatrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, 800, 800, null);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            // Fills pixels row by row: pixel (x=5, y=2) in an 800-wide matrix lands at 2*800+5 =
            // 1605. Set modules become opaque black and the rest opaque white.
            for (int y = 0; y < w; y++) {
                for (int x = 0; x < h; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        qrCodeImg.setImageBitmap(bitmap);
        return anchor;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes any pending post of the payment query from the main handler.
        PayUtils.mainHandler.removeCallbacks(PayUtils.pendingQuery);
        if (payResultListener != null) {
            payResultListener.onError("支付失败");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PayUtils.queryPayResult(getActivity(), PayActivity.payOrder, "", true, new PayListener() {
            @Override
            public void onSuccess(String orderId) {
                if (payResultListener != null) {
                    payResultListener.onOrderCreated(null);
                    // Cleared before dismissing so that the null check in onDismiss skips the
                    // failure report.
                    payResultListener = null;
                    getDialog().dismiss();
                    getActivity().finish();
                }
            }

            @Override
            public void onPayCancel(String msg) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}

/*
 * Shows an announcement as a square picture with a close button, sized from the screen width. The
 * Announcement comes from the content argument. Tapping the picture hands it to
 * AnnouncementClickListener with action 0, which records the interaction and opens the jump URL.
 * Outside taps do not close it, and the static instance is cleared when it is dismissed.
 */
package com.fz.sdk.announcement;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fz.sdk.R;
import com.fz.sdk.common.utils.NetImageView;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.dialog.ConfigurableDialogFragment;

/**
 * 公告图片类型弹窗
 */
public class AnnouncementImageDialog extends ConfigurableDialogFragment {

    @SuppressLint("StaticFieldLeak")
    public static AnnouncementImageDialog instance;

    @Override
    public int getLayoutId() {
        return R.layout.htsd_announcement_image_dialog;
    }

    @Override
    public int getLayoutWidth() {
        // 85% of the screen width, e.g. a 1080 px wide screen gives a 918 px dialog.
        return (int) (UiUtils.getScreenWidth(getActivity()) * 0.85);
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if(getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

            // Alpha 1 keeps the dialog opaque while dimAmount 0.85 darkens the screen behind it;
            // FLAG_DIM_BEHIND is what makes the dim take effect.
            int WINDOW_ALPHA = 1;
            float WINDOW_DIM_AMOUNT_PERCENT = 0.85f;
            params.dimAmount = WINDOW_DIM_AMOUNT_PERCENT;
            params.alpha = WINDOW_ALPHA;
            getDialog().getWindow().setAttributes(params);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        
        // Arguments must be set before the fragment is shown or this call throws; a missing
        // content entry leaves the picture unloaded.
        Announcement announcement = (Announcement) getArguments().getSerializable("content");


        View closeView = view.findViewById(R.id.iv_close);
        NetImageView imageView = (NetImageView) view.findViewById(R.id.iv_image);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Width and height get the same value, so the picture is square and as wide as the dialog.
        lp.width = (int) (UiUtils.getScreenWidth(getActivity()) * 0.85);
        lp.height = (int) (UiUtils.getScreenWidth(getActivity()) * 0.85);
        imageView.setLayoutParams(lp);

        if (null != announcement) {
            imageView.setImageURL(announcement.pictureUrl);
        }
        
        imageView.setOnClickListener(new AnnouncementClickListener(this, announcement, 0));
        
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the static reference once the dialog closes, so it no longer points at a dismissed
        // fragment.
        instance = null;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public boolean onBackKeyPressed() {
        return false;
    }
}

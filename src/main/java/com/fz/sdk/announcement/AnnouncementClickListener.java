/*
 * Routes clicks from both announcement dialogs and from the rebate gift list. An announcement
 * click first tells AnnouncementManager that the user interacted, which can stop later popups, and
 * then opens the jump URL in PrivacyWebActivity. The rebate branch hands off to the FanLiActivity
 * that owns the GiftClickListener. That activity either applies the rebate at once or first asks
 * the user to confirm.
 */
package com.fz.sdk.announcement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fz.sdk.common.views.PrivacyWebActivity;
import com.fz.sdk.fanli.ApplyClickListener;
import com.fz.sdk.fanli.DismissClickListener;
import com.fz.sdk.fanli.FanLiActivity;
import com.fz.sdk.fanli.FanLiRep;
import com.fz.sdk.fanli.GiftClickListener;
import com.fz.sdk.fanli.RebateTaskAdapter;

import java.util.Objects;

/**
 * One listener for three click targets. action decides how owner and item are cast: 0 is the
 * image dialog with an Announcement, 1 is the text dialog with an Announcement, and any other
 * value is the rebate adapter with a gift DTO. A pair that does not match throws
 * ClassCastException.
 */
public final class AnnouncementClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object item;

    public AnnouncementClickListener(Object owner, Object item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AnnouncementImageDialog imageDialog = (AnnouncementImageDialog) owner;
                Announcement imageAnnouncement = (Announcement) item;
                // Throws NullPointerException before anything is recorded when no dialog was
                // passed as owner.
                Objects.requireNonNull(imageDialog);
                // Every tap on the picture is recorded, whatever the URL holds.
                AnnouncementManager.markInterfered();
                Activity activity=imageDialog.getActivity();
                Intent intent = new Intent();
                // The target travels as the URL extra; unlike the text branch, an empty jumpUrl is
                // not checked here.
                intent.putExtra("URL", imageAnnouncement.jumpUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(activity, PrivacyWebActivity.class);
                activity.startActivity(intent);
                break;
            case 1:
                AnnouncementTextDialog textDialog = (AnnouncementTextDialog) owner;
                Announcement announcement = (Announcement) item;
                // Dismissal below goes through the static instance rather than owner, so that
                // field must be non-null when the button is clicked.
                AnnouncementTextDialog announcementTextDialog = AnnouncementTextDialog.instance;
                Objects.requireNonNull(textDialog);
                AnnouncementManager.markInterfered();
                // With no jump URL the button only closes the dialog; with one, the web page is
                // started first and the dialog closes afterwards.
                if (TextUtils.isEmpty(announcement.jumpUrl)) {
                    announcementTextDialog.dismiss();
                } else {
                    Activity textActivity=textDialog.getActivity();
                    Intent textIntent = new Intent();
                    textIntent.putExtra("URL", announcement.jumpUrl);
                    textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    textIntent.setClass(textActivity, PrivacyWebActivity.class);
                    textActivity.startActivity(textIntent);
                    announcementTextDialog.dismiss();
                }
                break;
            default:
                RebateTaskAdapter adapter = (RebateTaskAdapter) owner;
                FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO giftDto = (FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO) item;
                // A null listener makes the click do nothing; otherwise the listener must be a
                // GiftClickListener or the cast throws.
                RebateTaskAdapter.RebateListener listener = adapter.listener;
                if (listener != null) {
                    GiftClickListener giftClickListener = (GiftClickListener) listener;
                    // Index 0 uses the daily adapter's task, cancels with DISMISS_SECOND and
                    // passes 1 to ApplyClickListener. Any other index uses the total adapter's
                    // task, DISMISS_FIRST and 0.
                    switch (giftClickListener.index) {
                        case 0:
                            FanLiActivity fanLiActivity = giftClickListener.activity;
                            FanLiRep.DataDTO.RebateTaskDtoListDTO taskDto = fanLiActivity.dayAdapter.task;
                            // Reward types 1 and 3 let the user pick only one gift, so a confirm
                            // dialog comes first. Its message is the per-day limit for type 1 and
                            // the per-role lifetime limit for type 3. Other types apply the rebate
                            // directly with the task and gift ids.
                            if (taskDto.getRewardType() == 1 || taskDto.getRewardType() == 3) {
                                new AlertDialog.Builder(fanLiActivity).setTitle("提示").setMessage(taskDto.getRewardType() == 1 ? "自然日内全部礼包仅限选择一份领取" :"" +
                                    "单个角色终生仅限选择一份领取，无法重复领取").setNegativeButton("取消", DismissClickListener.DISMISS_SECOND).setPositiveButton("确定", new ApplyClickListener(fanLiActivity, taskDto, giftDto, 1)).create().show();
                                // This break leaves the inner switch, so case 0 never falls
                                // through into the default branch.
                                break;
                            } else {
                                fanLiActivity.applyRebate(taskDto.getTaskId(), giftDto.getGiftId());
                                break;
                            }
                        default:
                            FanLiActivity hostActivity = giftClickListener.activity;
                            FanLiRep.DataDTO.RebateTaskDtoListDTO totalTaskDto = hostActivity.totalAdapter.task;
                            if (totalTaskDto.getRewardType() == 1 || totalTaskDto.getRewardType() == 3) {
                                new AlertDialog.Builder(hostActivity).setTitle("提示").setMessage(totalTaskDto.getRewardType() == 1 ? "自然日内全部礼包仅限选择一份领取" :"" +
                                    "单个角色终生仅限选择一份领取，无法重复领取").setNegativeButton("取消", DismissClickListener.DISMISS_FIRST).setPositiveButton("确定", new ApplyClickListener(hostActivity, totalTaskDto, giftDto, 0)).create().show();
                                break;
                            } else {
                                hostActivity.applyRebate(totalTaskDto.getTaskId(), giftDto.getGiftId());
                                break;
                            }
                    }
                }
                break;
        }
    }
}

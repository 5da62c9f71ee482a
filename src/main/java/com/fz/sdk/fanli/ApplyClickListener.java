/*
 * Dialog button handler that sends a rebate application for one task's gift through
 * FanLiActivity.applyRebate and then closes the dialog. The task, gift, activity and index are
 * fixed at construction, so each instance serves one gift choice.
 */
package com.fz.sdk.fanli;

import android.content.DialogInterface;

public final class ApplyClickListener implements DialogInterface.OnClickListener {
    public final FanLiRep.DataDTO.RebateTaskDtoListDTO task;
    public final FanLiActivity activity;
    public final int index;
    public final FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO gift;

    public ApplyClickListener(FanLiActivity activity, FanLiRep.DataDTO.RebateTaskDtoListDTO task, FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO gift, int index) {
        this.index = index;
        this.activity = activity;
        this.task = task;
        this.gift = gift;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // Either index value takes the same path: the task id and gift id go to applyRebate, and
        // the dialog closes at once without waiting for the server's reply.
        switch (this.index) {
            case 0: {
                this.activity.applyRebate(this.task.getTaskId(), this.gift.getGiftId());
                dialog.dismiss();
                break;
            }
            default: {
                this.activity.applyRebate(this.task.getTaskId(), this.gift.getGiftId());
                dialog.dismiss();
                break;
            }
        }
    }
}

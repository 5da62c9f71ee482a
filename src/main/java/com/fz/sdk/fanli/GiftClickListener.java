/*
 * Gift-click callback for RebateTaskAdapter that holds the activity and a list index:
 * FanLiActivity gives 0 to the daily adapter and 1 to the cumulative one.
 */
package com.fz.sdk.fanli;

public final class GiftClickListener implements RebateTaskAdapter.RebateListener {
    public final int index;
    public final FanLiActivity activity;

    public GiftClickListener(FanLiActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    public void onGiftClick(FanLiRep.DataDTO.RebateTaskDtoListDTO task, FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO gift, int index) {
    }
}

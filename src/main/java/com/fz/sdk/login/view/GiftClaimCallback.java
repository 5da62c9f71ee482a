/*
 * Completes a gift claim. On success it marks the gift claimed with the returned code, redraws
 * that row and opens the collect view; on failure it shows a toast with the server message.
 */
package com.fz.sdk.login.view;

import com.fz.sdk.common.http.ApiCallback;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.dao.GiftRep;
import com.fz.sdk.login.utils.GiftAdapter;

import java.util.ArrayList;

public class GiftClaimCallback extends ApiCallback {
    public final GiftListView giftListView;
    public final GiftRep gift;
    public final ArrayList gifts;
    public final int position;
    public final GiftAdapter adapter;
    public GiftClaimCallback(GiftListView giftListView, GiftRep gift, ArrayList gifts, int position, GiftAdapter adapter) {
        this.giftListView = giftListView;
        this.gift = gift;
        this.gifts = gifts;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onData(String code) {
        // Status 3 and the code are written onto the same object that is put back at position.
        // That position must be a valid index into gifts, or set throws.
        gift.setStatus(3);
        gift.setCode(code);
        gifts.set(this.position,gift);
        adapter.notifyItemChanged(this.position);
        // The collect view reads the element back from the list, which is the gift updated just
        // above.
        GiftCollectView view = new GiftCollectView(giftListView.activity,(GiftRep)gifts.get(this.position));
        giftListView.activity.pushView(view);

    }

    @Override
    public void onError(String msg, int code, int httpCode) {
        super.onError(msg, code, httpCode);
        UiUtils.showToast(giftListView.activity, "领取礼包失败，"+msg);
    }
}

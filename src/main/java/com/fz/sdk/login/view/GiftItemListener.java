package com.fz.sdk.login.view;

import com.fz.sdk.login.utils.GiftAdapter;

import java.util.ArrayList;

public final class GiftItemListener implements GiftAdapter.GiftClickListener{
    public final ArrayList gifts;
    public final GiftAdapter adapterHolder;
    public final GiftListView giftList;

    public GiftItemListener(GiftListView giftlistview, ArrayList gifts, GiftAdapter adapter){
        giftList = giftlistview;
        this.gifts = gifts;
        adapterHolder = adapter;
    }
}

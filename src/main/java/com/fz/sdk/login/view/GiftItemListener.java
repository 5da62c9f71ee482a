/*
 * Holds the gift list view, the displayed gift list and its adapter, so item clicks reach the very
 * list and adapter that GiftListCallback installs on screen.
 */
package com.fz.sdk.login.view;

import com.fz.sdk.login.utils.GiftAdapter;

import java.util.ArrayList;

public final class GiftItemListener implements GiftAdapter.GiftClickListener{
    public final ArrayList gifts;
    public final GiftAdapter adapter;
    public final GiftListView giftListView;

    public GiftItemListener(GiftListView giftListView, ArrayList gifts, GiftAdapter adapter){
        this.giftListView = giftListView;
        this.gifts = gifts;
        this.adapter = adapter;
    }
}

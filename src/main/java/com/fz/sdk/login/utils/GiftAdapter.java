/*
 * Shows a gift list in a RecyclerView, one row per GiftRep, with the gift's name and an action
 * button styled by its status. A button click reads the gift from the list held by the
 * GiftItemListener set as listener. By status, it then claims the gift over HTTP with the current
 * role's area and role ids, opens a GiftCollectView, or shows a toast. Clicks do nothing while
 * listener is null.
 */
package com.fz.sdk.login.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzRoleInfo;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.dao.GiftRep;
import com.fz.sdk.login.view.GiftClaimCallback;
import com.fz.sdk.login.view.GiftCollectView;
import com.fz.sdk.login.view.GiftItemListener;
import com.fz.sdk.login.view.GiftListView;
import com.caltetro.sdk.views.ViewHost;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {
    public GiftClickListener listener;
    public LayoutInflater inflater;
    public List<GiftRep> gifts;

    /**
     * Has no methods; onClick casts whatever is set as listener to GiftItemListener.
     */
    public interface GiftClickListener {
    }

    public GiftAdapter(Context context, List<GiftRep> list) {
        this.inflater = LayoutInflater.from(context);
        this.gifts = list;
    }

    @Override
    public int getItemCount() {
        return this.gifts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The status becomes the view type, yet every type inflates the same row layout.
        return this.gifts.get(position).getStatus();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(this.inflater.inflate(R.layout.htsd_gift_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) viewHolder;
        GiftRep giftRep = this.gifts.get(position);
        giftViewHolder.titleText.setText(giftRep.getName());
        int status = giftRep.getStatus();
        // Status 1 gets a "claim" button in the agree style, 2 the same text in the grey style,
        // and 3 a "view" button. Any other value leaves the button as it was.
        if (status == 1) {
            giftViewHolder.collectButton.setText("领取");
            giftViewHolder.collectButton.setBackground(giftViewHolder.collectButton.getContext().getDrawable(R.drawable.ark_light_dark_agree_button));
        } else if (status == 2) {
            giftViewHolder.collectButton.setText("领取");
            giftViewHolder.collectButton.setBackground(giftViewHolder.collectButton.getContext().getDrawable(R.drawable.ark_light_grey_refuse_button));
        } else if (status == 3) {
            giftViewHolder.collectButton.setText("查看");
            giftViewHolder.collectButton.setBackground(giftViewHolder.collectButton.getContext().getDrawable(R.drawable.ark_light_dark_agree_button));
        }
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public Button collectButton;

        public GiftViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.htsd_tv_gift_item_title);
            Button button = (Button) view.findViewById(R.id.htsd_tv_gift_item_collect);
            this.collectButton = button;
            button.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            GiftClickListener clickListener = GiftAdapter.this.listener;
            if (clickListener != null) {
                // The position is looked up in the listener's gifts list rather than in this
                // adapter's gifts.
                int adapterPosition = getAdapterPosition();
                GiftItemListener itemListener = (GiftItemListener) clickListener;
                GiftListView giftListView = itemListener.giftListView;
                ArrayList giftList = itemListener.gifts;
                GiftAdapter adapter = itemListener.adapter;
                GiftRep rep = (GiftRep) giftList.get(adapterPosition);
                if (rep.getStatus() == 1) {
                    // Claim the gift for the current role
                    FzRoleInfo data = FzRoleInfo.getData();
                    ViewHost host = giftListView.activity;
                    String giftsUrl = SdkUtils.baseUrl + "/sdk/gifts/";
                    // For gift id 7, area 3 and role 9, this gives baseUrl +
                    // "/sdk/gifts/7?area_id=3&role_id=9".
                    String url = giftsUrl + rep.getId() + "?area_id=" + data.getAreaId() + "&role_id=" + data.getRoleId();
                    // The request carries the token params. GiftClaimCallback gets the gift, list,
                    // position and adapter so it can act on this row when the response comes.
                    HttpRequests.getRequestWithParams(host, url, ApiClient.ApiClientHolder.INSTANCE.getTokenParams(),
                            new GiftClaimCallback(giftListView, rep, giftList, adapterPosition, adapter));
                } else if (rep.getStatus() == 3) {
                    // Status 3 opens a view of the gift, pushed onto the list view's host.
                    GiftCollectView collectView = new GiftCollectView(giftListView.activity, (GiftRep) giftList.get(adapterPosition));
                    giftListView.activity.pushView(collectView);
                } else if (rep.getStatus() == 2) {
                    // Status 2 only explains, by toast, that the claim conditions are not met.
                    UiUtils.showToast(giftListView.activity, "未满足领取条件");
                }
            }
        }
    }
}

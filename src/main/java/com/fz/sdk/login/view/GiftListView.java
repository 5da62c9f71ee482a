/*
 * Shows the gifts available to the current user. The constructor wires the close button, finds the
 * list and sends a GET request for the gift list with the token parameters. GiftListCallback
 * parses the reply. When there are gifts, it installs a layout manager, an adapter and a
 * GiftItemListener that all share one list; every other outcome shows a toast.
 */
package com.fz.sdk.login.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.ApiCallback;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.common.views.ClickHandler;
import com.fz.sdk.login.dao.GiftRep;
import com.fz.sdk.login.utils.GiftAdapter;
import com.google.gson.reflect.TypeToken;
import com.caltetro.sdk.utils.JsonHelper;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GiftListView extends BaseView{
    public final ViewHost activity;
    public RecyclerView giftRecyclerView;

    // 礼包列表
    public GiftListView(ViewHost ctx) {
        super(ctx, R.layout.htsd_gift);
        activity = ctx;
        // Close is routed through ClickHandler with this view and 5, so onClick below plays no
        // part in it.
        findViewById(R.id.htsd_tv_gift_close).setOnClickListener(new ClickHandler(this, 5));
        giftRecyclerView = (RecyclerView) findViewById(R.id.htsd_rv_gift_list);
        // 加载礼包列表
        String url = SdkUtils.baseUrl + "/sdk/gifts/";
        // The request is sent from the constructor, so the list fills in only when the callback
        // runs; until then the RecyclerView has no adapter.
        HttpRequests.getRequestWithParams(ctx, url, ApiClient.ApiClientHolder.INSTANCE.getTokenParams(), new GiftListCallback(this));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fills giftView's list from a JSON array of GiftRep; every outcome ends in either a populated
     * list or a toast.
     */
    public static class GiftListCallback extends ApiCallback {
        public final GiftListView giftView;

        public GiftListCallback(GiftListView giftListView) {
            this.giftView = giftListView;
        }

        @Override
        public void onData(String data) {
            try {
                // The anonymous TypeToken subclass keeps the ArrayList<GiftRep> element type that
                // erasure would otherwise lose, so Gson builds GiftRep objects instead of maps.
                Type listType = new TypeToken<ArrayList<GiftRep>>() {
                }.getType();
                ArrayList<GiftRep> fromJsonList = (ArrayList<GiftRep>) JsonHelper.gson.fromJson(data, TypeToken.get(listType));
                // A null result, from an empty or "null" body, and an empty array both stop here, so
                // no empty adapter is ever installed.
                if (fromJsonList == null || fromJsonList.isEmpty()) {
                    UiUtils.showToast(this.giftView.activity, "无可领取礼包");
                    return;
                }
                // The layout manager is set before the adapter, because a RecyclerView shows no
                // rows without one.
                this.giftView.giftRecyclerView.setLayoutManager(new LinearLayoutManager(this.giftView.activity));
                GiftAdapter giftAdapter = new GiftAdapter(this.giftView.activity, fromJsonList);
                // The listener gets the same list and adapter instances the RecyclerView displays,
                // so item clicks act on the rows actually on screen.
                giftAdapter.listener = new GiftItemListener(this.giftView, fromJsonList, giftAdapter);
                this.giftView.giftRecyclerView.setAdapter(giftAdapter);
            } catch (Exception e) {
                UiUtils.showToast(this.giftView.activity, "解析礼包列表失败");
            }
        }

        @Override
        public void onError(String msg, int code, int httpCode) {
            super.onError(msg, code, httpCode);
            UiUtils.showToast(this.giftView.activity, "获取礼包列表失败。" + msg);
        }
    }
}

package com.fz.sdk.login.view;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fz.sdk.common.utils.UiUtils;
import com.fz.sdk.login.dao.GiftRep;
import com.fz.sdk.login.utils.GiftAdapter;
import com.fz.sdk.common.http.ApiCallback;
import com.google.gson.reflect.TypeToken;
import com.caltetro.sdk.utils.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fills giftView's list from a JSON array of GiftRep; every outcome ends in either a populated
 * list or a toast.
 */
public class GiftView$1 extends ApiCallback {
    public final GiftListView giftView;

    public GiftView$1(GiftListView giftListView) {
        this.giftView = giftListView;
    }

    @Override
    public void onData(final String str) {
        try {
            Type listType = new TypeToken<ArrayList<GiftRep>>() {
            }.getType();
            ArrayList<GiftRep> fromJsonList = (ArrayList<GiftRep>) JsonHelper.gson.fromJson(str, TypeToken.get(listType));
            // A null result, from an empty or "null" body, and an empty array both stop here, so
            // no empty adapter is ever installed.
            if (fromJsonList == null || fromJsonList.isEmpty()) {
                UiUtils.showToast(this.giftView.activity, "无可领取礼包");
                return;
            }
            GiftListView giftListView = this.giftView;
            GiftListView giftListView2 = this.giftView;
            giftListView2.giftRecyclerView.setLayoutManager(new LinearLayoutManager(giftListView2.activity));
            GiftAdapter giftAdapter = new GiftAdapter(this.giftView.activity, fromJsonList);
            giftAdapter.listener = new GiftItemListener(giftListView2, fromJsonList, giftAdapter);
            giftListView.giftRecyclerView.setAdapter(giftAdapter);
        } catch (Exception e) {
            UiUtils.showToast(this.giftView.activity, "解析礼包列表失败");
        }
    }

    @Override
    public void onError(String str, int i2, int i3) {
        super.onError(str, i2, i3);
        UiUtils.showToast(this.giftView.activity, "获取礼包列表失败。" + str);
    }
}

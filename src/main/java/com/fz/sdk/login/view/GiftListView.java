package com.fz.sdk.login.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.views.ClickHandler;
import com.caltetro.sdk.views.BaseView;
import com.caltetro.sdk.views.ViewHost;

public class GiftListView extends BaseView{
    public final ViewHost activity;
    public RecyclerView giftRecyclerView;

    // 礼包列表
    public GiftListView(ViewHost ctx) {
        super(ctx, R.layout.htsd_gift);
        activity = ctx;
        findViewById(R.id.htsd_tv_gift_close).setOnClickListener(new ClickHandler(this, 5));
        giftRecyclerView = (RecyclerView) findViewById(R.id.htsd_rv_gift_list);
        // 加载礼包列表
        String url = SdkUtils.baseUrl + "/sdk/gifts/";
        int i = ApiClient.DEFAULT_VALUE;
        ApiClient client = ApiClient.ApiClientHolder.INSTANCE;
        HttpRequests.getRequestWithParams(ctx, url, client.getTokenParams(), new GiftView$1(this));
    }

    @Override
    public void onClick(View v) {

    }
}

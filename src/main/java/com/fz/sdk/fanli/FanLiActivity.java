/*
 * Shows a player's rebate page: account and role info, a daily and a cumulative list of recharge
 * gift tiers, a countdown to the activity's end and a marquee of generated congratulation lines.
 * onCreate binds the views, sets up two RebateTaskAdapter lists and the marquee, then calls
 * resetPage, which clears both lists and posts the info request; InfoLoadCallback fills the views
 * and sets visibility from the reply. applyDate is shared state: the date picker and the reset
 * text change it, and both the info request and applyRebate send it as applyTime. A successful
 * applyRebate calls resetPage, so the lists reload after each application.
 */
package com.fz.sdk.fanli;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.config.FzRoleInfo;
import com.fz.sdk.common.http.ApiClient;
import com.fz.sdk.common.http.HttpRequests;
import com.fz.sdk.common.utils.RequestParamsBuilder;
import com.fz.sdk.common.views.VerticalMarqueeLayout;
import com.fz.sdk.SdkHolder;
import com.fz.sdk.login.utils.AccountHelper;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;
import com.caltetro.sdk.utils.SharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FanLiActivity extends Activity implements View.OnClickListener {
    /**
     * Splits into 19 three-digit prefixes; onCreate picks one at random for each marquee line.
     */
    public static String[] MOBILE_PREFIXES = "134,135,136,137,138,139,150,151,152,157,158,159,130,131,132,155,156,133,153".split(",");
    public ImageView backIcon;
    public TextView accountText;
    public TextView roleIdText;
    public TextView roleNameText;
    public TextView ruleText;
    public TextView dayDescText;
    public TextView totalDescText;
    public TextView actTimeText;
    public LinearLayout dayActLayout;
    public LinearLayout totalActLayout;
    public LinearLayout allActLayout;
    public FrameLayout noDataLayout;
    public TextView totalRuleText;
    public TextView dayRuleText;
    public VerticalMarqueeLayout marqueeLayout;
    public RecyclerView dayListView;
    public RecyclerView totalListView;
    public RebateTaskAdapter dayAdapter;
    public RebateTaskAdapter totalAdapter;
    public Button chooseDateButton;
    /**
     * Today's date in the device's default time zone, as yyyy-MM-dd; the date picker and the reset
     * text replace it.
     */
    public String applyDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    /**
     * Kept on the activity so InfoLoadCallback can cancel the previous countdown before starting a
     * new one, and onDestroy can cancel it when the page closes.
     */
    public CountDownTimer countDownTimer;
    /**
     * Number of marquee lines built in onCreate.
     */
    public int marqueeCount = 20;
    public TextView initText;
    public LinearLayout dayDescLayout;
    public LinearLayout totalDescLayout;

    /**
     * Returns a value from min to max with both ends included: Math.random() is below 1, so the
     * product stays below max - min + 1 and the cast drops the fraction. For example
     * randomInRange(1, 888) yields 1 through 888. Expects min <= max.
     */
    public static int randomInRange(int min, int max) {
        return (int) (Math.random() * (max - min + 1) + min);
    }

    /**
     * Posts an application for one gift of one task. The body holds the player's openId, the
     * current role's id, name and area, the task and gift ids and applyDate, plus the common
     * parameters added by RequestParamsBuilder; the request goes through postWithTokenRetry with
     * ApiClient's token parameters.
     */
    public void applyRebate(int taskId, int giftId) {
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.getInstance(this);
        JSONObject actParams = null;
        try {
            // Created before any put, so actParams is never null when it is sent, even if a later
            // put throws.
            actParams = new JSONObject();
            FzRoleInfo roleInfo = FzRoleInfo.getData();
            actParams.put("openId", AccountHelper.getOpenId(this));
            actParams.put("roleId", roleInfo.getRoleId());
            actParams.put("roleName", roleInfo.getRoleName());
            actParams.put("areaId", roleInfo.getAreaId());
            actParams.put("taskId", taskId);
            actParams.put("giftId", giftId);
            actParams.put("applyTime", applyDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsBuilder.appendCommonParams(actParams);
        HttpRequests.postWithTokenRetry(this, SdkUtils.baseUrl + "/sdk/rebate/apply/add/", ApiClient.ApiClientHolder.INSTANCE.getTokenParams(), actParams.toString(), new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                String responseString = response.body;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A missing code reads as 0 and a missing msg as an empty string, so only an
                    // explicit code 1 counts as success.
                    int code = jsonObject.optInt("code", 0);
                    String msg = jsonObject.optString("msg", "");
                    if (code == 1) {
                        Toast.makeText(FanLiActivity.this, "申请成功！", Toast.LENGTH_SHORT).show();
                        // Reloads the page for the same applyDate so both lists reflect the
                        // server's state after the application.
                        resetPage();
                    } else {
                        Toast.makeText(FanLiActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON shows no message and leaves the page as it is.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpRequest request, Exception error) {
                // On a request failure only a toast with the exception message is shown.
                Toast.makeText(FanLiActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides both panels, empties both adapters and requests the info for applyDate. Nothing is
     * shown again until the InfoLoadCallback response sets visibility.
     */
    public void resetPage() {
        allActLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        // Both adapters must be emptied before the request: InfoLoadCallback decides panel
        // visibility from the adapters' item counts, so gifts left over from an earlier date would
        // otherwise keep a panel visible.
        dayAdapter.task = null;
        dayAdapter.gifts.clear();
        dayAdapter.notifyDataSetChanged();
        totalAdapter.task = null;
        totalAdapter.gifts.clear();
        totalAdapter.notifyDataSetChanged();
        // Carries the player's openId, the role's id and area, and applyDate; the common
        // parameters are appended before posting.
        JSONObject infoParams = new JSONObject();
        try {
            infoParams.put("openId", AccountHelper.getOpenId(this));
            infoParams.put("roleId", FzRoleInfo.getData().getRoleId());
            infoParams.put("areaId", FzRoleInfo.getData().getAreaId());
            infoParams.put("applyTime", applyDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParamsBuilder.getInstance(this).appendCommonParams(infoParams);
        // The callback receives the stored account for the current openId and the current role
        // info, which it uses for the header texts.
        HttpRequests.postWithTokenRetry(this, SdkUtils.baseUrl + "/sdk/rebate/info", ApiClient.ApiClientHolder.INSTANCE.getTokenParams(), infoParams.toString(),
                new InfoLoadCallback(this, AccountHelper.findAccount(this, AccountHelper.getOpenId(this)), FzRoleInfo.getData()));
    }

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1.0 so the system font size setting does not resize this page's
        // text. The change is written into the Resources object, so later calls see 1.0 and skip
        // the update.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view == backIcon) {
            finish();
        } else if (view == ruleText) {
            // Fetches the rule notice with openId and the game package id in the query string;
            // FanLiRuleCallback handles the reply.
            HttpRequests.getRequestWithParams(this, String.format(SdkUtils.baseUrl + "/sdk/rebate/apply/notice?openId=%s&gamePackageId=%s", AccountHelper.getOpenId(FanLiActivity.this), FzConfig.getGamePackageId(FanLiActivity.this)), ApiClient.ApiClientHolder.INSTANCE.getTokenParams(), new FanLiRuleCallback(FanLiActivity.this));
        } else if (view == initText) {
            // Resets the date to today and reloads, undoing any date picked in the dialog.
            applyDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            resetPage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.htsd_fanli_activity);
        initText = (TextView) findViewById(R.id.tv_init);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        accountText = (TextView) findViewById(R.id.tv_account);
        roleIdText = (TextView) findViewById(R.id.tv_role_id);
        roleNameText = (TextView) findViewById(R.id.tv_role_name);
        dayDescText = (TextView) findViewById(R.id.tv_huodong_desc);
        dayDescLayout = (LinearLayout) findViewById(R.id.ll_huodong_desc);
        totalDescLayout = (LinearLayout) findViewById(R.id.ll_leiji_desc);
        totalDescText = (TextView) findViewById(R.id.tv_leiji_desc);
        TextView descText = (TextView) findViewById(R.id.tv_task_des);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        actTimeText = (TextView) findViewById(R.id.tv_act_time);
        allActLayout = (LinearLayout) findViewById(R.id.ll_all_act);
        dayActLayout = (LinearLayout) findViewById(R.id.ll_day_act);
        totalActLayout = (LinearLayout) findViewById(R.id.ll_leji_act);
        noDataLayout = (FrameLayout) findViewById(R.id.fy_not_data);
        dayRuleText = (TextView) findViewById(R.id.tv_day_rule_desc);
        totalRuleText = (TextView) findViewById(R.id.tv_leiji_rule_desc);
        marqueeLayout = (VerticalMarqueeLayout) findViewById(R.id.marquee_root);
        dayListView = (RecyclerView) findViewById(R.id.day_listview);
        totalListView = (RecyclerView) findViewById(R.id.leiji_listview);
        chooseDateButton = (Button) findViewById(R.id.bt_choose_date);
        // The two adapters are of the same type; they differ only in the listener index set below
        // and in the task InfoLoadCallback gives each.
        dayAdapter = new RebateTaskAdapter(FanLiActivity.this);
        totalAdapter = new RebateTaskAdapter(FanLiActivity.this);
        dayListView.setLayoutManager(new LinearLayoutManager(FanLiActivity.this));
        // Nested scrolling is turned off so the list does not take part in nested scrolling with a
        // scrolling parent.
        dayListView.setNestedScrollingEnabled(false);
        dayListView.setAdapter(dayAdapter);
        totalListView.setLayoutManager(new LinearLayoutManager(FanLiActivity.this));
        totalListView.setNestedScrollingEnabled(false);
        totalListView.setAdapter(totalAdapter);
        // All three clickable views route to onClick, which tells them apart by reference.
        ruleText.setOnClickListener(FanLiActivity.this);
        backIcon.setOnClickListener(FanLiActivity.this);
        initText.setOnClickListener(FanLiActivity.this);
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(FanLiActivity.this);
        // Builds marqueeCount lines, each with a random prefix and a random four-digit tail around
        // a masked middle; for example prefix 138 with a tail draw of 57 gives 138****0057.
        for (int i = 0; i < marqueeCount; i++) {
            // use random mobile prefix
            int index = randomInRange(0, MOBILE_PREFIXES.length - 1);
            String mobilePrefix = MOBILE_PREFIXES[index];
            String mobileSuffix = String.valueOf(randomInRange(1, 888) + 10000).substring(1);
            // Adding 10000 and dropping the first digit zero-pads the draw to four digits: 57
            // becomes 10057, then 0057. The range 1..9100 keeps the sum at five digits.
            String mobileTail = String.valueOf(randomInRange(1, 9100) + 10000).substring(1);
            // make mobile with fix digits
            String mobile = mobilePrefix + "****" + mobileTail;
            String text = String.format("恭喜玩家[%s] 申请成功！可喜可贺", mobile);
            if (inflater == null) {
                inflater = LayoutInflater.from(FanLiActivity.this);
            }
            // attachToRoot is false, so the item takes its layout params from marqueeLayout but is
            // handed over through setViewList instead of being added here.
            View item = inflater.inflate(R.layout.htsd_marquee_item, marqueeLayout, false);
            TextView name = item.findViewById(R.id.marquee_name);
            name.setText(text);
            views.add(item);
        }
        marqueeLayout.setViewList(views);
        // Index 0 marks the daily list and index 1 the cumulative list.
        dayAdapter.listener = new GiftClickListener(FanLiActivity.this, 0);
        totalAdapter.listener = new GiftClickListener(FanLiActivity.this, 1);
        // Runs last, after every view and adapter exists, because the response callback writes to
        // them.
        resetPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so it stops firing after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

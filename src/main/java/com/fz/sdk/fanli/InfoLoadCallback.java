/*
 * Turns the rebate info reply into the page FanLiActivity shows. The body is parsed with Gson into
 * FanLiRep; if parsing fails or data is missing, the no-data view is shown. Otherwise the header
 * texts and date button are filled, a countdown to the end time is started again, and each task
 * with gifts goes into the daily or cumulative adapter with a line telling how much more must be
 * spent for the next tier. Panel visibility is decided last from both adapters' item counts, which
 * relies on resetPage emptying them before the request.
 */
package com.fz.sdk.fanli;

import android.app.DatePickerDialog;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.fz.sdk.common.config.FzRoleInfo;
import com.fz.sdk.login.dao.LoginRep;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.caltetro.sdk.http.HttpCallback;
import com.caltetro.sdk.http.HttpRequest;
import com.caltetro.sdk.http.HttpResponse;

import java.util.Calendar;
import java.util.List;

public class InfoLoadCallback implements HttpCallback {
    /**
     * Role and account captured when resetPage made the request; they are used only for the header
     * texts.
     */
    public final FzRoleInfo roleInfo;
    public final FanLiActivity activity;
    public final LoginRep loginRep;

    public InfoLoadCallback(FanLiActivity activity, LoginRep loginRep, FzRoleInfo roleInfo) {
        this.activity = activity;
        this.loginRep = loginRep;
        this.roleInfo = roleInfo;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        String responseString = response.body;
        Gson gson = new Gson();
        FanLiRep fanLiRep = null;
        try {
            // A malformed body is only logged, leaving fanLiRep null.
            fanLiRep = gson.fromJson(responseString, FanLiRep.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (fanLiRep == null) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            FanLiRep.DataDTO data = fanLiRep.getData();
            if (data == null) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                // Shows the phone number unless it is null, empty or the literal text "null", in
                // which case the account code is shown.
                activity.accountText.setText(String.format("账号：%s", loginRep.getPhone() == null || loginRep.getPhone().isEmpty() || loginRep.getPhone().equals("null") ? loginRep.getAccountCode() : loginRep.getPhone()));
                activity.roleIdText.setText(String.format("角色UID：%s", roleInfo.getRoleId()));
                activity.roleNameText.setText(String.format("角色名：%s", roleInfo.getRoleName()));
                activity.chooseDateButton.setText(activity.applyDate != null ? activity.applyDate : "请选择日期");
                // Set again on every successful load; the new listener replaces the previous one,
                // so only one picker handler is active.
                activity.chooseDateButton.setOnClickListener(view -> {
                    // The picker opens on today's date, not on the currently chosen applyDate.
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog dialog = new DatePickerDialog(activity, (d, y, m, day) -> {
                        // DatePickerDialog months start at 0, hence m + 1, and %02d pads, so month
                        // index 2 and day 5 become -03-05. Picking a date reloads the page for
                        // that date.
                        activity.applyDate = String.format("%d-%02d-%02d", y, m + 1, day);
                        activity.chooseDateButton.setText(activity.applyDate);
                        activity.resetPage();
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                });
                // calculate times
                long endTimeNum = data.getEndTime();
                // A value of 0 means no end time, and the countdown text is left as it was.
                if (endTimeNum != 0L) {
                    // An end already past shows 0; a countdown from it would finish at once and
                    // reload the page, again and again.
                    if (endTimeNum <= System.currentTimeMillis()) {

                        activity.actTimeText.setText("活动剩余时间：0");
                    } else {
                        // Only one countdown runs at a time; a reload cancels the previous one
                        // before creating the next.
                        if (activity.countDownTimer != null) {
                            activity.countDownTimer.cancel();
                            activity.countDownTimer = null;
                        }
                        // Runs for the remaining milliseconds with a one-second interval; the
                        // timer also receives the end time itself.
                        activity.countDownTimer = new ActivityCountDownTimer(activity, endTimeNum - System.currentTimeMillis(), 1000L, endTimeNum);
                        activity.countDownTimer.start();
                    }

                }
                List<FanLiRep.DataDTO.RebateTaskDtoListDTO> rebateTaskVos = data.getRebateTaskVos();
                // With no tasks, allActLayout stays hidden from resetPage and only the no-data
                // view shows.
                if (rebateTaskVos == null || rebateTaskVos.size() == 0) {
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    for (FanLiRep.DataDTO.RebateTaskDtoListDTO task : rebateTaskVos) {
                        List<FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO> gifts = task.getRebateGifts();
                        // A task without gifts shows the "all rewards reached" text and goes on
                        // with the next task.
                        if (gifts == null || gifts.size() == 0) {
                            if (task.getTaskType() == 1) {
                                activity.dayDescText.setText(String.format("活动期间充值%d元，已达成所有奖励。", data.getDayTotalAmount().intValue()));
                            } else {
                                activity.totalDescText.setText(String.format("累计充值%d元，已达成所有奖励。", data.getTotalAmount().intValue()));
                            }
                            continue;
                        } else {
                            // A daily task (type 1) replaces the daily adapter's task, spent
                            // amount and gift list, so a later type-1 task in the same reply
                            // overwrites an earlier one.
                            if (task.getTaskType() == 1) {
                                activity.dayRuleText.setText(task.getRewardType() == 1 ? "自然日内全部礼包仅限选择一份领取" : "自然日内全部礼包仅限领取一次");
                                activity.dayAdapter.task = task;
                                activity.dayAdapter.spent = data.getDayTotalAmount();
                                activity.dayAdapter.gifts.clear();
                                activity.dayAdapter.gifts.addAll(gifts);
                                activity.dayAdapter.notifyDataSetChanged();
                                // Finds the smallest condition strictly above the day total; 0
                                // means none found yet and, after the loop, that every tier is
                                // reached. Example: conditions 500, 200, 100 with a total of 150.8
                                // set 500, then 200, and 100 is below the total.
                                int nxtCondition = 0;
                                for (FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO gift : gifts) {
                                    if (gift.getCondition() * 1.0 > data.getDayTotalAmount() && nxtCondition == 0) {
                                        nxtCondition = gift.getCondition();
                                    } else {
                                        if (gift.getCondition() * 1.0 > data.getDayTotalAmount()) {
                                            if (gift.getCondition() < nxtCondition) {
                                                nxtCondition = gift.getCondition();
                                            }
                                        }
                                    }
                                }
                                if (nxtCondition == 0) {
                                    activity.dayDescText.setText(String.format("活动期间充值%d元，已达成所有奖励。", data.getDayTotalAmount().intValue()));
                                } else {
                                    // Html.fromHtml renders the red amount. Both numbers are
                                    // truncated ints: with a total of 150.8 and a next tier of
                                    // 200, it shows 150 spent and 50 to go.
                                    activity.dayDescText.setText(Html.fromHtml(String.format("活动期间充值%d元，差<font color='#FF0000'>%d元</font>领取下一档奖励", data.getDayTotalAmount().intValue(), nxtCondition - data.getDayTotalAmount().intValue())));
                                }
                            } else if (task.getTaskType() == 2) {
                                // A cumulative task (type 2) follows the same steps, measured
                                // against the overall total.
                                activity.totalRuleText.setText(task.getRewardType() == 3 ? "单个角色终生仅限选择一份领取，无法重复领取" : "单个角色每个档位只能领取一次，无法重复领取");
                                activity.totalAdapter.task = task;
                                activity.totalAdapter.spent = data.getTotalAmount();
                                activity.totalAdapter.gifts.clear();
                                activity.totalAdapter.gifts.addAll(gifts);
                                activity.totalAdapter.notifyDataSetChanged();
                                int nxtCondition = 0;
                                for (FanLiRep.DataDTO.RebateTaskDtoListDTO.RebateGiftDtoListDTO gift : gifts) {
                                    if (gift.getCondition() * 1.0 > data.getTotalAmount() && nxtCondition == 0) {
                                        nxtCondition = gift.getCondition();
                                    } else {
                                        if (gift.getCondition() * 1.0 > data.getTotalAmount()) {
                                            if (gift.getCondition() < nxtCondition) {
                                                nxtCondition = gift.getCondition();
                                            }
                                        }
                                    }
                                }
                                if (nxtCondition == 0) {
                                    activity.totalDescText.setText(String.format("累计充值%d元，已达成所有奖励。", data.getTotalAmount().intValue()));
                                } else {
                                    activity.totalDescText.setText(Html.fromHtml(String.format("累计充值%d元，差<font color='#FF0000'>%d元</font>领取下一档奖励", data.getTotalAmount().intValue(), nxtCondition - data.getTotalAmount().intValue())));
                                }
                            }
                        }
                    }
                    // Item counts are read after all tasks, so a panel shows only if some task in
                    // this reply filled its adapter.
                    if (activity.dayAdapter.getItemCount() == 0 && activity.totalAdapter.getItemCount() == 0) {
                        activity.allActLayout.setVisibility(View.GONE);
                        activity.noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.noDataLayout.setVisibility(View.GONE);
                        activity.allActLayout.setVisibility(View.VISIBLE);
                    }
                    // Each panel and its description hide together when their adapter has no
                    // items.
                    if (activity.dayAdapter.getItemCount() == 0) {
                        activity.dayActLayout.setVisibility(View.GONE);
                        activity.dayDescLayout.setVisibility(View.GONE);
                    } else {
                        activity.dayActLayout.setVisibility(View.VISIBLE);
                        activity.dayDescLayout.setVisibility(View.VISIBLE);
                    }
                    if (activity.totalAdapter.getItemCount() == 0) {
                        activity.totalActLayout.setVisibility(View.GONE);
                        activity.totalDescLayout.setVisibility(View.GONE);
                    } else {
                        activity.totalActLayout.setVisibility(View.VISIBLE);
                        activity.totalDescLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(HttpRequest request, Exception error) {
        // A failed request leaves both panels hidden from resetPage and shows the no-data view
        // with the error message.
        activity.noDataLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}

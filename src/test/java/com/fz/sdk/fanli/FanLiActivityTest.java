/*
 * Exercises FanLiActivity, the rebate page, against the server that Player runs. setUp registers
 * an account, enters the game and records a paid 1000-unit order, so the page's info request
 * returns three daily tiers and two cumulative ones. The first test waits for both adapters to
 * fill, reads descriptions and row states, applies for the first daily tier through a confirmation
 * dialog and opens the rules TipDialog. The second feeds hand-made replies straight to
 * InfoLoadCallback.onSuccess to reach an all-reached task, a non-JSON body and an ended activity
 * without asking the server.
 */
package com.fz.sdk.fanli;

import static com.fz.sdk.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.caltetro.sdk.http.HttpResponse;
import com.fz.sdk.Player;
import com.fz.sdk.common.config.FzRoleInfo;
import com.fz.sdk.dialog.TipDialog;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.utils.AccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rebate page: the stand-in's tasks for the player's spending, an application, the rules. */
@RunWith(RobolectricTestRunner.class)
public class FanLiActivityTest {
    private Player player;

    @Before
    public void setUp() throws Exception {
        player = new Player(Robolectric.buildActivity(Activity.class).setup().get());
        LoginRep account = player.register();
        player.enterGame();
        // The player paid 10 yuan today.
        player.call("/sdk/pay/create/aliPay/h5", "{\"amount\":1000,\"gameOrderNo\":\"G-1\"}", account.getToken());
        // markPaid flags order G-1 as paid on the server after the create call made it.
        player.server.markPaid("G-1");
    }

    @After
    public void tearDown() {
        player.server.stop();
    }

    @Test
    public void showsTheTasksAppliesForAGiftAndShowsTheRules() throws Exception {
        FanLiActivity page = Robolectric.buildActivity(FanLiActivity.class).setup().get();
        // Polls until the asynchronous info load has filled both lists: 3 daily tiers and 2
        // cumulative ones.
        waitFor(() -> page.dayAdapter.getItemCount() == 3 && page.totalAdapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, page.allActLayout.getVisibility());
        // 10 paid and 20 short means the next daily tier sits at 30.
        assertEquals("活动期间充值10元，差20元领取下一档奖励", page.dayDescText.getText().toString());
        assertEquals("角色UID：r-7", page.roleIdText.getText().toString());
        // Idling 100 ms on the main looper lets RecyclerView lay out its rows, so
        // findViewHolderForAdapterPosition returns a holder rather than null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RebateTaskAdapter.RebateTaskViewHolder second =
                (RebateTaskAdapter.RebateTaskViewHolder) page.dayListView.findViewHolderForAdapterPosition(1);
        // Row 1 shows the same 20 shortfall as the description above.
        assertEquals("差20元", second.statusView.getText().toString());
        // Every tier gets a row, also below the screen's fold.
        assertEquals(3, page.dayListView.getChildCount());
        assertEquals(2, page.totalListView.getChildCount());

        // The 6-yuan tier can be applied for; one gift a day, so it asks first.
        page.dayListView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.fz.sdk.R.id.tv_status).performClick();
        // The click is expected to show an AlertDialog; pressing its positive button sends the
        // application.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The page reloads: the tier awaits delivery, the others of the day are closed.
        waitFor(() -> page.dayAdapter.getItemCount() == 3 && page.dayAdapter.gifts.get(0).getState() == 0);
        assertEquals(-3, page.dayAdapter.gifts.get(1).getState());

        page.ruleText.performClick();
        // The rules dialog is added asynchronously, so its fragment is polled for by tag before
        // the cast.
        waitFor(() -> page.getFragmentManager().findFragmentByTag(TipDialog.TAG) != null);
        TipDialog rules = (TipDialog) page.getFragmentManager().findFragmentByTag(TipDialog.TAG);
        assertEquals("返利规则", rules.titleText);
        assertNotNull(rules.contentHtml);
    }

    /** A reply the stand-in doesn't give, handed to the page as its info request's reply. */
    private static void infoReply(FanLiActivity page, String body) {
        // The response is built by hand and handed to a new InfoLoadCallback for the saved account
        // and current role data, so the page renders it like a server reply without any network
        // request.
        HttpResponse response = new HttpResponse();
        response.code = 200;
        response.body = body;
        new InfoLoadCallback(page, AccountHelper.findAccount(page, AccountHelper.getOpenId(page)), FzRoleInfo.getData())
                .onSuccess(response);
    }

    @Test
    public void allRewardsOfTheDayReachedAnErrorPageAndAnEndedActivity() throws Exception {
        FanLiActivity page = Robolectric.buildActivity(FanLiActivity.class).setup().get();
        waitFor(() -> page.totalAdapter.getItemCount() == 2);
        // This request count is compared at the end to prove that none of the three replies made
        // the page ask again.
        long asked = player.count("/sdk/rebate/info");
        // The day's task lists no tier (all reached); the cumulative task after it still shows.
        infoReply(page, "{\"code\":1,\"data\":{\"dayTotalAmount\":98.0,\"totalAmount\":150.0,\"rebateTaskVos\":["
                + "{\"taskId\":1,\"taskType\":1,\"rebateGifts\":[]},{\"taskId\":2,\"taskType\":2,\"rebateGifts\":"
                + "[{\"giftId\":21,\"condition\":100,\"content\":\"累计充值100元返利礼包\",\"state\":2}]}]}}");
        // The daily task with an empty gift list adds no row, which leaves only the one cumulative
        // gift.
        assertEquals(1, page.totalAdapter.getItemCount());
        // A total of 150 exceeds the only cumulative condition of 100, so the text says all
        // rewards are reached.
        assertEquals("累计充值150元，已达成所有奖励。", page.totalDescText.getText().toString());
        // An error page instead of JSON shows no data.
        infoReply(page, "<html><body>502 Bad Gateway</body></html>");
        assertEquals(View.VISIBLE, page.noDataLayout.getVisibility());
        // An activity that has ended shows no time left, and the page is not reloaded.
        infoReply(page, "{\"code\":1,\"data\":{\"endTime\":" + (System.currentTimeMillis() - 60_000) + ",\"rebateTaskVos\":[]}}");
        assertEquals("活动剩余时间：0", page.actTimeText.getText().toString());
        // settle gives any reload time to reach the server before the count is compared.
        Player.settle();
        assertEquals(asked, player.count("/sdk/rebate/info"));
    }
}

/*
 * Opens the float menu in a logged-in game and drives its gift list: claim a gift, read and copy
 * its code, go back to the list and claim again. The menu's screens sit on its backStack, whose
 * top is the current view. Replies arrive in the background, so each step either polls with
 * waitFor or idles the main looper before it reads any view.
 */
package com.fz.sdk.login.view;

import static com.fz.sdk.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.fz.sdk.Player;
import com.fz.sdk.login.FloatMangerActivity;
import com.fz.sdk.login.dao.GiftRep;
import com.fz.sdk.login.utils.GiftAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The float menu's gift list: claim a gift, see and copy its code; the stand-in gives it once. */
@RunWith(RobolectricTestRunner.class)
public class GiftListViewTest {
    private Player player;

    @Before
    public void setUp() throws Exception {
        // Player registers an account and enters the game, so the menu has a logged-in player and
        // a role to send with gift requests.
        player = new Player(Robolectric.buildActivity(Activity.class).setup().get());
        player.register();
        player.enterGame();
    }

    @After
    public void tearDown() {
        player.server.stop();
    }

    private static GiftAdapter.GiftViewHolder row(GiftListView list, int position) {
        // Lets the RecyclerView lay out its rows first; findViewHolderForAdapterPosition returns
        // null for a row not yet bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (GiftAdapter.GiftViewHolder) list.giftRecyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void claimShowsTheCodeAndASecondClaimIsRefused() throws Exception {
        FloatMangerActivity menu = Robolectric.buildActivity(FloatMangerActivity.class).setup().get();
        ((FloatManagerView) menu.backStack.peek()).giftText.performClick();
        GiftListView list = (GiftListView) menu.backStack.peek();
        waitFor(() -> list.giftRecyclerView.getAdapter() != null);
        assertEquals("领取", row(list, 0).collectButton.getText().toString());
        row(list, 0).collectButton.performClick();
        waitFor(() -> menu.backStack.peek() instanceof GiftCollectView);

        GiftCollectView collect = (GiftCollectView) menu.backStack.peek();
        String code = collect.giftCodeText.getText().toString();
        // The code is the assertion's message, so a wrong code shows up in the failure.
        assertTrue(code, code.startsWith("GIFT1-"));
        assertTrue(player.server.requests().stream().anyMatch(r -> r.path().equals("/sdk/gifts/1")
                && r.query().equals("area_id=3&role_id=r-7")));
        collect.findViewById(com.fz.sdk.R.id.htsd_iv_gift_collect_copy).performClick();
        // Runs the work the copy click posted to the main thread before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        collect.findViewById(com.fz.sdk.R.id.htsd_iv_gift_collect_back).performClick();
        // Once claimed, the row offers to view the code instead of claiming it.
        assertEquals("查看", row(list, 0).collectButton.getText().toString());
        // A list loaded before the claim still offers it; the stand-in refuses the second claim.
        GiftItemListener listener = (GiftItemListener) listener(list);
        ((GiftRep) listener.gifts.get(0)).setStatus(1);
        row(list, 0).collectButton.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取礼包失败"));
        // Two requests to the gift path: the first claim and the refused second one.
        assertEquals(2, player.count("/sdk/gifts/1"));
    }

    private static GiftAdapter.GiftClickListener listener(GiftListView list) {
        // The adapter's listener holds the gift list the rows were built from.
        return ((GiftAdapter) list.giftRecyclerView.getAdapter()).listener;
    }
}

/*
 * Drives the notice popup that follows a login, through a Player and its local server. setUp
 * registers an account and builds a LoginActivity. loginAndPopup re-runs the login result handler,
 * waits for one more popup request and returns whichever notice fragment was added. The tests
 * check the image dialog, that a second login shows nothing, and that it pops again once the saved
 * PopupRecord is moved back past the interval. server.set selects the no-notice and text-only
 * variants.
 */
package com.fz.sdk.announcement;

import static com.fz.sdk.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Fragment;

import com.fz.sdk.Player;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.login.LoginActivity;
import com.fz.sdk.login.dao.LoginRep;
import com.fz.sdk.login.process.AccountLoginProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The notice the stand-in pops after login: its kinds, and shown once, then not again within its interval. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementManagerTest {
    private Player player;
    private LoginRep account;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        player = new Player(Robolectric.buildActivity(Activity.class).setup().get());
        account = player.register();
        // These are static fields, so they are set here explicitly rather than left to whatever an
        // earlier test stored; handleLoginResult later runs with this state.
        FzConfig.loaded = true;
        AccountLoginProcess.listener = null;
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        player.server.stop();
    }

    /** Logs in once more and returns the notice popup then shown on the login screen, if any. */
    private Fragment loginAndPopup() throws Exception {
        // Counting popup requests before the call lets waitFor tell that this login made exactly
        // one more, even when earlier logins already made some.
        long asked = player.count("/sdk/notice/popup/get/");
        AccountLoginProcess.LoginProcessHolder.instance.handleLoginResult(login, account);
        waitFor(() -> player.count("/sdk/notice/popup/get/") == asked + 1);
        // settle and executePendingTransactions attach a dialog committed from the reply before
        // the tag lookup; without them findFragmentByTag could return null while the dialog is
        // still pending.
        Player.settle();
        login.getFragmentManager().executePendingTransactions();
        Fragment image = login.getFragmentManager().findFragmentByTag("announcement_image");
        // The image tag is checked first; null from both tags means nothing popped.
        return image != null ? image : login.getFragmentManager().findFragmentByTag("announcement_text");
    }

    @Test
    public void popsOnceAndNotAgainWithinItsInterval() throws Exception {
        AnnouncementImageDialog shown = (AnnouncementImageDialog) loginAndPopup();
        Announcement notice = (Announcement) shown.getArguments().getSerializable("content");
        assertEquals(player.server.url() + "/images/notice.png", notice.pictureUrl);
        shown.dismiss();
        assertNull(loginAndPopup());
        // The stand-in's interval is 60 minutes: once they have passed, it pops again.
        PopupRecord record = AnnouncementManager.loadRecord();
        assertEquals(notice.id, record.announcementId);
        // Moving lastPopTime back 61 minutes, one minute past the interval, makes the next login
        // treat the notice as due again, so popCount is then expected to be 2.
        record.lastPopTime -= Duration.ofMinutes(61).toMillis();
        AnnouncementManager.saveRecord(record);
        assertEquals(AnnouncementImageDialog.class, loginAndPopup().getClass());
        assertEquals(2, AnnouncementManager.loadRecord().popCount);
    }

    @Test
    public void noNoticePopsNothingAndOneWithoutAPicturePopsTheTextDialog() throws Exception {
        // With the none variant no fragment is expected under either tag.
        player.server.set("notice", "none");
        assertNull(loginAndPopup());
        player.server.set("notice", "text");
        AnnouncementTextDialog shown = (AnnouncementTextDialog) loginAndPopup();
        assertEquals("游戏公告", ((Announcement) shown.getArguments().getSerializable("content")).title);
    }
}

/*
 * Checks SplashActivity's privacy consent flow under Robolectric's application, which must be
 * FzApplication. Before each test the stored agreement flag is reset to false. The tests then
 * press the consent dialog's buttons and read the started intent, the last dialog shown and the
 * activity's finishing state. Agreement is expected to persist in preferences, so a second
 * SplashActivity shows no new dialog and starts the game action at once.
 */
package com.fz.sdk.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.fz.sdk.R;
import com.quarivik.api.FzApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher under the manifest's FzApplication: the consent dialog holds the game back until
 * it is agreed; exit first asks to confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void notAgreedYet() {
        // SharedPrefsHelper keeps the first test's preferences for the whole run.
        SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication()).put("privacy_is_agree", false);
    }

    @Test
    public void consentThenGameThroughGameAction() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FzApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getLatestDialog returns the most recent dialog shown, here the consent dialog created
        // during setup.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Nothing may be started while consent is pending.
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.findViewById(R.id.htsd_bt_agree).performClick();
        assertFalse(consent.isShowing());
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.fz.sdk.GAME", game.getAction());
        assertTrue(splash.isFinishing());

        // Agreed once: the next start hands over at once, without a dialog.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The same instance means the second start showed no dialog of its own.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertEquals("com.fz.sdk.GAME", shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void exitAsksToConfirm() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.htsd_bt_exit).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        // A new dialog instance shows that exit opened a confirmation instead of closing the
        // activity outright.
        assertNotSame(consent, confirm);
        assertTrue(confirm.isShowing());
        String tip = ((TextView) confirm.findViewById(R.id.htsd_tv_content)).getText().toString();
        // The text is compared with the string resource rather than a literal, so changing the
        // resource's wording does not break the test.
        assertEquals(splash.getString(R.string.htsd_privacy_confirm_tip), tip);

        // Going back from the confirmation leaves the consent dialog up and the game not started.
        confirm.findViewById(R.id.htsd_bt_agree).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(consent.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

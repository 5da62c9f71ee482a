/*
 * Inflates one activity layout, one view layout and one dialog layout and checks each as the SDK
 * code meets it: the pay options start hidden, the eye icon uses its drawable resource, and a
 * dialog can be built from a view inside its inflated layout.
 */
package com.fz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One layout of each kind of root inflates from the packaged resources as the code uses it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void activityLayoutHidesPayMethodsUntilOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.htsd_pay_activity);
        // The layout itself hides both pay options, so whatever shows them must do so in code.
        ConstraintLayout alipay = activity.findViewById(R.id.alipayPlayCl);
        assertEquals(View.GONE, alipay.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weiXinPalCl).getVisibility());
    }

    @Test
    public void viewLayoutShowsTheShippedDrawableUnderItsOriginalId() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout view = new FrameLayout(app);
        // Inflated into a FrameLayout with attach set to true, the way a custom view inflates its
        // content into itself.
        LayoutInflater.from(app).inflate(R.layout.htsd_login_main_view, view, true);
        ImageView eye = view.findViewById(R.id.htsd_iv_account_show);
        // The resource id is fixed in the test and must still name ark_eye_close, so renumbered or
        // renamed resources fail here.
        assertEquals(0x7f070062, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertEquals("ark_eye_close", app.getResources().getResourceEntryName(0x7f070062));
    }

    @Test
    public void dialogLayoutRootIsTheDialogContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.htsd_privacy_confirm_dialog, null);
        // The dialog gets the LinearLayout found inside the inflated root under this id, not the
        // root itself.
        LinearLayout content = root.findViewById(R.id.htsd_privacy_confirm_dialog);
        Dialog dialog = new Dialog(activity, R.style.ark_dialog);
        dialog.setContentView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        assertTrue(dialog.isShowing());
        // ClickHandler links characters 2-8 and 9-15 of the tip.
        String tip = activity.getString(R.string.htsd_privacy_confirm_tip);
        // Each range is six characters: the two title marks and the four characters between them.
        // The indices have to move if the tip's text changes.
        assertEquals("《用户协议》", tip.substring(2, 8));
        assertEquals("《隐私政策》", tip.substring(9, 15));
    }
}

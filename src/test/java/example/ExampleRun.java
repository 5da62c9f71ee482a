/*
 * Walks one start-up through Robolectric one step at a time. It starts PlatformServer on a free
 * port, points SdkUtils.baseUrl at it, resets the stored privacy agreement and tells the shadow
 * package manager that GameActivity answers the GAME action. It then builds each activity itself
 * from the intent the one before it started, because Robolectric only records started activities
 * and does not launch them. Between steps, waitFor runs the main looper so that work finished on
 * other threads can reach the screens. The server is stopped in finally because it holds a
 * listening socket.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltetro.sdk.utils.SharedPrefsHelper;
import com.fz.sdk.R;
import com.fz.sdk.announcement.SdkUtils;
import com.fz.sdk.common.views.SplashActivity;
import com.fz.sdk.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.Supplier;

import stub.server.PlatformServer;

/**
 * Runs the SDK as a game runs it, against the stand-in server: FzApplication, SplashActivity,
 * agree, the game's GameActivity (through the "<package>.GAME" action), init, the login screen.
 * It prints what reaches the game and which screen shows. Not a test of its own (surefire's
 * default names leave it out): mvn -B -o test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, and url() then reports the port that was
        // actually bound.
        PlatformServer server = PlatformServer.start(0);
        try {
            SdkUtils.baseUrl = server.url();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("[run] stand-in server at " + server.url());
            System.out.println("[run] application: " + app.getClass().getName());
            // Stored as false so the run starts as a player who has not yet agreed, which is the
            // case the consent steps below walk through.
            SharedPrefsHelper.getInstance(app).put("privacy_is_agree", false);

            // The game's manifest declares its activity for <package>.GAME.
            ComponentName game = new ComponentName(app, GameActivity.class);
            ShadowPackageManager packages = shadowOf(app.getPackageManager());
            packages.addActivityIfNotPresent(game);
            IntentFilter filter = new IntentFilter(app.getPackageName() + ".GAME");
            // Android lets an implicit startActivity reach only filters that carry
            // CATEGORY_DEFAULT, so without it the action would resolve to nothing.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(game, filter);

            // setup() takes the activity through create, start, resume and visible before get()
            // hands it back.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // This is the dialog shown most recently in the process, and it is null if
            // SplashActivity showed none.
            Dialog consent = ShadowDialog.getLatestDialog();
            System.out.println("[run] screen: SplashActivity, consent dialog showing: " + consent.isShowing());
            System.out.println("[run] player taps " + text(consent.findViewById(R.id.htsd_bt_agree)));
            consent.findViewById(R.id.htsd_bt_agree).performClick();

            // This takes the first recorded intent, and each further call gives the next one, or
            // null when none are left.
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Resolved through the filter registered above, so target names GameActivity when the
            // splash used the GAME action.
            ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
            System.out.println("[run] splash starts " + next.getAction() + " -> " + target.activityInfo.name);
            // setComponent makes next itself explicit for GameActivity and keeps the action and
            // extras the splash put in.
            GameActivity activity = Robolectric.buildActivity(GameActivity.class, next.setComponent(game))
                    .setup().get();
            System.out.println("[run] screen: " + activity.getClass().getSimpleName());

            // GameActivity calls login only after init answers code 1, so this intent can take
            // several looper rounds to appear.
            Intent loginIntent = waitFor(() -> shadowOf(activity).getNextStartedActivity());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
            // The lambda yields null while backStack is empty, so waitFor keeps running the looper
            // until an entry is on top.
            waitFor(() -> login.backStack.isEmpty() ? null : login.backStack.peek());
            System.out.println("[run] screen: LoginActivity showing " + login.backStack.peek().getClassName()
                    + " " + texts(login.backStack.peek()));

            // requests() hands back a copy, so requests that are still arriving cannot disturb
            // this loop.
            for (PlatformServer.Request r : server.requests()) {
                System.out.println("[run] the stand-in got " + r.method() + " " + r.path());
            }
            // This is the run's only check: the login screen has at least one entry on its back
            // stack.
            assertTrue(login.backStack.size() > 0);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper while the SDK's requests come back, until there is a result. */
    private static <T> T waitFor(Supplier<T> result) throws InterruptedException {
        T value = null;
        // At most 400 rounds with 25 ms sleeps, about 10 s, after which null comes back; the first
        // non-null value ends the loop at once.
        for (int i = 0; i < 400 && value == null; i++) {
            // Runs what has been posted to the main looper so far; with Robolectric's paused
            // looper, callbacks handed over from other threads run only here.
            shadowOf(Looper.getMainLooper()).idle();
            value = result.get();
            if (value == null) {
                // Sleeps only while nothing has arrived, which gives other threads time to finish
                // and post their work.
                Thread.sleep(25);
            }
        }
        return value;
    }

    private static String text(View view) {
        if (!(view instanceof TextView)) {
            return "";
        }
        TextView t = (TextView) view;
        // Gives the text in quotes, or the hint in brackets when the text is empty: an empty field
        // hinted Phone gives [Phone], and one with no hint gives [null].
        return t.getText().length() > 0 ? "\"" + t.getText() + "\"" : "[" + t.getHint() + "]";
    }

    /** The texts a player sees on a screen. */
    private static String texts(View view) {
        // Walks the children depth-first and skips empty results, so hidden views add no extra
        // spaces between words.
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (!t.isEmpty()) {
                    all.append(all.length() > 0 ? " " : "").append(t);
                }
            }
            return all.toString();
        }
        // Only leaves are tested for visibility, and an INVISIBLE or GONE leaf gives an empty
        // string.
        return view.getVisibility() == View.VISIBLE ? text(view) : "";
    }
}

/*
 * Runs the launch screen. It goes full-screen, then either shows a privacy consent dialog or, if
 * consent was stored earlier, proceeds straight away. Both routes continue through a single
 * SplashPrivacyCallback, which starts fetching device identifiers and then calls startDelayedFlow.
 * That method reads the SHOW_SPLASH meta-data to choose between a three-second fade animation and
 * launching the game at once. startGame hands over to the activity registered for the
 * package-name-based GAME action and closes the splash.
 */
package com.fz.sdk.common.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.utils.DeviceIdFetcher;
import com.fz.sdk.common.utils.EmptyMarker;
import com.fz.sdk.common.utils.PermissionHelper;
import com.caltetro.sdk.utils.MetaDataUtils;
import com.caltetro.sdk.utils.SharedPrefsHelper;

public class SplashActivity extends Activity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decorView = getWindow().getDecorView();

        // Lays content out behind the system bars, while FLAG_FULLSCREEN above hides the status
        // bar.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(systemUiVisibility);
        // Display cutout mode exists from API 28. SHORT_EDGES lets the splash draw into the cutout
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().
                    getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fusion_splash);
        // Calls SharedPrefsHelper.getInstance off the main thread. The read further down does not
        // wait for this thread.
        new Thread(() -> SharedPrefsHelper.getInstance(this)).start();
        SplashPrivacyCallback callback = new SplashPrivacyCallback() {
            @Override
            public void onPrivacyAgreed() {
                Context context = SplashActivity.this;
                Log.i("GETOAID", "Self OAID Start Time = " + System.currentTimeMillis());
                try {
                    // Identifier fetching is given a file name built from the package name plus
                    // .cert.pem. The two log lines bracket how long it takes.
                    DeviceIdFetcher.InstanceHolder.INSTANCE.initDeviceIds(context.getPackageName() + ".cert.pem", context,
                            ids -> Log.i("GETOAID", "Self OAID End Time = " + System.currentTimeMillis()));
                } catch (Throwable e) {
                    // Any Throwable is swallowed, so a failed fetch never stops the flow toward
                    // the game.
                    e.printStackTrace();
                }

                SplashActivity.this.startDelayedFlow();
            }
        };
        // The consent flag defaults to false, so a first launch always shows the dialog.
        boolean isPrivacyAgree = (Boolean) SharedPrefsHelper.getInstance(this).get("privacy_is_agree", Boolean.FALSE);
        if (!isPrivacyAgree) {
            View privateDialogView = LayoutInflater.from(this).inflate(R.layout.htsd_privacy_dialog, null);
            LinearLayout privateDialog = privateDialogView.findViewById(R.id.htsd_privacy_dialog);
            TextView tvContent = privateDialogView.findViewById(R.id.htsd_tv_content);
            Button btExit = privateDialogView.findViewById(R.id.htsd_bt_exit);
            Button btAgree = privateDialogView.findViewById(R.id.htsd_bt_agree);
            Dialog dialog = new android.app.Dialog(this, R.style.ark_dialog);
            dialog.setContentView(privateDialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(false);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("   请您在使用本游戏前充分阅读《用户协议》《隐私政策》各条款，了解我们对您个人信息的处理规则及申请权限的目的。点击“同意”按钮代表你已同意前述协议及本指引。\n" +
                    "   在您使用游戏服务的过程中，我们可能会申请【存储（相册）权限】用于下载缓存相关文件。可能会申请【设备信息（通话状态与移动网络信息）权限】用于保障服务的正常使用，运行以及账号安全。读取电话状态:帮助广告SDK更好识别用户，访问粗略定位:帮助广告SDK更好的工作。上述权限均不会默认或强制开启收集信息。");
            UserAgreementLinkSpan userAgreementClickableSpan = new UserAgreementLinkSpan(this);
            PrivacyPolicyLinkSpan privacyPolicyClickableSpan = new PrivacyPolicyLinkSpan(this);
            // Counting the three leading spaces, 16 to 22 covers the bracketed user agreement
            // title and 22 to 28 the bracketed privacy policy title in the literal above. Editing
            // that text means recomputing these offsets.
            spannableStringBuilder.setSpan(userAgreementClickableSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacyPolicyClickableSpan, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan userAgreementForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.htsd_blue));
            ForegroundColorSpan privacyPolicyForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.htsd_blue));
            spannableStringBuilder.setSpan(userAgreementForegroundColorSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacyPolicyForegroundColorSpan, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Needed for the link spans to receive taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // 左侧缩进
            LeadingMarginSpan leadingMargin = new LeadingMarginSpan.Standard(4);
            // Indents every line by 4 pixels, and the next span applies MODE_TOP line height
            // across the whole text.
            spannableStringBuilder.setSpan(leadingMargin, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(FixedLineHeightSpan.MODE_TOP, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableStringBuilder);
            // Exit does not quit directly. Kind 0 opens a second confirmation dialog whose exit
            // button leaves the app and whose agree button only closes that confirmation,
            // returning to this dialog.
            btExit.setOnClickListener(new ClickHandler(SplashActivity.this, 0));
            // Agreeing is handled by PrivacyAgreeClickListener, which is given this dialog, the
            // activity and the consent callback.
            btAgree.setOnClickListener(new PrivacyAgreeClickListener(dialog, SplashActivity.this, callback));

            dialog.show();
        } else {
            callback.onPrivacyAgreed();
        }
    }

    /**
     * A single continuation shared by the consent button and the already-agreed path, so both
     * reach the same startup steps.
     */
    public interface SplashPrivacyCallback extends EmptyMarker {
        void onPrivacyAgreed();
    }

    private void startDelayedFlow() {
        try {
            String isShowSplash = MetaDataUtils.getValue(SplashActivity.this, "SHOW_SPLASH");
            // parseBoolean is true only for "true" in any letter case, so a missing or different
            // value goes straight to the game. An exception from the lookup falls back to showing
            // the splash.
            boolean isShow = Boolean.parseBoolean(isShowSplash);
            if (isShow) {
                startFadeAnimation();
            } else {
                startGame();
            }
        } catch (Exception ignored) {
            startFadeAnimation();
        }
    }

    public final void startFadeAnimation() {
        LinearLayout rootView = findViewById(R.id.ark_splash_layout);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, 0f, 1f);
        fadeInAnimator.setDuration(1000);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, 1f, 0f);
        fadeOutAnimator.setDuration(1000);
        // Under playSequentially this delay counts from the end of the fade-in: 1 s fading in, 1 s
        // fully visible and 1 s fading out, so the game starts about 3 s after the call.
        fadeOutAnimator.setStartDelay(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeInAnimator, fadeOutAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // The next screen starts only once the whole sequence ends.
                startGame();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        });
        animatorSet.start();
    }

    public final void startGame() {
        Intent intent = new Intent();
        // An implicit action made of the package name plus .GAME. The app must declare an activity
        // for it, or startActivity throws ActivityNotFoundException.
        intent.setAction(getPackageName() + ".GAME");
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in the game does not
        // return to it.
        finish();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Pins the font scale at 1.0 in the same way as the web screen, so the splash and dialog
        // text ignore the system font-size setting.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that requests made through PermissionHelper from this screen receive their
        // results.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }
}

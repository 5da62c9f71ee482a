/*
 * Shows one of several web pages in a WebView under a title bar with a close button. open() picks
 * a page type, but for the customer-service type it launches an external viewer instead when the
 * configured address lacks a particular host string. onCreate then maps the type to a configured
 * address and title, or loads an explicit URL extra. File inputs on the page are routed through
 * PrivacyChromeClient to the activity, which stores the pending ValueCallback, asks for storage
 * permission and later answers the callback in onActivityResult. Only the customer-service page
 * gets a JavaScript bridge.
 */
package com.fz.sdk.common.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fz.sdk.R;
import com.fz.sdk.common.config.FzConfig;
import com.fz.sdk.common.utils.PermissionHelper;
import com.caltetro.sdk.utils.SharedPrefsHelper;

public class PrivacyWebActivity extends Activity implements View.OnClickListener {

    public WebView webView;
    public TextView titleView;
    /**
     * 0 is the privacy policy, 1 the user agreement, 2 customer service, and 3 an explicit URL
     * taken from the launching intent.
     */
    public int type;
    /**
     * Pending answer for the page's file input. It is answered once and then set back to null, so
     * a later chooser starts fresh.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Set from the URL extra. It is only loaded when that extra is non-empty, which forces type 3.
     */
    public String url;
    public static final int TYPE_PRIVACY = 0;

    public static void open(Activity activity, int type) {
        if (2 == type &&
                !FzConfig.webCustomer.contains("53kf.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(FzConfig.webCustomer));
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // Only the type extra is set here, so pages opened through this method never take the type
        // 3 path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, PrivacyWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Forces fontScale back to 1.0 so the system font-size setting does not enlarge this
        // screen's text. The configuration is changed in place, so later calls find 1.0 and skip
        // the update.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Answers the pending callback with null so the page's file input is released. An unanswered
     * callback keeps the WebView from offering later file choosers.
     */
    public final void clearFilePathCallback() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result clears the callback, whatever the request code.
        if (resultCode != RESULT_OK) {
            clearFilePathCallback();
            return;
        }
        // The two request codes can be told apart by their failure toasts: this one reports a file
        // and the next reports an image. Both deliver a single Uri.
        if (requestCode == 15343) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                        filePathCallback = null;
                    }
                } else {
                    Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                    clearFilePathCallback();
                }
            } else {
                Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                clearFilePathCallback();
            }
        } else if (requestCode == 15342) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                    filePathCallback = null;
                }
            } else {
                Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                clearFilePathCallback();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the screen only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.htsd_close) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.htsd_privacy_web_activity);
        this.titleView = (TextView) this.findViewById(R.id.htsd_title);
        ImageView closeIv = this.findViewById(R.id.htsd_close);
        closeIv.setOnClickListener(this);
        webView = this.findViewById(R.id.htsd_wv);
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
        type = intent.getIntExtra("type", 0);
        // A non-empty URL extra overrides whatever type was passed.
        if (url != null && !url.isEmpty()) {
            type = 3;
        }
        // No cache, DOM storage or database storage, so each visit loads fresh and pages cannot
        // use localStorage or Web SQL.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置默认的字符编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // mixed content
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // js/android交互
        if (type == 2) {
            // The bridge is exposed to page script as the global named Android, and only on the
            // customer-service page.
            webView.addJavascriptInterface(new JSAndroid(this), "Android");
        }
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        // Receives file chooser requests from PrivacyChromeClient. It stores the callback so that
        // onActivityResult or clearFilePathCallback can answer it, then requests storage
        // permission, and FileChooserCallback continues once PermissionHelper reports the result.
        webView.setWebChromeClient(new PrivacyChromeClient((filePathCallback, params) -> {
            params.getAcceptTypes();
            PrivacyWebActivity.this.filePathCallback = filePathCallback;
            PermissionHelper.getInstance().requestPermission(PrivacyWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new FileChooserCallback(PrivacyWebActivity.this, params));
        }));

        // This local shadows the url field, which is why the type 3 branch reads this.url. An
        // unrecognised type leaves it empty.
        String url = "";
        if (type == TYPE_PRIVACY) {
            url = FzConfig.privacyProtocol;
            titleView.setText(R.string.htsd_privacy_privacy);
        } else if (type == 1) {
            url = FzConfig.userProtocol;
            titleView.setText(R.string.htsd_privacy_user);
        } else if (type == 2) {
            url = FzConfig.webCustomer;
            titleView.setText(R.string.htsd_service);
        } else if (type == 3) {
            url = this.url;
        }
        webView.loadUrl(url);
    }

    /**
     * JS与接口交互
     */
    public class JSAndroid {
        private final Activity activity;

        public JSAndroid(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void writeData(String msg) {
            // Stores the page's message under a fixed preferences key, overwriting any earlier
            // one.
            SharedPrefsHelper.getInstance(activity).put("53kf_msg", msg);
        }

        @JavascriptInterface
        public String giveInformation(String usertxt) {
            // Returns the stored message, or an empty string if there is none. The argument is
            // ignored.
            return (String) SharedPrefsHelper.getInstance(activity).get("53kf_msg", "");
        }

        @JavascriptInterface
        public void openAndroid(String usertxt) {
            // Lets page script close this screen. The argument is ignored.
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed so that the permission request made for the file chooser reaches
        // its callback.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    public interface FileChooserHost {
        /**
         * Implemented by the lambda in onCreate, so the chrome client never touches the activity's
         * fields directly.
         */
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params);
    }

    public class PrivacyChromeClient extends WebChromeClient {
        public FileChooserHost host;

        public PrivacyChromeClient(FileChooserHost host) {
            this.host = host;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Cancels every alert and returns true, so no alert box is ever shown and the page's
            // alert call returns at once.
            result.cancel();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app now owns filePathCallback and must
            // answer it exactly once.
            host.onShowFileChooser(filePathCallback, fileChooserParams);
            return true;
        }
    }
}

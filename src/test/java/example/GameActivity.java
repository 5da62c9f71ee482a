/*
 * Plays the game's side of the SDK. onCreate registers one FzSDKListener and then calls
 * FzGameSdk.onCreate and init. Every lifecycle and system callback is passed on to the FzGameSdk
 * method of the same name. The listener chains the flow: init code 1 asks for login, login code 4
 * uploads the role through enterGame, and a logout asks for login again. buy and logout are the
 * entry points a shop or settings screen would call.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quarivik.api.FzGameSdk;
import com.quarivik.api.FzPayParam;
import com.quarivik.api.FzPlayInfo;
import com.quarivik.api.FzSDKListener;

/**
 * The game's own activity, as a game using the SDK writes it: SplashActivity starts it through the
 * "<package>.GAME" action. It only does the game's part and prints what the SDK tells it.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before onCreate and init below, so any result they report already has a
        // listener to reach.
        FzGameSdk.setSDKListener(new FzSDKListener() {
            @Override
            public void onInitResult(int code, String msg) {
                System.out.println("[game] onInitResult(" + code + ", " + msg + ")");
                // Only init code 1 moves on to login; any other code is printed and nothing
                // further happens.
                if (code == 1) {
                    FzGameSdk.login(GameActivity.this);
                }
            }

            @Override
            public void onLoginResult(int code, String result) {
                System.out.println("[game] onLoginResult(" + code + ", " + result + ")");
                // Only login code 4 leads to enterGame; other codes are printed only.
                if (code == 4) {
                    enterGame();
                }
            }

            @Override
            public void onPayResult(int code, String msg) {
                System.out.println("[game] onPayResult(" + code + ", " + msg + ")");
            }

            @Override
            public void onLogout() {
                System.out.println("[game] onLogout()");
                // A logout goes straight back to the login flow with this activity as its host.
                FzGameSdk.login(GameActivity.this);
            }
        });
        FzGameSdk.onCreate(this);
        // init returns nothing here; its outcome arrives later through onInitResult above.
        FzGameSdk.init(this);
    }

    /** After login the player's role enters the game. */
    void enterGame() {
        // The role values are fixed samples, and buy repeats the same role id, name, level and
        // area so that an order names the role that entered.
        FzPlayInfo role = new FzPlayInfo();
        role.setDataType("enter_game");
        role.setRoleID("10001");
        role.setRoleName("勇者");
        role.setRoleLevel(1);
        role.setAreaID("1");
        role.setAreaName("一区");
        FzGameSdk.uploadPlayerInfo(this, role);
    }

    /** The shop's buy button. */
    public void buy(String productId, String productName, int amountFen) {
        FzPayParam param = new FzPayParam();
        param.setProductId(productId);
        param.setProductName(productName);
        param.setProductDesc(productName);
        param.setAmount(amountFen);
        // Built from the current time in milliseconds, so two buys within the same millisecond
        // share one game order number.
        param.setGameOrderNo("G" + System.currentTimeMillis());
        param.setRoleId("10001");
        param.setRoleName("勇者");
        param.setRoleLevel(1);
        param.setAreaId("1");
        param.setAreaName("一区");
        // The outcome is not returned here; it is printed when onPayResult is called.
        FzGameSdk.pay(this, param);
    }

    /** The settings screen's logout button. */
    public void logout() {
        FzGameSdk.onLogout();
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super first, as Android requires, so the SDK sees the
        // activity already in its new state.
        super.onStart();
        FzGameSdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FzGameSdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FzGameSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FzGameSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FzGameSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FzGameSdk.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // The SDK is told before super, because the default onBackPressed finishes the activity.
        FzGameSdk.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on unchanged, whichever screen started the request.
        FzGameSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not replace getIntent(), so the new intent reaches the SDK only through
        // this argument.
        FzGameSdk.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes that the manifest's configChanges lists for this
        // activity; any other change recreates the activity through onDestroy and onCreate.
        FzGameSdk.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FzGameSdk.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on after super, with the same arrays the system delivered.
        FzGameSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

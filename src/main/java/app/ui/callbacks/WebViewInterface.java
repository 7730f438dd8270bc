/*
 * Exposes methods to page JavaScript through @JavascriptInterface, each forwarding to the
 * MainActivity passed in. logOut and openDrawer hand their work to the UI thread, by runOnUiThread
 * and through the activity's handler. logOutConfirm calls logout(false) directly on the calling
 * thread. setCookieForPopup only logs whether a cookie exists for AppConfig.baseUrl.
 */
package app.ui.callbacks;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.solrero.ess.MainActivity;
import config.AppConfig;

//Javascript function variable definition for Android WebView
public final class WebViewInterface
{
    public final MainActivity activity;

    public WebViewInterface(MainActivity mainActivity) {
        super();
        activity = mainActivity;
        Log.d("MainActivityWebViewInterface", "calling");
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void logOut() {
        Log.d("MainActivityWebViewInterface", "calling logOut() - return logOut(true)");
        // Interface methods run on a WebView background thread, so the logout is posted to the UI
        // thread.
        activity.runOnUiThread(() -> activity.logout(true));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void logOutConfirm() {
        Log.d("MainActivityWebViewInterface", "calling logOutConfirm() - return logOut(false)");
        // Unlike logOut, this calls logout directly, so it runs on the JavaScript bridge thread.
        activity.logout(false);
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void openDrawer() {
        Log.d("MainActivityWebViewInterface", "calling openDrawer()");
        // A freshly obtained message has what 0. With a mode-0 MainHandler this opens the drawer;
        // with any other mode it would clear exitPending instead.
        final Message obtainMessage = activity.handler.obtainMessage();
        activity.handler.sendMessage(obtainMessage);
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void setCookieForPopup(String str) {
        Log.d("MainActivityWebViewInterface", "calling setCookieForPopup()");
        // Logs only whether CookieManager currently holds a cookie for AppConfig.baseUrl.
        Log.d("MainActivity", "setCookieForPopup - cookie present after set : " + (CookieManager.getInstance().getCookie(AppConfig.baseUrl) != null));
    }
}

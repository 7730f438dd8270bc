/*
 * Methods a WebView page can call from JavaScript to act on the settings fragment and its
 * activity: opening menu pages, toggling push authorization, confirming logout, starting the
 * password change screen and loading pages in the main WebView. Most work is handed to the main
 * thread with runOnUiThread or View.post, and methods that use MainActivity members cast the
 * fragment's activity to it.
 */
package app.ui.callbacks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentHostCallback;

import com.solrero.ess.MainActivity;
import com.solrero.ess.PasswordChangeActivity;
import com.solrero.ess.R;

import config.AppConfig;
import app.launch.ActivityLauncher;
import app.settings.LogoutDialogListener;
import settings.SettingsScreen;

public final class ConfigWebInterface {
    /**
     * Settings fragment that supplies the activity, resources and host callback each method uses.
     */
    public final SettingsScreen host;

    public ConfigWebInterface(SettingsScreen settingsScreen) {
        this.host = settingsScreen;
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling");
    }

    /**
     * Builds the intent and starts the activity directly on the calling thread, unlike the other
     * callbacks, which post their work to the main thread.
     */
    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void changePassword() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling changePassword()");
        SettingsScreen settingsScreen = this.host;
        settingsScreen.getClass();
        Log.d("ConfigSlideWebFragment", "btnFragPassword click");
        Intent intent = new Intent(settingsScreen.getActivity(), PasswordChangeActivity.class);
        // The user id extra is the first element of MainActivity.credentials, so the host activity
        // must be a MainActivity.
        intent.putExtra("userID", ((MainActivity) settingsScreen.getActivity()).credentials[0]);
        FragmentHostCallback hostCallback = settingsScreen.fragmentHost;
        // A null fragmentHost means the fragment is not attached; the exception is then thrown
        // from this bridge call and no activity starts.
        if (hostCallback != null) {
            ActivityLauncher.startActivity(hostCallback.context, intent, null);
        } else {
            throw new IllegalStateException("Fragment " + settingsScreen + " not attached to Activity");
        }
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void customers_data() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling customers_data()");
        // Only the key string passed to openMenuPage separates this from the faq and notify
        // callbacks.
        this.host.getActivity().runOnUiThread(() -> ((MainActivity) this.host.getActivity()).openMenuPage("data"));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void customers_faq() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling customers_faq()");
        this.host.getActivity().runOnUiThread(() -> ((MainActivity) this.host.getActivity()).openMenuPage("faq"));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void customers_notify() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling customers_notify()");
        this.host.getActivity().runOnUiThread(() -> ((MainActivity) this.host.getActivity()).openMenuPage("notify"));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void externalLink(String link) {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling externalLink()");
        this.host.getClass();
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void logOut() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling logOut()");
        SettingsScreen settingsScreen = this.host;
        settingsScreen.getClass();
        // the page calls in on a thread of its own; the dialog is made and shown on the main thread
        settingsScreen.getActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(settingsScreen.getActivity());
            // Each button gets its own LogoutDialogListener code: 2 for positive delete, 1 for
            // neutral cancel, 0 for negative keep; setCancelable(false) means one of the three
            // must be pressed.
            LogoutDialogListener deleteListener = new LogoutDialogListener(settingsScreen, 2);
            AlertDialog.Builder neutralButton = builder.setMessage(settingsScreen.getResources().getString(R.string.bottommenu_logout_confirm)).setCancelable(false).setPositiveButton(settingsScreen.getResources().getString(R.string.alertDialog_logout_delete), deleteListener).setNeutralButton(settingsScreen.getResources().getString(R.string.alertDialog_logout_cancel), new LogoutDialogListener(settingsScreen, 1));
            neutralButton.setNegativeButton(settingsScreen.getResources().getString(R.string.alertDialog_logout_keep), new LogoutDialogListener(settingsScreen, 0));
            builder.create().show();
        });
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void pushDisable() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling pushDisable()");
        // Same call as pushEnable, with false instead of true.
        this.host.getActivity().runOnUiThread(() -> ((MainActivity) this.host.getActivity()).setPushAuth(false));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void pushEnable() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling pushEnable()");
        this.host.getActivity().runOnUiThread(() -> ((MainActivity) this.host.getActivity()).setPushAuth(true));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void pushHistory() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling pushHistory()");
        MainActivity mainActivity = (MainActivity) this.host.getActivity();
        // The drawer close and the page load are both queued to the main thread, the close first.
        mainActivity.runOnUiThread(() -> mainActivity.drawerLayout.closeDrawer(mainActivity.slideFrame));
        // The URL is only logged; what is handed on is the MainPageLoader code, 0 here, 5 in
        // pushSetting and 4 in viewCamera.
        Log.d("MainActivity", "url : " + AppConfig.baseUrl + "/mx/M12.aspx");
        mainActivity.webView.post(new MainPageLoader(mainActivity, 0));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void pushSetting() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling pushSetting()");
        MainActivity mainActivity = (MainActivity) this.host.getActivity();
        mainActivity.runOnUiThread(() -> mainActivity.drawerLayout.closeDrawer(mainActivity.slideFrame));
        Log.d("MainActivity", "pushSetting");
        mainActivity.webView.post(new MainPageLoader(mainActivity, 5));
    }

    @JavascriptInterface
    @SuppressLint({"LongLogTag"})
    public void viewCamera() {
        Log.d("ConfigSlideWebFragmentWebViewInterface", "calling viewCamera()");
        MainActivity mainActivity = (MainActivity) this.host.getActivity();
        mainActivity.runOnUiThread(() -> mainActivity.drawerLayout.closeDrawer(mainActivity.slideFrame));
        Log.d("MainActivity", "url : " + AppConfig.baseUrl + "/mx/M8.aspx");
        mainActivity.webView.post(new MainPageLoader(mainActivity, 4));
    }
}

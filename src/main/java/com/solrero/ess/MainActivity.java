/*
 * Hosts the signed-in web session. It accepts the login handoff from LoginActivity, installs the
 * session cookie, and loads the server's mobile pages into a JavaScript-enabled WebView, with a
 * settings fragment in a side drawer. onCreate validates the handoff through
 * LoginActivity.instance and the intent extras, and returns to login on any gap. onStart checks
 * Play services once and starts FirebaseRegistrationIntentService, whose token arrives as a
 * "registrationComplete" broadcast to registrationReceiver; that receiver is registered while
 * resumed and dropped in onPause. Push consent runs through setPushAuth and
 * onRequestPermissionsResult, which share the "login" preferences and turn the FCM listener
 * component on or off.
 */
package com.solrero.ess;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

import broadcast.LocalBroadcaster;

import app.ui.callbacks.CustomWebViewClient;
import callbacks.DownloadHandler;
import app.ui.callbacks.DrawerToggleHelper;
import app.ui.callbacks.MainHandler;
import app.ui.callbacks.MainPageLoader;
import app.ui.callbacks.ProgressChromeClient;
import app.ui.callbacks.SettingsDialogListener;
import app.ui.callbacks.SslDialogListener;
import app.ui.callbacks.WebViewInterface;

import compat.NotificationSettings;
import compat.PermissionCompat;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import playservices.PlayServicesChecker;
import playservices.PlayServicesState;
import playservices.PlayServicesVersion;

import settings.SettingsScreen;

import ui.ActivityHost;
import ui.DrawerToggleDelegate;
import ui.RegistrationReceiver;

import util.WebViewHelper;

public class MainActivity extends ActivityHost {
    /**
     * True from onCreate until onDestroy; being static, it can be read without an activity
     * reference.
     */
    public static boolean visible;
    /**
     * Copied from the "isPushUsableLogin" extra in onCreate, false when absent.
     */
    public static boolean pushUsable;
    public SharedPreferences loginPrefs;

    /**
     * Set by onDestroy and by the confirmed back-press exit; onResume sends the user to login
     * whenever it is true.
     */
    public boolean destroyed;

    /**
     * Set in onCreate; LoginActivity uses it to finish a leftover main screen.
     */
    public static MainActivity instance = null;

    public String cookie;
    /**
     * Always two entries, userID then userPW from the extras; either may be null.
     */
    public String[] credentials;
    public String userName;
    /**
     * True after onCreate and cleared at the end of the first onStart, so the Play services check
     * and token service run once per created activity.
     */
    public boolean needsPushCheck;

    public DrawerLayout drawerLayout;
    public FrameLayout slideFrame;
    public DrawerToggleHelper drawerToggle;

    public SettingsScreen slideFragment;
    public RegistrationReceiver registrationReceiver;

    /**
     * Set by the first back press; a second press while it is still true exits.
     */
    public boolean exitPending = false;

    public ProgressBar progressBar;
    public WebView webView;
    public Toast loadingToast;
    /**
     * Both wrap this activity; the index tells them apart, and backPressHandler receives the
     * delayed message from onKeyDown.
     */
    public MainHandler backPressHandler, handler;

    public MainActivity() {
        new Handler();
    }

    /**
     * Closes the drawer and posts a MainPageLoader with index 1, 2 or 3 for "notify", "data" or
     * "faq". Any other id posts nothing and only logs baseUrl + "/mx/.aspx". For example, "faq"
     * posts index 3 and logs baseUrl + "/mx/M24.aspx"; url itself is only logged.
     */
    public final void openMenuPage(String menuID) {
        String url = "";
        drawerLayout.closeDrawer(this.slideFrame);
        switch (menuID) {
            case "notify":
                url = "M20";
                webView.post(new MainPageLoader(this, 1));
                break;

            case "data":
                url = "M22";
                webView.post(new MainPageLoader(this, 2));
                break;

            case "faq":
                url = "M24";
                webView.post(new MainPageLoader(this, 3));
                break;
        }

        Log.d("MainActivity", "url : " + AppConfig.baseUrl + "/mx/" + url + ".aspx");
    }

    /**
     * Never finishes this activity itself; it only starts LoginActivity with isLogout=true, either
     * at once or from the dialog's button.
     */
    public final void logout(boolean isSessionInvalid) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isLogout", true);
        Log.d("MainActivity", "logOut");

        if(isSessionInvalid) {
            // A non-cancelable dialog explains the invalid session, and its listener carries the
            // login intent.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.error_session_invalidate))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.alertDialog_comfirm), new SslDialogListener(4, this, intent));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Turns push on or off and records the choice in "pushset". When enabling fails a permission
     * check, the switch is shown off: on the first attempt the runtime permission is requested,
     * and after that a dialog offers the system settings. Only when notifications are allowed does
     * the method re-send the current token, offer the battery-optimization exemption and enable
     * the FCM listener component. Every path ends by applying componentState, so a refusal also
     * disables the component.
     */
    public final void setPushAuth(boolean z) {
        Log.d("MainActivity", "pushAuth(" + z + ")");
        SharedPreferences.Editor editor = loginPrefs.edit();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        ComponentName componentName = new ComponentName(getApplicationContext(), NotiFcmListenerService.class);
        // the FCM listener stays disabled unless push permission is confirmed
        int componentState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;

        AlertDialog.Builder alertDialog;
        if (!z) {
            slideFragment.setPushEnabled(false);
            editor.putBoolean("pushset", false);
            editor.commit();
        } else {
            // Check if POST_NOTIFICATIONS is granted
            PermissionRequest permissionRequest = new PermissionRequest(this, this);
            String[] permissions;

            // Written true by onRequestPermissionsResult, so the system prompt is used at most
            // once before the settings dialog takes over.
            boolean isAskedForAuthPush = loginPrefs.getBoolean("isPushAuthSet", false);

            int permissionCheck = PermissionCompat.checkSelfPermission((Context) this, "android.permission.POST_NOTIFICATIONS");

            // From API 33, posting notifications is a runtime permission, so it is checked
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && PermissionCompat.checkSelfPermission((Context) this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {

                slideFragment.setPushEnabled(false);
                if(isAskedForAuthPush) {
                    alertDialog = new AlertDialog.Builder(instance);
                    alertDialog.setTitle(getResources().getString(R.string.alertDialog_auth_noti_title))
                            .setMessage(getResources().getString(R.string.alertDialog_auth_noti_msg))
                            .setPositiveButton(getResources().getString(R.string.alertDialog_auth_noti_btn_positive), new SettingsDialogListener(this, 0))
                            .setNegativeButton(getResources().getString(R.string.alertDialog_auth_noti_btn_negative), new SettingsDialogListener(this, 3));
                    alertDialog.create().show();
                }
                else {
                    permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
                    // Request code 1023 routes the answer to onRequestPermissionsResult, which
                    // calls setPushAuth again with the outcome.
                    PermissionCompat.requestPermissions(permissionRequest.activity, permissions, 1023);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !new NotificationSettings(this).areNotificationsEnabled()) {
                slideFragment.setPushEnabled(false);
                if(isAskedForAuthPush) {
                    alertDialog = new AlertDialog.Builder(instance);
                    alertDialog.setTitle(getResources().getString(R.string.alertDialog_auth_noti_title))
                            .setMessage(getResources().getString(R.string.alertDialog_auth_noti_msg))
                            .setPositiveButton(getResources().getString(R.string.alertDialog_auth_noti_btn_positive), new SettingsDialogListener(this, 0))
                            .setNegativeButton(getResources().getString(R.string.alertDialog_auth_noti_btn_negative), new SettingsDialogListener(this, 3));
                    alertDialog.create().show();
                }
                else {
                    permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
                    PermissionCompat.requestPermissions(permissionRequest.activity, permissions, 1023);
                }
            } else {
                slideFragment.setPushEnabled(true);
                String fcmToken = NotiFcmListenerService.getFcmToken(this);

                // Unregistering first keeps the receiver from being registered twice before the
                // token is re-sent to it.
                LocalBroadcaster.getInstance(this).unregisterReceiver(this.registrationReceiver);
                LocalBroadcaster.getInstance(this).registerReceiver(this.registrationReceiver, new IntentFilter("registrationComplete"));
                Intent registrationComplete = new Intent("registrationComplete");
                registrationComplete.putExtra("token", fcmToken);
                LocalBroadcaster.getInstance(this).sendBroadcast(registrationComplete);
                editor.putBoolean("pushset", true);
                editor.commit();

                Log.d("MainActivity", "setAuthIgnoreHibernate()");
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                String strPackage = getPackageName();
                Log.d("MainActivity", "Package : " + strPackage);
                Log.d("MainActivity", "Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
                // Battery-optimization exemption exists from API 23 (M), so older devices skip the
                // request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Log.d("MainActivity", "Build VERSION is not target");
                } else {
                    Log.d("MainActivity", "Build VERSION is target");
                    Log.d("MainActivity", "IgnoringBatteryOptimizations : " + pm.isIgnoringBatteryOptimizations(strPackage));
                    if (!pm.isIgnoringBatteryOptimizations(strPackage)) {
                        Log.d("MainActivity", "Request Ignore Battery Optimization");
                        alertDialog = new AlertDialog.Builder(instance);
                        alertDialog.setTitle(getResources().getString(R.string.alertDialog_auth_battery_title))
                                .setMessage(getResources().getString(R.string.alertDialog_auth_battery_msg))
                                .setPositiveButton(getResources().getString(R.string.alertDialog_auth_battery_btn_positive), new SettingsDialogListener(this, 2))
                                .setNegativeButton(getResources().getString(R.string.alertDialog_auth_battery_btn_negative), new SettingsDialogListener(this, 1));
                        alertDialog.create().show();
                    }
                }
                componentState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            }
        }
        // DONT_KILL_APP changes the component state without ending the running process.
        packageManager.setComponentEnabledSetting(componentName, componentState, PackageManager.DONT_KILL_APP);
    }

    @Override
    public final void onBackPressed() {
        // An open drawer takes the first back press; only a closed drawer lets the activity handle
        // it.
        if (this.drawerLayout.isDrawerOpen(this.slideFrame)) {
            drawerLayout.closeDrawer(this.slideFrame);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Log.d("MainActivity", "onConfigurationChanged");
        super.onConfigurationChanged(configuration);
        DrawerToggleHelper toggle = drawerToggle;
        // The indicator is reloaded before syncState so the redrawn toggle matches the new
        // configuration.
        toggle.delegate.reloadUpIndicator();
        toggle.syncState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MainActivity", "\n\nonCreate() called\n\n");
        this.destroyed = false;
        this.needsPushCheck = true;
        visible = true;
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Hides the status bar for the whole window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // Set before the checks below, so LoginActivity can still finish this instance even if
        // onCreate returns early.
        instance = this;

        int contentDescRes;
        boolean sessionChecked;
        Bundle extras = getIntent().getExtras();

        Log.d("MainActivity", "registBroadcastReceiver()");
        // Registered here and again in onResume; onPause is the only place it is unregistered.
        this.registrationReceiver = new RegistrationReceiver(4, this);
        LocalBroadcaster.getInstance(this).registerReceiver(this.registrationReceiver, new IntentFilter("registrationComplete"));

        LoginActivity loginActivity = null;
        // A false sessionChecked sends the user to login but does not stop onCreate. A null
        // LoginActivity.instance throws here, sends the user to login and returns before anything
        // else is set up.
        try {
            loginActivity = LoginActivity.instance;
            sessionChecked = loginActivity.sessionChecked;
            loginActivity.sessionChecked = false;
            if (!sessionChecked) {
                logout(false);
            }
            loginActivity.finish();
        } catch (NullPointerException e) {
            Log.d("MainActivity", "NullPointerException : LoginActivity is null. go to login");
            logout(false);
            return;
        }

        try {
            // TextUtils.isEmpty is true for both null and "", so a missing or empty "LiveFlag"
            // counts as a failed login handoff.
            if (extras == null) {
                Log.d("MainActivity", "null bundledata. go to login");
                logout(false);
                return;
            }
            if (TextUtils.isEmpty(extras.getString("LiveFlag"))) {
                Log.d("MainActivity", "null bundledata. go to login");
                logout(false);
                return;
            }
        } catch (NullPointerException e2) {
            Log.d("MainActivity", "NullPointerException : null bundledata. go to login");
            logout(false);
            return;
        }

        this.loginPrefs = getSharedPreferences("login", MODE_PRIVATE);

        try {
            MainActivity.pushUsable = extras.getBoolean("isPushUsableLogin", false);
        } catch (NullPointerException e3) {
            Log.d("MainActivity", "NullPointerException : null bundledata. go to login");
            logout(false);
            return;
        }

        // Check at first login
        Log.d("MainActivity", "First PushAuthSet check");
        try {
            // A missing extra counts as false, so permissions are requested whenever the login
            // screen did not report them as settled.
            boolean isPushAuthSet = extras.getBoolean("isPushAuthSet", false);
            Log.d("MainActivity", "isPushAuthSet : " + isPushAuthSet);
            if(!isPushAuthSet)
                requestMissingPermissions();
        } catch (NullPointerException e3) {
            Log.d("MainActivity", "isPushAuthSet Check failed");
            requestMissingPermissions();
        }

        this.cookie = extras.getString("cookie");
        Log.d("MainActivity", "cookie : " + (this.cookie != null ? "<redacted>" : "null"));
        // Taken from the extras before the web view exists; the cookie is set on baseUrl so the
        // first page load already carries the session.
        this.credentials = new String[]{extras.getString("userID"), extras.getString("userPW")};
        Log.d("MainActivity", "received cookie - " + (this.cookie != null ? "<redacted>" : "null"));
        Log.d("MainActivity", "remained cookie - " + (CookieManager.getInstance().getCookie(AppConfig.baseUrl) != null ? "<redacted>" : "null"));
        CookieManager.getInstance().setCookie(AppConfig.baseUrl, this.cookie);
        // An absent or empty "userName" extra falls back to the saved "username", then to "".
        this.userName = (extras.getString("userName") == null || extras.getString("userName").equals("")) ? this.loginPrefs.getString("username", "") : extras.getString("userName");
        this.slideFrame = (FrameLayout) findViewById(R.id.flSlide);
        this.slideFragment = new SettingsScreen();
        String str = this.cookie;
        Log.d("ConfigSlideWebFragment", "calling setCookie()");
        CookieManager.getInstance().setCookie(AppConfig.baseUrl, str);
        FragmentHostCallback fragmentHost = this.fragments.host;
        FragmentManager fragmentManager = fragmentHost.fragmentManager;
        // Adds the settings fragment into the slide frame container and commits it as part of
        // creation.
        BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
        backStackRecord.doAddOp(R.id.flSlide, this.slideFragment, null, 2);
        backStackRecord.commitInternal(false);
        Log.d("MainActivity", "onCreate() - strUsername : " + this.userName);
        if (this.userName != null && !this.userName.equals("")) {
            Log.d("MainActivity", "onCreate() - i");
        }
        Log.d("MainActivity", "onCreate() - d");
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.loadingToast = Toast.makeText(this, getString(R.string.alertDialog_toast_loading), Toast.LENGTH_LONG);
        this.loadingToast.setGravity(Gravity.CENTER, 0, 0);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.setNetworkAvailable(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        this.webView.setWebChromeClient(new ProgressChromeClient(0, this));
        CustomWebViewClient CustomWebViewClient = new CustomWebViewClient(this);
        this.webView.setWebViewClient(CustomWebViewClient);
        this.webView.setDownloadListener(new DownloadHandler(this));
        // The default agent is captured first so the app tag is appended, giving "<default agent>
        // <app_name_agentvalue>_Android".
        String userAgentString = this.webView.getSettings().getUserAgentString();
        WebViewInterface webViewInterface = new WebViewInterface(this);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUserAgentString(userAgentString + " " + getResources().getString(R.string.app_name_agentvalue) + "_Android");
        // Page scripts reach WebViewInterface under the name "QWebApp".
        this.webView.addJavascriptInterface(webViewInterface, "QWebApp");
        // A fixed 100 percent text zoom keeps page text size independent of the system font scale.
        this.webView.getSettings().setTextZoom(100);
        //first url
        WebViewHelper.loadUrl("MainActivity", this.webView, AppConfig.baseUrl + "/mx/M0.aspx");

        this.handler = new MainHandler(this, 0);
        this.backPressHandler = new MainHandler(this, 1);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        this.drawerToggle = new DrawerToggleHelper(this, this, this.drawerLayout);

        // enable the drawer indicator once, with the description matching the drawer's state
        if (!this.drawerToggle.drawerIndicatorEnabled) {
            DrawerLayout toggleDrawerLayout = this.drawerToggle.drawerLayout;
            View drawerView = toggleDrawerLayout.findDrawerWithGravity(Gravity.START);
            contentDescRes = (drawerView != null && toggleDrawerLayout.isDrawerOpen(drawerView)) ? this.drawerToggle.closeRes : this.drawerToggle.openRes;
            DrawerToggleDelegate drawerToggleDelegate = this.drawerToggle.delegate;
            if (!this.drawerToggle.warned && !drawerToggleDelegate.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                this.drawerToggle.warned = true;
            }
            drawerToggleDelegate.setUpIndicator(this.drawerToggle.arrowDrawable, contentDescRes);
            this.drawerToggle.drawerIndicatorEnabled = true;
        }
        this.drawerLayout.setDrawerListener(this.drawerToggle);

        // Only a fresh start forces the drawer closed; a restored state keeps its drawer position.
        if (savedInstanceState == null) {
            Log.d("MainActivity", "displayView");
            this.drawerLayout.closeDrawer(this.slideFrame);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        Log.d("MainActivity", "onRequestPermissionsResult");
        String strPushAuthResult = "";
        Log.d("MainActivity", "Push Auth Result : " + strPushAuthResult);
        SharedPreferences.Editor editor = this.loginPrefs.edit();
        editor.putBoolean("isPushAuthSet", true);
        editor.commit();
        boolean isRequested = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isRequested = false;
            if (strArr.length == iArr.length) {
                isRequested = false;
                for (int i2 = 0; i2 < strArr.length; i2++) {
                    if (strArr[i2].equals("android.permission.POST_NOTIFICATIONS") && iArr[i2] == PackageManager.PERMISSION_GRANTED) {
                        isRequested = true;
                    }

                }
            }
        } else if (!new NotificationSettings(this).areNotificationsEnabled()) {
            isRequested = false;
        }
        if (!isRequested) {
            setPushAuth(false);
            strPushAuthResult = "false";
        } else {
            setPushAuth(true);
            strPushAuthResult = "true";
        }
        Log.d("MainActivity", strPushAuthResult);
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcaster.getInstance(this).registerReceiver(this.registrationReceiver, new IntentFilter("registrationComplete"));

        Log.d("MainActivity", "\n\nonResume() called\n\n");
        Log.d("MainActivity", "destroy - " + this.destroyed);
        if (this.destroyed) {
            Log.d("MainActivity", "destroyed. go to login");
            logout(false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.needsPushCheck) {
            if (getResources().getString(R.string.is_push).equals("Y")) {
                PlayServicesChecker googleApiAvailability = PlayServicesChecker.INSTANCE;
                int isGooglePlayServiceAvailable = googleApiAvailability.checkAvailability(this, PlayServicesVersion.requiredVersion);
                boolean zIsGooglePlayServicesAvailable = true;
                if (isGooglePlayServiceAvailable != 0) {
                    zIsGooglePlayServicesAvailable = false;
                    AtomicBoolean availabilityFlag = PlayServicesState.availabilityFlag;
                    // only these result codes can be resolved by the user
                    if (isGooglePlayServiceAvailable == 1 || isGooglePlayServiceAvailable == 2
                            || isGooglePlayServiceAvailable == 3 || isGooglePlayServiceAvailable == 9)
                    {
                        googleApiAvailability.getErrorDialog(this, isGooglePlayServiceAvailable, 9000, null).show();
                    } else {
                        Log.d("MainActivity", "This device is not supported.");
                        finish();
                    }
                }
                if (zIsGooglePlayServicesAvailable) {
                    Log.d("MainActivity", "getInstanceIdToken() - playservice available");
                    startService(new Intent(this, FirebaseRegistrationIntentService.class));
                } else {
                    Log.d("MainActivity", "getInstanceIdToken() - playservice not available");
                }
            }
            this.needsPushCheck = false;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Log.d("MainActivity", "onCreateOptionsMenu");
        return true;
    }

    @Override
    public final void onDestroy() {
        Log.d("MainActivity", "\n\nonDestroy() called\n\n");
        visible = false;
        this.destroyed = true;
        WebViewHelper.loadUrl("MainActivity", this.webView, AppConfig.baseUrl + "/mx/Log_Out.aspx");
        getIntent().replaceExtras(new Bundle());
        getIntent().setAction("");
        getIntent().setData(null);
        getIntent().setFlags(0);
        getIntent().getExtras()
                .clear();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.drawerLayout.isDrawerOpen(this.slideFrame)) {
            if (!this.exitPending) {
                Toast.makeText(this, getResources().getString(R.string.exit_confirm), Toast.LENGTH_SHORT).show();
                this.exitPending = true;
                this.backPressHandler.sendEmptyMessageDelayed(0, 2000L);
                return false;
            }
            this.destroyed = true;
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onPause() {
        // Unregistered before super.onPause, matching the registration in onResume.
        LocalBroadcaster.getInstance(this).unregisterReceiver(this.registrationReceiver);
        super.onPause();
        Log.d("MainActivity", "\n\nonPause() called\n\n");
    }

    @Override
    public final void onPostCreate(Bundle bundle, PersistableBundle persistableBundle) {
        super.onPostCreate(bundle, persistableBundle);
        // Brings the drawer toggle's indicator in line with the drawer state after creation.
        this.drawerToggle.syncState();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("MainActivity", "\n\nonStop() called\n\n");
    }

    /**
     * Collects every entry of PermissionRequest.permissions that is not yet granted and returns
     * early when none are missing. Otherwise it requests them all in one call with code 1023,
     * whose result lands in onRequestPermissionsResult.
     */
    public final void requestMissingPermissions() {
        PermissionRequest permissionRequest = new PermissionRequest(this, this);
        permissionRequest.missingPermissions = new ArrayList<>();
        for (String permission : permissionRequest.permissions) {
            if (PermissionCompat.checkSelfPermission(permissionRequest.context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionRequest.missingPermissions.add(permission);
            }
        }
        if (permissionRequest.missingPermissions.isEmpty()) return;
        List<String> permissionsRequested = permissionRequest.missingPermissions;
        String[] permissionsRequestedArray = permissionsRequested.toArray(new String[permissionsRequested.size()]);
        PermissionCompat.requestPermissions(permissionRequest.activity, permissionsRequestedArray, 1023);
    }
}

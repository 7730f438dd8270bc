/*
 * Robolectric tests that drive MainActivity after a real log-in against the in-process server.
 * They cover the main WebView, the two JavaScript bridges, SSL errors, the push switch and the
 * back key. Each test builds the activity from the intent that LoginActivity starts. It then plays
 * the page's side by calling the objects registered as "QWebApp", or by calling the WebView
 * clients directly. Results are read from Robolectric shadows: the last loaded URL, the queue of
 * started activities, and the latest dialog and toast. Settings are read back from the "login"
 * preferences that the app writes.
 */
package com.solrero.ess;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static com.solrero.ess.TestSupport.*;
import static config.AppConfig.baseUrl;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.http.*;
import android.os.*;
import android.view.KeyEvent;
import android.webkit.*;
import app.ui.callbacks.*;
import java.nio.file.*;
import java.security.cert.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {
    /**
     * The Robolectric application, whose shadow holds granted permissions and the queue of started
     * activities.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Set to "proceed" or "cancel" by the SslErrorHandler in sslError. It is reset to null before
     * a check, so a value left by an earlier dialog cannot pass.
     */
    String handled;

    @Before
    public void setUp() {
        // Notification permission is granted by default, so enabling push does not stop to ask for
        // it. pushSwitch denies it itself to reach the request path.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
    }

    MainActivity main(Intent i) {
        // setup() runs the lifecycle through resume, so the page load done at start has already
        // happened when a test reads the URL.
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    MainActivity main(boolean save) {
        // Logs in as user1 through the server. save sets the log-in screen's save box, which
        // decides whether id and passwd stay in the preferences for the log-out paths to check.
        return main(login("user1", "password1", save));
    }

    static String url(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    static String started() {
        Intent i = nextStarted();
        // Gives the class name for an explicit intent, or "action data" for an implicit one such
        // as VIEW or a settings screen, and null when nothing was started. Each call removes one
        // entry from the queue, so a null result proves that nothing more was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
    }

    static boolean open(MainActivity m) {
        return m.drawerLayout.isDrawerOpen(m.slideFrame);
    }

    static ConfigWebInterface slide(MainActivity m) {
        // The slide fragment's WebView registers its own object under the same name "QWebApp", but
        // of ConfigWebInterface rather than WebViewInterface.
        return (ConfigWebInterface) shadowOf(m.slideFragment.webView).getJavascriptInterface("QWebApp");
    }

    // the page calls in on a thread of its own, as WebView's bridge does; what that posts then runs
    static void bridge(Runnable call) throws Exception {
        Throwable[] thrown = {null};
        Thread t = new Thread(call);
        // An exception on the bridge thread would only end that thread. Capturing it here and
        // asserting null afterwards makes it fail the test instead.
        t.setUncaughtExceptionHandler((x, e) -> thrown[0] = e);
        t.start();
        // Joining before idle() means everything the call posted to the main looper is already
        // queued when idle() runs it.
        t.join();
        idle();
        assertNull(thrown[0]);
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the file where the app keeps id, passwd, pushset,
        // isRegist and isPushAuthSet.
        return app.getSharedPreferences("login", 0);
    }

    @Test
    public void mainScreen() {
        Intent i = login("user1", "password1", false);
        MainActivity m = main(i);
        assertEquals(baseUrl + "/mx/M0.aspx", url(m.webView));
        // The log-in intent carries the session in its "cookie" extra. Only the first name=value
        // pair, before any ';', is expected in the CookieManager for baseUrl.
        assertEquals(i.getStringExtra("cookie").split(";")[0], CookieManager.getInstance().getCookie(baseUrl));
        assertTrue(m.webView.getSettings().getUserAgentString().endsWith(" SolreroESS_Android"));
        assertTrue(shadowOf(m.webView).getJavascriptInterface("QWebApp") instanceof WebViewInterface);
        // The slide fragment's view must be the first child of the drawer frame.
        assertSame(m.slideFragment.getView(), m.slideFrame.getChildAt(0));
        assertFalse(open(m));
        assertNull(started());
        // The same intent, used a second time, leads back to the log-in screen instead of opening
        // the main page.
        main(i);
        assertEquals(LoginActivity.class.getName(), started());
        login("user1", "password1", false);
        // Even right after a fresh log-in, an intent with no extras is sent to the log-in screen.
        main(new Intent());
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void webInterface() throws Exception {
        MainActivity m = main(false);
        WebViewInterface p = (WebViewInterface) shadowOf(m.webView).getJavascriptInterface("QWebApp");
        // logOut only shows a dialog. Nothing is started until OK is clicked on it.
        bridge(p::logOut);
        assertEquals(m.getString(R.string.error_session_invalidate), message());
        assertNull(started());
        click(BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), started());
        // logOutConfirm goes straight to the log-in screen, with no dialog.
        p.logOutConfirm();
        assertEquals(LoginActivity.class.getName(), started());
        // Called on the test thread rather than through bridge(). The drawer opens only once
        // idle() runs what it posted.
        p.openDrawer();
        idle();
        assertTrue(open(m));
        String link = baseUrl + "/mx/M5.aspx";
        // Returning true means the client handles the link itself, and it loads it in the same
        // WebView.
        assertTrue(shadowOf(m.webView).getWebViewClient().shouldOverrideUrlLoading(m.webView, link));
        assertEquals(link, url(m.webView));
        WebChromeClient c = shadowOf(m.webView).getWebChromeClient();
        // At 90 the progress bar shows and no toast yet. The test then expects the loading toast
        // when progress reads 50, and the bar to hide at 100.
        c.onProgressChanged(m.webView, 90);
        assertTrue(m.progressBar.isShown());
        assertEquals(0, ShadowToast.shownToastCount());
        c.onProgressChanged(m.webView, 50);
        assertSame(m.loadingToast, ShadowToast.getLatestToast());
        c.onProgressChanged(m.webView, 100);
        assertFalse(m.progressBar.isShown());
        // The download becomes a DownloadManager request. The request headers must carry the
        // cookie for baseUrl, so that the server sees the session.
        shadowOf(m.webView).getDownloadListener().onDownloadStart(baseUrl + "/mx/f", "UA", "attachment; filename=a.pdf", "application/pdf", 1);
        DownloadManager.Request r = shadowOf(m.getSystemService(DownloadManager.class)).getRequest(0);
        assertTrue(shadowOf(r).getRequestHeaders().toString().contains(CookieManager.getInstance().getCookie(baseUrl)));
    }

    @Test
    public void sslError() throws Exception {
        byte[] b = Files.readAllBytes(Paths.get("stubs/server/server.cer"));
        CertificateFactory f = CertificateFactory.getInstance("X.509");
        SslCertificate own = new SslCertificate((X509Certificate) f.generateCertificate(new java.io.ByteArrayInputStream(b)));
        // Flipping the low bit of the last byte changes the signature at the end of the DER
        // encoding. The certificate still parses but is no longer the same as the one the server
        // uses.
        b[b.length - 1] ^= 1;
        SslCertificate other = new SslCertificate((X509Certificate) f.generateCertificate(new java.io.ByteArrayInputStream(b)));
        SslErrorHandler h = new SslErrorHandler() {
            public void proceed() { handled = "proceed"; }
            public void cancel() { handled = "cancel"; }
        };
        MainActivity m = main(false);
        WebViewClient c = shadowOf(m.webView).getWebViewClient();
        // When the presented certificate matches the server's own, the dialog starts with
        // error_ssl_equal. Positive proceeds and keeps the activity open.
        c.onReceivedSslError(m.webView, h, new SslError(SslError.SSL_UNTRUSTED, own, baseUrl));
        assertTrue(message().startsWith(m.getString(R.string.error_ssl_equal)));
        click(BUTTON_POSITIVE);
        assertEquals("proceed", handled);
        assertFalse(m.isFinishing());
        // The same error, answered with negative, cancels the load and finishes the activity.
        c.onReceivedSslError(m.webView, h, new SslError(SslError.SSL_UNTRUSTED, own, baseUrl));
        click(BUTTON_NEGATIVE);
        assertEquals("cancel", handled);
        assertTrue(m.isFinishing());
        // A fresh activity is needed because the previous one is finishing.
        m = main(false);
        c = shadowOf(m.webView).getWebViewClient();
        handled = null;
        // With a different certificate the message is exactly error_ssl_different. Positive
        // cancels the load, opens the app's store listing with a VIEW intent, and finishes the
        // activity.
        c.onReceivedSslError(m.webView, h, new SslError(SslError.SSL_UNTRUSTED, other, baseUrl));
        assertEquals(m.getString(R.string.error_ssl_different), message());
        click(BUTTON_POSITIVE);
        assertEquals("cancel", handled);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.solrero.ess", started());
        assertTrue(m.isFinishing());
    }

    @Test
    public void slideMenu() throws Exception {
        MainActivity m = main(true);
        WebView w = m.slideFragment.webView;
        // The slide menu's WebView loads the Config page when the activity starts.
        assertEquals(baseUrl + "/mx/Config.aspx", url(w));
        prefs().edit().putBoolean("pushset", false).commit();
        // onPageFinished passes the stored pushset value to the page as a javascript: URL, so the
        // switch on the page matches the setting.
        shadowOf(w).getWebViewClient().onPageFinished(w, url(w));
        assertEquals("javascript:setPushState(false)", url(w));
        ConfigWebInterface c = slide(m);
        c.changePassword();
        assertEquals(PasswordChangeActivity.class.getName(), started());
        // Each menu call is paired with the page it must open in the main WebView. The drawer is
        // opened before every call, so the loop also checks that each call closes it.
        Runnable[] f = {c::customers_notify, c::customers_data, c::customers_faq, c::pushHistory, c::pushSetting, c::viewCamera};
        String[] p = {"M20", "M22", "M24", "M12", "M10", "M8"};
        for (int k = 0; k < 6; k++) {
            m.drawerLayout.openDrawer(m.slideFrame);
            bridge(f[k]);
            assertFalse(open(m));
            assertEquals(baseUrl + "/mx/" + p[k] + ".aspx", url(m.webView));
        }
        // The log-out dialog from the slide menu has three answers: neutral stays, negative logs
        // out but keeps the saved password, and positive logs out and removes id and passwd.
        bridge(c::logOut);
        click(BUTTON_NEUTRAL);
        assertNull(started());
        bridge(c::logOut);
        click(BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), started());
        assertEquals("password1", prefs().getString("passwd", null));
        bridge(c::logOut);
        click(BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), started());
        assertFalse(prefs().contains("id") || prefs().contains("passwd"));
    }

    @Test
    public void pushSwitch() throws Exception {
        ComponentName fcm = new ComponentName(app, NotiFcmListenerService.class);
        android.content.pm.PackageManager pm = app.getPackageManager();
        // A stored token is in place before the activity starts, under the key as spelled.
        app.getSharedPreferences("defaultSValue", 0).edit().putString("firebseToken", "t1").commit();
        MainActivity m = main(true);
        ConfigWebInterface c = slide(m);
        // Disabling stores pushset false, tells the page, and disables the FCM listener service
        // component.
        bridge(c::pushDisable);
        assertFalse(prefs().getBoolean("pushset", true));
        assertEquals("javascript:setPushState(false)", url(m.slideFragment.webView));
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED_USER, pm.getComponentEnabledSetting(fcm));
        // Enabling reverses all three. Because battery optimisation is not yet ignored, it also
        // shows the battery dialog, and registration sets isRegist.
        bridge(c::pushEnable);
        assertTrue(prefs().getBoolean("pushset", false));
        assertEquals("javascript:setPushState(true)", url(m.slideFragment.webView));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(fcm));
        assertEquals(m.getString(R.string.alertDialog_auth_battery_msg), message());
        assertTrue(prefs().getBoolean("isRegist", false));
        click(BUTTON_POSITIVE);
        // Positive opens the system request to ignore battery optimisations for this package.
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS package:com.solrero.ess", started());
        bridge(c::pushEnable);
        click(BUTTON_NEGATIVE);
        assertNull(started());
        // Once the app ignores optimisations, enabling shows no new dialog, so the latest dialog
        // is still d.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        AlertDialog d = dialog();
        bridge(c::pushEnable);
        assertSame(d, dialog());
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS);
        bridge(c::pushEnable);
        // Without the permission, enabling asks for POST_NOTIFICATIONS with request code 1023.
        assertEquals(1023, shadowOf(m).getLastRequestedPermission().requestCode);
        // A denial is recorded in isPushAuthSet, and push stays off.
        m.onRequestPermissionsResult(1023, new String[]{POST_NOTIFICATIONS}, new int[]{PERMISSION_DENIED});
        assertTrue(prefs().getBoolean("isPushAuthSet", false));
        assertFalse(prefs().getBoolean("pushset", true));
        // After a recorded denial the app no longer asks. It shows a dialog that leads to the
        // app's details screen in the system settings.
        bridge(c::pushEnable);
        assertEquals(m.getString(R.string.alertDialog_auth_noti_msg), message());
        click(BUTTON_POSITIVE);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.solrero.ess", started());
        m = main(true);
        // A new activity does not request the permission when it starts.
        assertNull(shadowOf(m).getLastRequestedPermission());
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        m.onRequestPermissionsResult(1023, new String[]{POST_NOTIFICATIONS}, new int[]{PERMISSION_GRANTED});
        assertTrue(prefs().getBoolean("pushset", false));
    }

    static void back(Activity m) {
        // Sends a key-down (action 0) and then a key-up (action 1), as a real press does.
        for (int a : new int[]{0, 1}) m.dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void back() {
        MainActivity m = main(false);
        m.drawerLayout.openDrawer(m.slideFrame);
        // With the drawer open, back only closes the drawer and shows no toast.
        back(m);
        assertFalse(open(m));
        assertEquals(0, ShadowToast.shownToastCount());
        back(m);
        assertEquals(m.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        // Robolectric's clock advances by the sleep. After 2000 ms the next back counts as a first
        // press again, so it does not finish the activity; the press after it does.
        SystemClock.sleep(2000);
        idle();
        back(m);
        assertFalse(m.isFinishing());
        back(m);
        assertTrue(m.isFinishing());
    }
}

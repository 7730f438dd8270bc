/*
 * Tests of push handling. They cover registration with Play services when MainActivity starts, the
 * stored token, how NotiFcmListenerService turns message intents into notifications and a popup
 * activity, NotiActivity, and the quit dialog. fcm() hands an intent with the Firebase action
 * straight to the service with startCommand, with no Firebase delivery involved. The switches the
 * service reads (isRegist, pushset, pushtimeset and the quiet range) are set in the "login"
 * preferences before each push.
 */
package com.solrero.ess;

import static com.solrero.ess.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import broadcast.LocalBroadcaster;
import com.google.firebase.messaging.FirebaseMessaging;
import config.AppConfig;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import playservices.PlayServicesVersion;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends TestSupport {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    SharedPreferences prefs = app.getSharedPreferences("login", 0);

    void fcm(String action, String... extras) {
        Intent i = new Intent(action);
        // Extras come as key and value pairs, so extras must have an even length.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // Flags 0 and start id 1, so onStartCommand sees the intent as a single fresh start.
        Robolectric.buildService(NotiFcmListenerService.class, i).create().startCommand(0, 1);
    }

    void push(String code, String vibe) {
        fcm("com.google.firebase.MESSAGING_EVENT", "title", "T", "message", "M", "code", code, "vibe", vibe, "from", "f");
    }

    // The quiet range as LoginActivity stores it: a time of day on 1970-01-01.
    void quiet(int fromHours, int toHours) {
        // Only the time of day is taken from the clock; the date is written as the literal
        // 1970-01-01. For example, at 10:00, quiet(1, 2) stores 11:00:00 to 12:00:00, so now is
        // outside the range, while quiet(-1, 1) stores 09:00:00 to 11:00:00, which contains now.
        SimpleDateFormat f = new SimpleDateFormat("'1970-01-01' HH:mm:ss");
        long now = System.currentTimeMillis();
        prefs.edit().putBoolean("pushtimeset", true).putString("timefrom", f.format(new Date(now + fromHours * 3600000L)))
                .putString("timeto", f.format(new Date(now + toHours * 3600000L))).commit();
    }

    String started() {
        // The short name is relative to the package, such as ".MainActivity".
        return nextStarted().getComponent().getShortClassName();
    }

    @Test // 7: MainActivity's start registers with Play services, or shows their error dialog
    public void registrationOnStart() {
        Robolectric.buildActivity(MainActivity.class, login("user1", "password1", false)).setup();
        // With no Play services package installed, the start shows an error dialog about Play
        // services.
        assertTrue(message().contains("Play services"));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // A package with the required version makes the check pass, so the start launches the
        // registration service instead.
        gms.setLongVersionCode(PlayServicesVersion.requiredVersion);
        shadowOf(app.getPackageManager()).installPackage(gms);
        Robolectric.buildActivity(MainActivity.class, login("user1", "password1", false)).setup();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FirebaseRegistrationIntentService.class.getName(), service.getComponent().getClassName());
        List<Intent> got = new ArrayList<>();
        // The receiver is registered before the service runs, so it sees the one
        // "registrationComplete" broadcast that the service sends.
        LocalBroadcaster.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { got.add(i); }
        }, new IntentFilter("registrationComplete"));
        Robolectric.buildIntentService(FirebaseRegistrationIntentService.class, service).create().handleIntent();
        idle();
        // The service stores the token that FirebaseMessaging gives, and getFcmToken reads it
        // back.
        assertEquals(FirebaseMessaging.getInstance().getToken(), NotiFcmListenerService.getFcmToken(app));
        assertEquals(1, got.size());
    }

    @Test // 8: a new token is stored; none stored reads "empty"
    public void token() {
        assertEquals("empty", NotiFcmListenerService.getFcmToken(app));
        fcm("com.google.firebase.messaging.NEW_TOKEN", "token", "t1");
        assertEquals("t1", NotiFcmListenerService.getFcmToken(app));
    }

    @Test // 9: posted only when registered, push on and outside the quiet range (none saved: never quiet); id, channel, vibration, System popup
    public void pushMessage() {
        prefs.edit().putBoolean("isRegist", true).putBoolean("pushset", true).commit();
        // The range lies an hour ahead, so these pushes fall outside it.
        quiet(1, 2);
        long t = System.currentTimeMillis() / 1000;
        push("NotifyNoStack", "0, 300, 200, 300");
        push("SystemNoStack", "0,x");
        push("Other", "5");
        push("NotifyStack", "5");
        Map<Integer, Notification> n = new HashMap<>();
        for (StatusBarNotification s : nm.getActiveNotifications()) n.put(s.getId(), s.getNotification());
        // NotifyNoStack posts with id 0 and its vibe string parsed into the pattern.
        assertArrayEquals(new long[]{0, 300, 200, 300}, n.remove(0).vibrate);
        // In SystemNoStack's "0,x", the value that does not parse is dropped, leaving {0}.
        assertArrayEquals(new long[]{0}, n.get(1).vibrate);
        assertEquals(app.getString(R.string.app_name_agentvalue) + "-Push", n.remove(1).getChannelId());
        assertNotNull(n.remove(2));
        // NotifyStack is the entry left in the map. Its id is the time in epoch seconds, which
        // must lie between the start of the test and now.
        int stack = n.keySet().iterator().next();
        assertTrue(stack >= t && stack <= System.currentTimeMillis() / 1000);
        // Exactly one activity is started, the popup, and it carries the push's title and message.
        Intent popup = nextStarted();
        assertEquals("T M", popup.getStringExtra("title") + " " + popup.getStringExtra("message"));
        assertNull(nextStarted());
        nm.cancelAll();
        // Each of the next three pushes is suppressed: now lies inside the quiet range, then push
        // is switched off, then the device is not registered.
        quiet(-1, 1);
        push("NotifyNoStack", "5");
        quiet(-2, -1);
        prefs.edit().putBoolean("pushset", false).commit();
        push("NotifyNoStack", "5");
        prefs.edit().putBoolean("pushset", true).putBoolean("isRegist", false).commit();
        push("NotifyNoStack", "5");
        assertEquals(0, nm.getActiveNotifications().length);
        // The quiet switch stays on but no range is saved, which the test expects to count as
        // never quiet, so the push is posted.
        prefs.edit().clear().putBoolean("isRegist", true).putBoolean("pushset", true).putBoolean("pushtimeset", true).commit();
        push("NotifyNoStack", "5");
        assertEquals(1, nm.getActiveNotifications().length);
    }

    Intent notice(String title) {
        return new Intent().putExtra("title", title).putExtra("message", title + "m");
    }

    @Test // 10: NotiActivity shows the notice, takes a new one; Confirm opens the app and closes, Close closes
    public void notiActivity() {
        ActivityController<NotiActivity> c = Robolectric.buildActivity(NotiActivity.class, notice("T")).setup();
        NotiActivity a = c.get();
        assertEquals("T Tm", a.pushTitle.getText() + " " + a.pushMessage.getText());
        // The same instance gets a new intent and must show the new notice.
        c.pause().newIntent(notice("U")).resume();
        assertEquals("U Um", a.pushTitle.getText() + " " + a.pushMessage.getText());
        for (boolean visible : new boolean[]{false, true}) {
            // The static MainActivity.visible decides where Confirm leads: to MainActivity when
            // true, to LoginActivity otherwise.
            MainActivity.visible = visible;
            a = Robolectric.buildActivity(NotiActivity.class, notice("T")).setup().get();
            a.noti_confirm.performClick();
            assertEquals(visible ? ".MainActivity" : ".LoginActivity", started());
            assertTrue(a.isFinishing());
        }
        // Reset because a static field outlives this test.
        MainActivity.visible = false;
        a.noti_close.performClick();
        assertNull(nextStarted());
        assertTrue(a.isFinishing());
    }

    @Test // 11: the quit dialog's button ends the process
    public void quit() {
        // The first log-in screen is built while the host setting is intact.
        loginScreen();
        // With the host setting emptied, the next log-in screen shows the quit dialog, and its
        // positive button ends the process, which Robolectric records.
        AppConfig.hostBytes = new byte[0];
        loginScreen();
        click(AlertDialog.BUTTON_POSITIVE);
        AppConfig.instance = null;
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

/*
 * Robolectric tests of the log-in screen, run against the server that TestSupport provides. They
 * cover saved log-ins filling the form, the intent a correct log-in sends to MainActivity, refused
 * input, a missing server, AppConfig's URLs and certificate, an empty host and the two links.
 * prefs and s read the same login preferences and string resources that the app uses.
 */
package com.solrero.ess;

import static com.solrero.ess.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import config.AppConfig;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport {
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void launcherShowsSavedLogin() throws Exception {
        // The log-in is saved before the activity is built, which is what lets the form fill from
        // these values when it starts.
        prefs().edit().putString("id", "user1").putString("passwd", "password1").commit();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        LoginActivity login = (LoginActivity) activity;
        assertEquals("user1", login.idField.getText().toString());
        assertEquals("password1", login.passwordField.getText().toString());
        assertTrue(login.saveAuthBox.isChecked());
    }

    @Test
    public void nothingSavedLeavesBoxUnchecked() {
        assertFalse(TestSupport.loginScreen().saveAuthBox.isChecked());
    }

    @Test // a right log-in starts MainActivity with the server's session; the save box decides what is kept
    public void loginStartsMain() {
        Intent i = login("user1", "password1", true);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(s(R.string.app_name_agentvalue), i.getStringExtra("LiveFlag"));
        assertTrue(i.getStringExtra("cookie").matches("ASP\\.NET_SessionId=\\w+; path=/"));
        assertEquals("user1 Hong Gildong password1 true", i.getStringExtra("userID") + " " + i.getStringExtra("userName") + " " + i.getStringExtra("userPW") + " " + i.getBooleanExtra("isPushUsableLogin", false));
        // A checked box keeps the id and password beside the push settings; the TreeMap sorts the
        // keys so the comparison does not depend on map order.
        assertEquals("{id=user1, passwd=password1, pushset=true, pushtimeset=false, timefrom=1970-01-01 00:00:00, timeto=1970-01-01 00:00:00}", new TreeMap<>(prefs().getAll()).toString());
        assertFalse(login("user1", "password1", false).getBooleanExtra("isPushUsableLogin", true));
        // An unchecked box removes the saved log-in and leaves only pushset.
        assertEquals("{pushset=true}", prefs().getAll().toString());
    }

    @Test // a wrong password and bad input each show their message and start nothing
    public void refusedLogins() {
        // Inputs are id and password pairs matched by index to out: k = 0 is a wrong password, k =
        // 1 an empty id, k = 2 an empty password, and k = 3 the password "1234" refused as
        // invalid.
        String[] in = {"user1", "password2", "", "password1", "user1", "", "user1", "1234"};
        int[] out = {R.string.error_incorrect_password, R.string.error_field_required, R.string.error_pwfield_required, R.string.error_invalid_password};
        for (int k = 0; k < 4; k++) {
            assertNull(login(in[2 * k], in[2 * k + 1], false));
            assertEquals(s(out[k]), message());
        }
    }

    @Test // with no server the password field says it does not respond
    public void noServer() throws Exception {
        stopServer();
        assertNull(login("user1", "password1", false));
        // This message is read from the password field's error, not from a dialog message.
        assertEquals(s(R.string.error_server_notResponse), String.valueOf(LoginActivity.instance.passwordField.getError()));
    }

    @Test // AppConfig's URLs come from the host setting, its certificate from the server
    public void appConfig() throws Exception {
        String h = s(R.string.server_host);
        // A fresh AppConfig is built so the static URLs reflect the current host resource; the
        // certificate is compared byte for byte with stubs/server/server.cer.
        new AppConfig(RuntimeEnvironment.getApplication());
        assertEquals(h + "/mx/LoginService.aspx " + h + "/mx/PushService.aspx " + h, AppConfig.loginUrl + " " + AppConfig.pushServiceUrl + " " + AppConfig.browserUrl);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/server.cer")), AppConfig.serverCertificate);
    }

    @Test // an empty host setting shows the quit dialog
    public void emptyHost() {
        // The config is built first because its constructor would otherwise overwrite the blanked
        // host fields set next.
        AppConfig.instance = new AppConfig(RuntimeEnvironment.getApplication());
        AppConfig.hostBytes = new byte[0];
        AppConfig.baseUrl = "";
        loginScreen();
        assertEquals(s(R.string.error_server_notResponse_quit), message());
    }

    @Test // the links open password recovery and a browser chooser for browserUrl
    public void links() {
        LoginActivity a = loginScreen();
        a.findViewById(R.id.tvFindId).performClick();
        assertEquals(PasswordFindActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.tvPCScreen).performClick();
        // The chooser wraps the VIEW intent in EXTRA_INTENT, and that intent's data is the host
        // setting itself.
        Intent c = nextStarted(), v = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_VIEW + " " + s(R.string.server_host), c.getAction() + " " + v.getAction() + " " + v.getData());
    }
}

package com.solrero.ess;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import config.AppConfig;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test helpers: the server stand-in in-process on the host setting's port, dialogs, a log-in. */
public class TestSupport {
    @Before
    public void serverUp() throws Exception {
        startServer();
    }

    @After
    public void serverDown() {
        stopServer();
        AppConfig.instance = null;
    }

    static HttpServer server;
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** Starts the server stand-in on the port of the app's host setting (before each test of a subclass). */
    static void startServer() throws Exception {
        System.setOut(new PrintStream(console, true));
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_host)).getPort();
        server = (HttpServer) Class.forName("ServiceServer").getMethod("start", int.class, String.class).invoke(null, port, "stubs/server/users.txt");
    }

    static void stopServer() {
        server.stop(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    static void click(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in on the log-in screen and returns the intent that it starts (null when it starts none). */
    static Intent login(String id, String password, boolean save) {
        LoginActivity activity = loginScreen();
        activity.idField.setText(id);
        activity.passwordField.setText(password);
        activity.saveAuthBox.setChecked(save);
        activity.findViewById(R.id.buttonLogin).performClick();
        return nextStarted();
    }
}

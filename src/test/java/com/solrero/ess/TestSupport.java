/*
 * Base class for every test here. Before each test it starts the server in process and sends
 * AsyncTask work to one background thread, gated by a latch; after each test it stops the server
 * and clears the app's config. ahead() runs a UI step while that gate is shut and fails if the
 * step waited for its task. idle() drains both threads, and the dialog, click and nextStarted
 * helpers read what the app showed or started after that. login() chains these into a log-in
 * through LoginActivity.
 */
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;

/** Test helpers: the server stand-in in-process on the host setting's port, dialogs, a log-in. */
public class TestSupport {
    @Before
    public void serverUp() throws Exception {
        startServer();
        // held is reset for each test, because a timeout in one test must not fail the next.
        held = false;
        // Robolectric's paused AsyncTasks now run on the single background thread. Each task first
        // waits up to 5 s for release, which opens at once unless ahead() has replaced it.
        ShadowPausedAsyncTask.overrideExecutor(task -> background.execute(() -> {
            try {
                // held only ever becomes true within a test; it records that some task waited the
                // full 5 s.
                held |= !release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            task.run();
        }));
    }

    @After
    public void serverDown() {
        stopServer();
        // Cleared so the next test builds the app's config again.
        AppConfig.instance = null;
    }

    static HttpServer server;
    /** Runs the app's background tasks one after another; idle() lets them finish. */
    static final ExecutorService background = Executors.newSingleThreadExecutor();
    /** Background tasks wait for it; held is set when one waited in vain, as it does while a click waits for its task. */
    static CountDownLatch release = new CountDownLatch(0);
    static volatile boolean held;
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** Starts the server stand-in on the port of the app's host setting (before each test of a subclass). */
    static void startServer() throws Exception {
        // Server output goes to console with autoflush on. Every test writes to the same buffer,
        // so its content grows across tests.
        System.setOut(new PrintStream(console, true));
        // The port comes from the app's own host string. Uri.getPort() gives -1 when the string
        // names no port.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_host)).getPort();
        // The server class lives in the default package, which Java code in a named package cannot
        // import, so it is loaded by name and started through reflection.
        server = (HttpServer) Class.forName("ServiceServer").getMethod("start", int.class, String.class).invoke(null, port, "stubs/server/users.txt");
    }

    static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs what the main thread and the background have to do, till neither has more. */
    static void idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The executor has one thread, so a finished no-op means every task submitted
                // before it has also run.
                background.submit(() -> { }).get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs a step on the main thread while the background is held back, so that a step that waits for its task is seen. */
    static void ahead(Runnable step) {
        // A fresh latch with count 1 shuts the gate. A task started by the step blocks until
        // countDown, or times out after 5 s and sets held.
        release = new CountDownLatch(1);
        step.run();
        // The gate opens only after the step has returned. A step that waited for its own task
        // would therefore have taken the full 5 s first.
        release.countDown();
        idle();
        assertFalse("the main thread waited for the network", held);
    }

    static AlertDialog dialog() {
        // Work is drained first, so a dialog posted by a task is already shown.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        // String.valueOf turns a null message into "null" rather than throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    static void click(int which) {
        dialog().getButton(which).performClick();
        // Running idle() after the click lets the button's posted work and any task it started
        // finish before the next assertion.
        idle();
    }

    static Intent nextStarted() {
        // Each call takes one intent off the application's queue of started activities.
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
        // The log-in click goes through ahead(), so logging in must not hold the main thread while
        // the server answers.
        ahead(activity.findViewById(R.id.buttonLogin)::performClick);
        return nextStarted();
    }
}

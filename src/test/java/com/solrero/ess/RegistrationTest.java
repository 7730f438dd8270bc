/*
 * Checks that MainActivity, once shown, registers the token from a local "registrationComplete"
 * broadcast with the server for the logged-in user. isRegist is set only when the server accepts
 * the token. send() delivers the broadcast inside ahead(), so the receiver's call to the server
 * must not block the main thread.
 */
package com.solrero.ess;

import static com.solrero.ess.LoginActivityTest.prefs;
import static com.solrero.ess.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import broadcast.LocalBroadcaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends TestSupport {
    static void send(String token) {
        ahead(() -> {
            LocalBroadcaster.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("registrationComplete").putExtra("token", token));
            // The main looper is run inside the step, so the receiver handles the broadcast while
            // background tasks are still held back.
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test // a token is registered for the logged-in user only when the server takes it; "empty" sends nothing
    public void registersToken() throws Exception {
        Robolectric.buildActivity(MainActivity.class, login("user1", "password1", true)).setup();
        // A token of "empty" sends nothing, so isRegist is never written.
        send("empty");
        assertFalse(prefs().contains("isRegist"));
        // With the server down, the registration fails and isRegist stays unset; after a restart
        // the same token is accepted.
        stopServer();
        send("token1");
        assertFalse(prefs().contains("isRegist"));
        startServer();
        send("token1");
        assertTrue(prefs().getBoolean("isRegist", false));
    }
}

package com.solrero.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void start() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void stop() throws Exception {
        TestSupport.stopServer();
    }

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherShowsSavedLogin() throws Exception {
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
}

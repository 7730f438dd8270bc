/*
 * Tests PasswordChangeActivity, reached the way the app reaches it. The test logs in, opens
 * MainActivity, calls the slide menu's changePassword bridge, and builds the activity from the
 * intent that call started. change() fills the three fields and clicks OK through ahead(), so a
 * click that waits on the network fails the test. Results are read from the dialog message, the
 * fields and the saved passwd.
 */
package com.solrero.ess;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.solrero.ess.LoginActivityTest.*;
import static com.solrero.ess.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest extends TestSupport {
    // logs in and opens the screen from the slide menu, as the app does
    static PasswordChangeActivity screen(boolean save) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, login("user1", "password1", save)).setup().get();
        MainActivityTest.slide(m).changePassword();
        // nextStarted() takes the PasswordChangeActivity intent that changePassword put in the
        // queue.
        return Robolectric.buildActivity(PasswordChangeActivity.class, nextStarted()).setup().get();
    }

    static PasswordChangeActivity change(PasswordChangeActivity a, String old, String pw, String re) {
        a.oldPasswordField.setText(old);
        a.newPasswordField.setText(pw);
        a.renewPasswordField.setText(re);
        ahead(a.changeOK::performClick);
        return a;
    }

    static String fields(PasswordChangeActivity a) {
        // The fields are joined with "|", so an empty field shows as nothing between the
        // separators. For example, "|newpw1|newpw1" means only the old field was cleared.
        return a.oldPasswordField.getText() + "|" + a.newPasswordField.getText() + "|" + a.renewPasswordField.getText();
    }

    @Test // after a log-in without the save box, the right old password changes it on the server and in the settings
    public void changes() {
        PasswordChangeActivity a = change(screen(false), "password1", "newpw1", "newpw1");
        assertEquals(s(R.string.changepw_success), message());
        // The stored password follows the change even after a log-in without the save box.
        assertEquals("newpw1", prefs().getString("passwd", null));
        click(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // A non-null intent means the server accepts the new password for log-in.
        assertNotNull(login("user1", "newpw1", false));
    }

    @Test // a wrong old password, different new ones, an empty field each say so and keep the screen; Cancel closes
    public void refused() {
        PasswordChangeActivity a = change(screen(true), "wrong", "newpw1", "newpw1");
        assertEquals(s(R.string.error_password_old_mismatch), message());
        // A wrong old password clears only the old field.
        assertEquals("|newpw1|newpw1", fields(a));
        click(BUTTON_POSITIVE);
        assertFalse(a.isFinishing());
        change(a, "password1", "newpw1", "newpw2");
        assertEquals(s(R.string.error_password_new_mismatch), message());
        // Different new passwords clear both new fields and keep the old one.
        assertEquals("password1||", fields(a));
        change(a, "password1", "newpw1", "");
        assertEquals(s(R.string.error_pwfield_required), message());
        // None of the refused attempts touched the stored password.
        assertEquals("password1", prefs().getString("passwd", null));
        a.findViewById(R.id.btnChange_password_Cancel).performClick();
        assertTrue(a.isFinishing());
    }
}

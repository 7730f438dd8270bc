/*
 * Tests the two steps of PasswordFindActivity. First, id, name and phone ask the server for a
 * number. Second, that number and a new password entered twice reset the password. The server
 * prints each number it sends to standard output, which TestSupport captures in console; recovers
 * reads the number from there. Each OK click goes through ahead(), so neither step may block the
 * main thread on the server.
 */
package com.solrero.ess;

import static android.content.DialogInterface.*;
import static com.solrero.ess.LoginActivityTest.s;
import static com.solrero.ess.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordFindTest extends TestSupport {
    PasswordFindActivity a;

    @Before
    public void setUp() {
        loginScreen();
    }

    void ask(String name, String phone) {
        // Every call builds a new screen. The second ask in refuses therefore starts over, while
        // the server still holds the first number.
        a = Robolectric.buildActivity(PasswordFindActivity.class).setup().get();
        a.edtUserId.setText("user1");
        a.edtUserName.setText(name);
        a.edtUserPhone.setText(phone);
        ahead(a.okButton::performClick);
    }

    void reset(String num, String pw, String re) {
        a.edtAuthNum.setText(num);
        a.edtPW.setText(pw);
        a.edtRePW.setText(re);
        ahead(a.okButton2::performClick);
    }

    @Test // the number the server sends and a new password twice reset it on the server; OK closes the screen
    public void recovers() {
        ask("Hong Gildong", "01012345678");
        assertEquals(s(R.string.findpw_sent), message());
        click(BUTTON_POSITIVE);
        // Confirming the sent message reveals the second step's layout.
        assertEquals(View.VISIBLE, a.layProc2.getVisibility());
        // The number is the six characters after the last "SMS to 01012345678: ", which is 20
        // characters long. lastIndexOf skips numbers sent earlier, because console collects the
        // output of every test.
        String c = console.toString(), n = c.substring(c.lastIndexOf("SMS to 01012345678: ") + 20).substring(0, 6);
        reset(n, "newpw1", "newpw2");
        assertEquals(s(R.string.error_password_new_mismatch), message());
        reset("x", "newpw1", "newpw1");
        // A wrong number is refused and the screen stays on the second step.
        assertEquals(s(R.string.error_passfind_authnum), message());
        reset(n, "newpw1", "newpw1");
        assertEquals(s(R.string.changepw_success), message());
        click(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertNotNull(login("user1", "newpw1", false));
    }

    @Test // a wrong identity or a number still out each say so; Cancel asks, and only yes closes
    public void refuses() {
        // A phone that matches no user is not found.
        ask("Hong Gildong", "0");
        assertEquals(s(R.string.error_passfind_notfound), message());
        ask("Hong Gildong", "01012345678");
        ask("Hong Gildong", "01012345678");
        // A second request while a number is still out is answered with findpw_already, and
        // confirming it gives error_passfind_sendalready.
        assertEquals(s(R.string.findpw_already), message());
        click(BUTTON_POSITIVE);
        assertEquals(s(R.string.error_passfind_sendalready), message());
        a.cancelButton.performClick();
        assertEquals(s(R.string.findpw_cancel_confirm), message());
        // Cancel asks first. Negative keeps the screen; positive closes it.
        click(BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.cancelButton.performClick();
        click(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}

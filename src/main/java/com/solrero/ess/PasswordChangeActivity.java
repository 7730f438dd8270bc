/*
 * Shows the password-change popup without a title bar and wires up its buttons. onCreate binds the
 * old, new and repeated password fields. It then passes click handling to PasswordChangeListener,
 * which receives this activity and an action number: 0 for the Cancel button and 1 for OK. The
 * private "login" preferences are opened at the end of onCreate and kept in a field.
 */
package com.solrero.ess;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import ui.ActivityHost;

import app.ui.callbacks.PasswordChangeListener;

/**
 * Activity for password page
 */
public class PasswordChangeActivity extends ActivityHost {

    public SharedPreferences loginPrefs;
    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText renewPasswordField;
    public Button changeOK;
    public boolean isChangeRequested;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested through the delegate before setContentView, because a feature request after
        // the content is set throws.
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_change_popup);
        oldPasswordField = (EditText) findViewById(R.id.etChange_password_old);
        newPasswordField = (EditText) findViewById(R.id.etChange_password_new);
        renewPasswordField = (EditText) findViewById(R.id.etChange_password_renew);
        changeOK = (Button) findViewById(R.id.btnChange_password_OK);
        ((Button) findViewById(R.id.btnChange_password_Cancel)).setOnClickListener(new PasswordChangeListener(this, 0));
        changeOK.setOnClickListener(new PasswordChangeListener(this, 1));
        loginPrefs = getSharedPreferences("login", 0);
    }
}

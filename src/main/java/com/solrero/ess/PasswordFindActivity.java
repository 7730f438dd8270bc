/*
 * Runs a two-step password-recovery popup. The first panel collects user id, name and phone; the
 * second collects an auth number and the new password twice. onCreate shows only the first panel
 * with its four info texts. showAuthStep hides that panel, shows the second one, and swaps in the
 * second step's texts. Click handling lives in PasswordFindClickListener, which gets this activity
 * and an action number, and the static instance gives code outside the activity access to the
 * current screen.
 */
package com.solrero.ess;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.ActivityHost;

import app.ui.callbacks.PasswordFindClickListener;

/**
 * Activity for password page
 */
public class PasswordFindActivity extends ActivityHost {
    /**
     * Set in onCreate and never cleared here, so it refers to the most recently created instance
     * even after that one is destroyed.
     */
    public static PasswordFindActivity instance;
    public EditText edtUserId;
    public EditText edtUserName;
    public EditText edtUserPhone;
    public EditText edtAuthNum;
    public EditText edtPW;
    public EditText edtRePW;
    public Button okButton;
    public Button cancelButton;
    public Button okButton2;
    public Button cancelButton2;
    public LinearLayout layProc1;
    public LinearLayout layProc2;
    public TextView tvFindPassInfo1;
    public TextView tvFindPassInfo2;
    public TextView tvFindPassInfo3;
    public TextView tvFindPassInfo4;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_find);
        instance = this;
        layProc1 = (LinearLayout) findViewById(R.id.llFUI);
        layProc2 = (LinearLayout) findViewById(R.id.llFUC);
        tvFindPassInfo1 = (TextView) findViewById(R.id.tbFindPassInfo1);
        tvFindPassInfo2 = (TextView) findViewById(R.id.tbFindPassInfo2);
        tvFindPassInfo3 = (TextView) findViewById(R.id.tbFindPassInfo3);
        tvFindPassInfo4 = (TextView) findViewById(R.id.tbFindPassInfo4);
        edtUserId = (EditText) findViewById(R.id.etFUI_id);
        edtUserName = (EditText) findViewById(R.id.etFUI_name);
        edtUserPhone = (EditText) findViewById(R.id.etFUI_phone);
        edtAuthNum = (EditText) findViewById(R.id.etFUC_auth);
        edtPW = (EditText) findViewById(R.id.etFUC_pwNew);
        edtRePW = (EditText) findViewById(R.id.etFUC_pwReNew);
        okButton = (Button) findViewById(R.id.btnFUIOK);
        cancelButton = (Button) findViewById(R.id.btnFUICancel);
        okButton2 = (Button) findViewById(R.id.btnFUCOK);
        cancelButton2 = (Button) findViewById(R.id.btnFUCCancel);
        // The int selects the action inside PasswordFindClickListener. Both cancel buttons share listener 0.
        // Each OK button has its own holder: 1 for the identity step and 2 for the auth step.
        PasswordFindClickListener alert = new PasswordFindClickListener(this, 0);
        PasswordFindClickListener pActivity2 = new PasswordFindClickListener(this, 1);
        PasswordFindClickListener pActivity3 = new PasswordFindClickListener(this, 2);
        this.cancelButton.setOnClickListener(alert);
        this.cancelButton2.setOnClickListener(alert);
        this.okButton.setOnClickListener(pActivity2);
        this.okButton2.setOnClickListener(pActivity3);
        // Start state: the identity panel is visible and the auth panel is GONE, so it takes no
        // layout space.
        this.layProc1.setVisibility(View.VISIBLE);
        this.layProc2.setVisibility(View.GONE);
        this.tvFindPassInfo1.setText(getResources().getString(R.string.findpw_text1));
        this.tvFindPassInfo2.setText(getResources().getString(R.string.findpw_text2));
        this.tvFindPassInfo3.setText(getResources().getString(R.string.findpw_text3));
        this.tvFindPassInfo4.setText(getResources().getString(R.string.findpw_text4));
    }

    /**
     * Must be called after onCreate, since it uses the panel and text fields bound there. As with
     * any view change, it must run on the main thread.
     */
    public final void showAuthStep() {
        this.layProc1.setVisibility(View.GONE);
        this.layProc2.setVisibility(View.VISIBLE);
        this.tvFindPassInfo1.setText(getResources().getString(R.string.findpw_text5));
        this.tvFindPassInfo2.setText(getResources().getString(R.string.findpw_text6));
        this.tvFindPassInfo3.setText(getResources().getString(R.string.findpw_text7));
        // The empty string clears the fourth info line, which has no text in the auth step.
        this.tvFindPassInfo4.setText("");
    }
}

/*
 * Shows the login form, prefilled from the private "login" preferences, and clears the server
 * session cookie before a new sign-in. onCreate publishes itself as LoginActivity.instance so
 * MainActivity can read and reset sessionChecked and finish this screen. It restores the push
 * flags and the notification time window, then finishes any MainActivity or PasswordFindActivity
 * still alive. The login button and the two links hand their work to LoginClickListener instances
 * told apart by an index.
 */
package com.solrero.ess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.ui.callbacks.DialogClickListener;
import app.ui.callbacks.LoginClickListener;

import config.AppConfig;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import ui.ActivityHost;
import ui.AlertDialogBuilder;

public class LoginActivity extends ActivityHost {

    /**
     * Static handle that MainActivity.onCreate dereferences; if it is null there, MainActivity
     * treats the handoff as failed and returns to login.
     */
    public static LoginActivity instance = null;
    public EditText idField;
    public EditText passwordField;
    public CheckBox saveAuthBox;
    public String timeFrom;
    public String timeTo;
    public boolean pushEnabled;
    public boolean pushTimeEnabled;
    /**
     * Reset to false on every create; MainActivity reads it, sets it back to false and logs out
     * when it was not true.
     */
    public boolean sessionChecked;

    public SharedPreferences loginPrefs;

    /**
     * 로그인 액티비티 onCreate
     * @param savedInstanceState 이전에 생성된 상태를 포함한 Bundle 객체. 이전 상태가 없으면 null
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_login);

        // Set up the login form.
        LoginActivity.instance = this;
        idField = (EditText) findViewById(R.id.loginid);
        saveAuthBox = (CheckBox) findViewById(R.id.cbSaveAuth);
        passwordField = (EditText) findViewById(R.id.password);
        sessionChecked = false;

        Context context = getApplicationContext();
        // AppConfig is created lazily because baseUrl and hostBytes are read below.
        if (AppConfig.instance == null){
            AppConfig.instance = new AppConfig(context);
        }

        // On API 22 and later, overwriting ASP.NET_SessionId with an empty value and flushing
        // persists the cleared session at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            String strCookie = "ASP.NET_SessionId=; path=/; HttpOnly; SameSite=Lax";
            CookieManager.getInstance().setCookie(AppConfig.baseUrl, strCookie);
            CookieManager.getInstance().flush();
        }
        else {

            //logout
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
            cookieSyncManager.startSync();
            String strCookie = "ASP.NET_SessionId=; path=/; HttpOnly; SameSite=Lax";
            CookieManager.getInstance().setCookie(AppConfig.baseUrl, strCookie);
            CookieManager.getInstance().removeSessionCookie();

            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }

        Button mLoginButton = (Button) findViewById(R.id.buttonLogin);
        mLoginButton.setOnClickListener(new LoginClickListener(this, 0));
        findViewById(R.id.login_form);
        findViewById(R.id.login_progress);

        // The same "login" preferences file is read by MainActivity for "username", "pushset" and
        // "isPushAuthSet".
        loginPrefs = getSharedPreferences("login", MODE_PRIVATE);
        saveAuthBox.setChecked(false);

        SimpleDateFormat dateDateFormat;
        Date dateCurTime;

        String dateFormatPureText = "hh:mm";
        dateDateFormat = new SimpleDateFormat(dateFormatPureText);
        // "00:00" has no date fields, so the parse gives midnight on 1970-01-01 in the default
        // time zone; lenient parsing accepts hour 00 for "hh".
        dateCurTime = dateDateFormat.parse("00:00", new ParsePosition(0));

        // Missing keys give empty fields, not null.
        idField.setText(loginPrefs.getString("id",""));
        passwordField.setText(loginPrefs.getString("passwd",""));
        dateFormatPureText = "yyyy-MM-dd HH:mm:ss";
        dateDateFormat = new SimpleDateFormat(dateFormatPureText);
        Log.d("LoginActivity", "기본설정 시각 : " + dateDateFormat.format(dateCurTime));
        // With nothing saved, both ends of the window default to the parsed midnight, formatted as
        // "1970-01-01 00:00:00".
        timeFrom = loginPrefs.getString("timefrom",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateCurTime));
        timeTo = loginPrefs.getString("timeto",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateCurTime));

        // With no saved id, push is on; otherwise the saved "pushset" is used, itself defaulting
        // to on.
        if(loginPrefs.getString("id","").trim().equals("")) {
            pushEnabled = true;
        } else {
            pushEnabled = loginPrefs.getBoolean("pushset",true);
        }
        pushTimeEnabled = loginPrefs.getBoolean("pushtimeset", false);

        // The save box, unchecked above, is ticked only when a non-blank id was saved, so it
        // mirrors whether credentials are stored.
        if(!loginPrefs.getString("id","").trim().equals(""))
            saveAuthBox.setChecked(true);

        getIntent().getExtras();

        // MainActivity.instance may be null or already finished; the resulting exception is only
        // logged.
        try {
            MainActivity.instance.finish();
            Log.d("LoginActivity", "finish mainactivity success");
        } catch (Exception e) {
            Log.d("LoginActivity", "finish mainactivity fail : " + e.toString());
        }

        try {
            PasswordFindActivity.instance.finish();
        } catch (Exception e) {
            Log.d("LoginActivity", "passfind activity destroy fail : " + e.toString());
        }

        TextView mTextView = (TextView)findViewById(R.id.tvFindId);
        mTextView.setOnClickListener(new LoginClickListener(this, 1));

        TextView tvPCScreen = (TextView) findViewById(R.id.tvPCScreen);
        tvPCScreen.setOnClickListener(new LoginClickListener(this,2));

        // The dialog is built every time but shown only when AppConfig.hostBytes, decoded with the
        // platform charset and trimmed, gives no text.
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setPositiveButton(getString(R.string.alertDialog_comfirm), new DialogClickListener(0));
        dialogBuilder.setMessage(getString(R.string.error_server_notResponse_quit));

        if (new String(AppConfig.hostBytes).trim().equals("")) {
            dialogBuilder.show();
        }
    }
}

/*
 * Click handler for the login screen whose constructor code selects the action: 0 validates the
 * entered id and password and sends them to the login URL in a background task, 1 opens the
 * password recovery screen, and any other code opens the configured browser URL through an app
 * chooser. On a successful login it saves or clears stored preferences and starts MainActivity
 * with the session cookie and user details.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solrero.ess.LoginActivity;
import com.solrero.ess.MainActivity;
import com.solrero.ess.PasswordFindActivity;
import com.solrero.ess.R;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import ui.AlertDialogBuilder;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int action) {
        this.action = action;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.action;
        LoginActivity loginActivity = this.activity;
        switch (mode) {
            case 0: {
                LoginActivity current = LoginActivity.instance;
                loginActivity.getClass();
                Log.d("LoginActivity", "attemptLogin - in");
                loginActivity.idField.setError((CharSequence) null);
                loginActivity.passwordField.setError((CharSequence) null);
                String userId = loginActivity.idField.getText().toString();
                String password = loginActivity.passwordField.getText().toString();
                String errorMessage;
                boolean hasError;
                // Checks run in order and each later hit overwrites the message, so the last
                // failing rule wins: id "" with password "abc" shows the required-field message,
                // and both empty shows the password-required one. A non-empty password of four
                // characters or fewer is too short.
                if (!TextUtils.isEmpty(password) && password.length() <= 4) {
                    errorMessage = loginActivity.getString(R.string.error_invalid_password);
                    hasError = true;
                } else {
                    errorMessage = "";
                    hasError = false;
                }
                if (TextUtils.isEmpty(userId)) {
                    errorMessage = loginActivity.getString(R.string.error_field_required);
                    hasError = true;
                }
                if (TextUtils.isEmpty(password)) {
                    hasError = true;
                    errorMessage = loginActivity.getString(R.string.error_pwfield_required);
                }
                if (hasError) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(loginActivity);
                    // Code 1 in DialogClickListener only dismisses the alert, leaving the user on
                    // the form.
                    alertDialogBuilder.setPositiveButton(loginActivity.getString(R.string.alertDialog_comfirm), new DialogClickListener(1));
                    alertDialogBuilder.setMessage(errorMessage);
                    alertDialogBuilder.show();
                    return;
                }
                // The task receives the login URL, id and password in this order; its result is
                // read below as the response body at index 0 and the cookie at index 1.
                String[] params = {AppConfig.loginUrl, userId, password};
                TerminalRegistTask terminalRegistTask = new TerminalRegistTask(params, 1, loginActivity);
                // the answer is handled once it is in, so that the click does not wait for the network
                terminalRegistTask.done = () -> {
                    try {
                        // get() waits for the task's result; if it throws, the generic catch below
                        // reports a server error on the password field.
                        String[] result = (String[]) terminalRegistTask.get();
                        // The response must be an object whose LoginService array holds the login
                        // result as its first element; any other shape throws JSONException.
                        JSONObject loginResult = new JSONObject(result[0]).getJSONArray("LoginService").getJSONObject(0);
                        // ReturnCheck "N" means rejected credentials and "Y" success; any other
                        // value is only logged, by reading comresult, and nothing is shown.
                        if (loginResult.getString("ReturnCheck").equals("N")) {
                            Log.d("LoginActivity", "onPostExecute failed - JSON : " + loginResult.getString("ReturnCheck"));
                            AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(loginActivity);
                            // Code 2 falls to DialogClickListener's default branch, which only
                            // dismisses.
                            alertDialogBuilder2.setPositiveButton(loginActivity.getString(R.string.alertDialog_comfirm), new DialogClickListener(2));
                            alertDialogBuilder2.setMessage(loginActivity.getString(R.string.error_incorrect_password));
                            alertDialogBuilder2.show();
                            loginActivity.passwordField.requestFocus();
                        } else if (loginResult.getString("ReturnCheck").equals("Y")) {
                            Log.d("LoginActivity", "onPostExecute success - JSON : " + loginResult.getString("ReturnCheck"));
                            SharedPreferences.Editor edit = loginActivity.loginPrefs.edit();
                            // With the save box checked, the id, password, push time window and
                            // push flags are stored; unchecked, all stored values are erased and
                            // only pushset=true remains.
                            if (loginActivity.saveAuthBox.isChecked()) {
                                edit.putString("id", userId);
                                edit.putString("passwd", password);
                                edit.putString("timefrom", loginActivity.timeFrom);
                                edit.putString("timeto", loginActivity.timeTo);
                                edit.putBoolean("pushset", loginActivity.pushEnabled);
                                edit.putBoolean("pushtimeset", loginActivity.pushTimeEnabled);
                            } else {
                                edit.clear();
                                edit.putBoolean("pushset", true);
                            }
                            // commit writes synchronously, so the isPushAuthSet read below already
                            // sees this edit; after a clear it yields the default false.
                            edit.commit();
                            Log.d("TAG", result[0]);
                            Log.d("TAG", "cookie received");
                            Intent intent = new Intent(loginActivity, MainActivity.class);
                            String cookie = result[1];
                            loginActivity.sessionChecked = true;
                            intent.putExtra("LiveFlag", loginActivity.getString(R.string.app_name_agentvalue));
                            intent.putExtra("cookie", cookie);
                            intent.putExtra("userID", userId);
                            intent.putExtra("userName", loginResult.getString("username"));
                            intent.putExtra("userPW", password);
                            intent.putExtra("isPushUsableLogin", loginActivity.saveAuthBox.isChecked());
                            intent.putExtra("isPushAuthSet", loginActivity.loginPrefs.getBoolean("isPushAuthSet", false));
                            Log.d("LoginActivity", "sending cookie");
                            loginActivity.startActivity(intent);
                        } else {
                            Log.d("LoginActivity", "onPostExecute failed - JSON : " + loginResult.getString("comresult"));
                        }
                    } catch (JSONException e) {
                        // A malformed or unexpected response shows as an error on the password
                        // field rather than as an alert.
                        Log.d("LoginActivity", "JSONException : " + e.getMessage());
                        loginActivity.passwordField.setError(loginActivity.getString(R.string.error_server_notResponse));
                        loginActivity.passwordField.requestFocus();
                        e.getStackTrace();
                    } catch (Exception e) {
                        Log.d("LoginActivity", "Exception : " + e.getMessage());
                        loginActivity.passwordField.setError(loginActivity.getString(R.string.error_server_notResponse));
                        loginActivity.passwordField.requestFocus();
                        e.getStackTrace();
                    }
                };
                // execute is called only after done is set, so the callback is in place before the
                // task starts.
                terminalRegistTask.execute(new Void[]{(Void) null});
                return;
            }
            case 1: {
                LoginActivity current = LoginActivity.instance;
                loginActivity.getClass();
                loginActivity.startActivity(new Intent(loginActivity, PasswordFindActivity.class));
                return;
            }
            default: {
                LoginActivity current = LoginActivity.instance;
                loginActivity.getClass();
                Log.d("LoginActivity", "parsing : " + AppConfig.browserUrl);
                // The configured URL is trimmed before parsing, so surrounding whitespace does not
                // end up in the Uri.
                Uri uri = Uri.parse(AppConfig.browserUrl.trim());
                Log.d("LoginActivity", "from resource : " + uri.toString());
                // Wrapping the VIEW intent in a chooser titled desc_select_browser lets the user
                // pick the browser each time.
                loginActivity.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", uri), loginActivity.getString(R.string.desc_select_browser)));
                return;
            }
        }
    }
}

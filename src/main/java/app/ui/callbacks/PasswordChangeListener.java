/*
 * Click handler for the password-change screen: index 0 closes the activity, and any other index
 * validates the three password fields and submits the change. Validation failures are reported at
 * once in a dialog. A valid request is sent by a TerminalRegistTask whose done callback reads the
 * server's JSON reply, stores the new password in loginPrefs on success, and shows the result
 * dialog. The activity's isChangeRequested flag carries the outcome to PasswordDialogListener,
 * which finishes the activity only after a successful change.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.solrero.ess.PasswordChangeActivity;
import com.solrero.ess.R;
import ui.AlertDialogBuilder;
import config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordChangeListener implements View.OnClickListener
{
    public final int index;
    public final PasswordChangeActivity activity;

    public PasswordChangeListener(PasswordChangeActivity passwordChangeActivity, int i) {
        this.index = i;
        this.activity = passwordChangeActivity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            default: {
                Log.d("PasswordChangeActivity", "btnChange_password_OK.onClick");
                final String string = this.activity.oldPasswordField.getText().toString();
                final String string2 = this.activity.newPasswordField.getText().toString();
                final String string3 = this.activity.renewPasswordField.getText().toString();
                String s = this.activity.getString(R.string.changepw_success);
                // Cleared before validation so that the confirm button of any dialog raised by
                // this attempt closes the screen only if this attempt succeeds.
                this.activity.isChangeRequested = false;
                // matches("") is true only for the empty string, so a field holding just spaces
                // counts as filled.
                if (!string.matches("") && !string2.matches("") && !string3.matches("")) {
                    // The new password and its repeat must be exactly equal. On mismatch, both are
                    // cleared and focus returns to the new-password field, and the dialog at the
                    // end shows the mismatch message.
                    if (!string2.equals(string3)) {
                        Log.d("PasswordChangeActivity", "\uc11c\ub85c\ub2e4\ub984");
                        s = this.activity.getString(R.string.error_password_new_mismatch);
                        this.activity.newPasswordField.setText("");
                        this.activity.renewPasswordField.setText("");
                        this.activity.newPasswordField.requestFocus();
                    } else {
                        Log.d("PasswordChangeActivity", "Processing changepasswd method");
                        // The fields are read again here; they still hold the same text as string
                        // and string2, since nothing has changed them in between.
                        final String string4 = this.activity.oldPasswordField.getText().toString();
                        final String string5 = this.activity.newPasswordField.getText().toString();
                        // The user ID comes from the launching intent's "userID" extra. If that
                        // extra is absent, null is passed on in the parameter array.
                        final String string6 = this.activity.getIntent().getStringExtra("userID");
                        // Parameters, in order: push-service URL, user ID, old password, new
                        // password.
                        final TerminalRegistTask task = new TerminalRegistTask(new String[]{AppConfig.pushServiceUrl, string6, string4, string5}, 4, this.activity);
                        // the answer is handled and shown once it is in, so that the click does not wait for the network
                        task.done = () -> {
                            String message = this.activity.getString(R.string.changepw_success);
                            // true only when the server answered "ok"
                            boolean isChangeRequested;
                            // false when the answer could not be had or read
                            boolean answered = true;
                            try {
                                // Any exception from get(), such as a failed or interrupted task,
                                // is caught by the outer catch and reported as no server answer.
                                final String[] array = (String[]) task.get();
                                Log.d("PasswordChangeActivity", "UserTerminalRegistTask value : " + array);
                                try {
                                    // The reply in array[0] must be an object with a "PushService"
                                    // array whose first element holds "comresult", for example
                                    // {"PushService":[{"comresult":"ok"}]}. A missing key or
                                    // malformed text throws JSONException; a null or empty array
                                    // is caught by the inner catch-all. Both cases count as
                                    // unanswered.
                                    final JSONObject jsonObject = new JSONObject(array[0]).getJSONArray("PushService").getJSONObject(0);
                                    Log.d("PasswordChangeActivity", "json result : " + jsonObject.toString());
                                    final String string7 = jsonObject.getString("comresult");
                                    // Only "ok" counts as success. "notok" and any other value
                                    // count as a rejected change, which the dialog reports as a
                                    // wrong old password.
                                    if (string7.equals("notok")) {
                                        Log.d("PasswordChangeActivity", "onPostExecute failed - JSON : " + jsonObject.getString("comresult"));
                                        isChangeRequested = false;
                                    } else if (jsonObject.getString("comresult").equals("ok")) {
                                        Log.d("PasswordChangeActivity", "onPostExecute success - JSON : " + jsonObject.getString("comresult"));
                                        isChangeRequested = true;
                                        // The new password is stored under "passwd" only on
                                        // success, and commit writes it synchronously before the
                                        // dialog is shown.
                                        final SharedPreferences.Editor edit = this.activity.loginPrefs.edit();
                                        edit.putString("passwd", string5);
                                        edit.commit();
                                    } else {
                                        Log.d("PasswordChangeActivity", "onPostExecute failed - JSON : " + jsonObject.getString("comresult"));
                                        isChangeRequested = false;
                                    }
                                } catch (JSONException ex) {
                                    Log.d("PasswordChangeActivity", "JSONException : " + ex.getMessage());
                                    ex.getStackTrace();
                                    isChangeRequested = false;
                                    answered = false;
                                } catch (Exception ex2) {
                                    Log.d("PasswordChangeActivity", "Exception : " + ex2.getMessage());
                                    ex2.getStackTrace();
                                    isChangeRequested = false;
                                    answered = false;
                                }
                            } catch (Exception ex3) {
                                ex3.printStackTrace();
                                isChangeRequested = false;
                                answered = false;
                            }
                            // Written before the dialog appears so that its confirm button sees
                            // this attempt's outcome.
                            this.activity.isChangeRequested = isChangeRequested;
                            // Unanswered takes precedence over rejected. A failure to get or read
                            // the reply shows the no-response message and leaves the fields alone,
                            // while a rejection clears the old-password field and focuses it.
                            if (!answered) {
                                message = this.activity.getString(R.string.error_server_notResponse);
                            } else if (!isChangeRequested) {
                                Log.d("PasswordChangeActivity", "\ube44\ubc88\uad50\uccb4\uc2e4\ud328");
                                message = this.activity.getString(R.string.error_password_old_mismatch);
                                this.activity.oldPasswordField.setText("");
                                this.activity.oldPasswordField.requestFocus();
                            }
                            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
                            // PasswordDialogListener index 0 dismisses the dialog and finishes the
                            // activity only when isChangeRequested is true.
                            alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.alertDialog_comfirm), new PasswordDialogListener(0, this));
                            alertDialogBuilder.setMessage(message);
                            alertDialogBuilder.show();
                        };
                        // Returning right after starting the task skips the validation dialog
                        // below; the result dialog comes from done instead.
                        task.execute(new Void[]{null});
                        return;
                    }
                } else {
                    Log.d("PasswordChangeActivity", "\ube48\uce78\ubc1c\uacac");
                    s = this.activity.getString(R.string.error_pwfield_required);
                    // Focus goes to the first empty field, in the order old, new, repeat.
                    if (!string.matches("")) {
                        if (string2.matches("")) {
                            this.activity.newPasswordField.requestFocus();
                        } else if (string3.matches("")) {
                            this.activity.renewPasswordField.requestFocus();
                        }
                    } else {
                        this.activity.oldPasswordField.requestFocus();
                    }
                }
                // Reached only for empty fields or mismatched new passwords, so s always holds one
                // of those two error messages here.
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
                alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.alertDialog_comfirm), new PasswordDialogListener(0, this));
                alertDialogBuilder.setMessage(s);
                alertDialogBuilder.show();
                break;
            }
            // Closes the screen without checking the fields.
            case 0: {
                this.activity.finish();
                break;
            }
        }
    }
}

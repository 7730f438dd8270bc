/*
 * Runs the password-recovery screen's buttons: cancel asks for confirmation, step one sends user
 * id, name and phone to the push service, and step two sends the received number with a new
 * password. Input is checked locally first. Each request runs as a TerminalRegistTask whose done
 * callback reads the server's comresult and shows a dialog whose OK button moves the screen to a
 * step chosen by the result. Every message, whether from validation or from the server, goes
 * through show.
 */
package app.ui.callbacks;

import android.util.Log;
import android.view.View;

import com.solrero.ess.PasswordFindActivity;
import com.solrero.ess.R;

import config.AppConfig;

import ui.AlertDialogBuilder;

// PasswordFindActivity's buttons: 0 cancel, 1 step one (id, name, phone), 2 step two (number, new password).
public final class PasswordFindClickListener implements View.OnClickListener {
    public final PasswordFindActivity activity;
    public final int index;

    public PasswordFindClickListener(PasswordFindActivity passwordFindActivity, int i) {
        this.activity = passwordFindActivity;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        PasswordFindActivity activity = this.activity;
        // The user id is read for every button because both server steps send it as their first
        // form field.
        String id = activity.edtUserId.getText().toString();
        String text;
        switch (this.index) {
            case 0: {
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setMessage(activity.getString(R.string.findpw_cancel_confirm));
                // Both dialog buttons get an ActivityExitDialogListener built on this listener,
                // told apart by index 0 or 1.
                builder.setPositiveButton(activity.getString(R.string.alertDialog_suspend), new ActivityExitDialogListener(this, 0));
                builder.setNegativeButton(activity.getString(R.string.alertDialog_continue), new ActivityExitDialogListener(this, 1));
                builder.show();
                return;
            }
            case 1: {
                String name = activity.edtUserName.getText().toString();
                String phone = activity.edtUserPhone.getText().toString();
                // All three fields are required; an empty one falls through to the shared show
                // call below with next 0.
                if (id.isEmpty() || name.isEmpty() || phone.isEmpty()) {
                    text = activity.getString(R.string.error_field_required);
                    break;
                }
                // Mode 2 makes the task send method=findpasswd with these three values; params[0]
                // is the URL and is not a form field.
                TerminalRegistTask task = new TerminalRegistTask(new String[]{AppConfig.pushServiceUrl, id, name, phone}, 2, activity);
                // the answer is handled once it is in, so that the click does not wait for the network
                task.done = () -> {
                    try {
                        // If the request failed, the task yields null and comresult throws, which
                        // the catch below turns into the server-not-responding message.
                        String result = TerminalRegistTask.comresult(task);
                        Log.d("PasswordFindActivity", "findpasswd : " + result);
                        // Only "ok" and "already" count as success, each with its own next step (6
                        // and 7); any other result is shown as an unknown user.
                        if (result.equals("ok")) {
                            show(activity.getString(R.string.findpw_sent), 6);
                        } else if (result.equals("already")) {
                            show(activity.getString(R.string.findpw_already), 7);
                        } else {
                            show(activity.getString(R.string.error_passfind_notfound), 0);
                        }
                    } catch (Exception e) {
                        Log.d("PasswordFindActivity", "Exception : " + e.getMessage());
                        show(activity.getString(R.string.error_server_notResponse), 0);
                    }
                };
                task.execute(new Void[]{null});
                return;
            }
            // Handles index 2 and any other index not matched above.
            default: {
                String authNum = activity.edtAuthNum.getText().toString();
                String password = activity.edtPW.getText().toString();
                // Checks run in order, so one click reports only the first problem: a missing
                // number, then a missing password or repeat, then a mismatch.
                if (authNum.isEmpty()) {
                    text = activity.getString(R.string.error_field_required);
                } else if (password.isEmpty() || activity.edtRePW.getText().toString().isEmpty()) {
                    text = activity.getString(R.string.error_pwfield_required);
                } else if (!password.equals(activity.edtRePW.getText().toString())) {
                    text = activity.getString(R.string.error_password_new_mismatch);
                } else {
                    // Mode 3 sends method=resetpasswd with id, number and new password; only "ok"
                    // leads to step 2.
                    TerminalRegistTask task = new TerminalRegistTask(new String[]{AppConfig.pushServiceUrl, id, authNum, password}, 3, activity);
                    // the answer is handled once it is in, so that the click does not wait for the network
                    task.done = () -> {
                        try {
                            String result = TerminalRegistTask.comresult(task);
                            Log.d("PasswordFindActivity", "resetpasswd : " + result);
                            if (result.equals("ok")) {
                                show(activity.getString(R.string.changepw_success), 2);
                            } else {
                                show(activity.getString(R.string.error_passfind_authnum), 0);
                            }
                        } catch (Exception e) {
                            Log.d("PasswordFindActivity", "Exception : " + e.getMessage());
                            show(activity.getString(R.string.error_server_notResponse), 0);
                        }
                    };
                    task.execute(new Void[]{null});
                    return;
                }
                break;
            }
        }
        show(text, 0);
    }

    // shows text; its OK button takes the screen to step next
    private void show(String text, int next) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
        builder.setPositiveButton(this.activity.getString(R.string.alertDialog_comfirm), new PasswordFindDialogListener(this.activity, next));
        builder.setMessage(text);
        builder.show();
    }
}

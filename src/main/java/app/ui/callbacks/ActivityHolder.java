package app.ui.callbacks;

import android.util.Log;
import android.view.View;

import com.solrero.ess.PasswordFindActivity;
import com.solrero.ess.R;

import config.AppConfig;

import ui.AlertDialogBuilder;

// PasswordFindActivity's buttons: 0 cancel, 1 step one (id, name, phone), 2 step two (number, new password).
public final class ActivityHolder implements View.OnClickListener {
    public final PasswordFindActivity activity;
    public final int index;

    public ActivityHolder(PasswordFindActivity passwordFindActivity, int i) {
        this.activity = passwordFindActivity;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        PasswordFindActivity activity = this.activity;
        String id = activity.edtUserId.getText().toString();
        String text;
        int next = 0;
        switch (this.index) {
            case 0: {
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setMessage(activity.getString(R.string.findpw_cancel_confirm));
                builder.setPositiveButton(activity.getString(R.string.alertDialog_suspend), new ActivityExitDialogListener(this, 0));
                builder.setNegativeButton(activity.getString(R.string.alertDialog_continue), new ActivityExitDialogListener(this, 1));
                builder.show();
                return;
            }
            case 1: {
                String name = activity.edtUserName.getText().toString();
                String phone = activity.edtUserPhone.getText().toString();
                if (id.isEmpty() || name.isEmpty() || phone.isEmpty()) {
                    text = activity.getString(R.string.error_field_required);
                    break;
                }
                try {
                    String result = TerminalRegistTask.comresult(new String[]{AppConfig.pushServiceUrl, id, name, phone}, 2, activity);
                    Log.d("PasswordFindActivity", "findpasswd : " + result);
                    if (result.equals("ok")) {
                        text = activity.getString(R.string.findpw_sent);
                        next = 6;
                    } else if (result.equals("already")) {
                        text = activity.getString(R.string.findpw_already);
                        next = 7;
                    } else {
                        text = activity.getString(R.string.error_passfind_notfound);
                    }
                } catch (Exception e) {
                    Log.d("PasswordFindActivity", "Exception : " + e.getMessage());
                    text = activity.getString(R.string.error_server_notResponse);
                }
                break;
            }
            default: {
                String authNum = activity.edtAuthNum.getText().toString();
                String password = activity.edtPW.getText().toString();
                if (authNum.isEmpty()) {
                    text = activity.getString(R.string.error_field_required);
                } else if (password.isEmpty() || activity.edtRePW.getText().toString().isEmpty()) {
                    text = activity.getString(R.string.error_pwfield_required);
                } else if (!password.equals(activity.edtRePW.getText().toString())) {
                    text = activity.getString(R.string.error_password_new_mismatch);
                } else {
                    try {
                        String result = TerminalRegistTask.comresult(new String[]{AppConfig.pushServiceUrl, id, authNum, password}, 3, activity);
                        Log.d("PasswordFindActivity", "resetpasswd : " + result);
                        if (result.equals("ok")) {
                            text = activity.getString(R.string.changepw_success);
                            next = 2;
                        } else {
                            text = activity.getString(R.string.error_passfind_authnum);
                        }
                    } catch (Exception e) {
                        Log.d("PasswordFindActivity", "Exception : " + e.getMessage());
                        text = activity.getString(R.string.error_server_notResponse);
                    }
                }
                break;
            }
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setPositiveButton(activity.getString(R.string.alertDialog_comfirm), new PasswordFindDialogListener(activity, next));
        builder.setMessage(text);
        builder.show();
    }
}

/*
 * Registers this device's push token with the server when a registrationComplete broadcast
 * arrives. The token is sent with the activity's credentials[0] as user id in a mode 0
 * TerminalRegistTask. A server answer of "ok" sets isRegist in the login preferences, and any
 * other answer or a failure is only logged.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.ui.callbacks.TerminalRegistTask;

import com.solrero.ess.MainActivity;

import config.AppConfig;

// MainActivity's receiver: 4 registers the push token of "registrationComplete" for the logged-in user.
public final class RegistrationReceiver extends BroadcastReceiver {
    public final int index;
    public final MainActivity activity;

    public RegistrationReceiver(int i, MainActivity mainActivity) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.index) {
            case 4: {
                String token = intent.getStringExtra("token");
                // Another action, a missing token or the literal "empty" token means there is
                // nothing to register.
                if (!"registrationComplete".equals(intent.getAction()) || token == null || token.equals("empty")) {
                    Log.d("MainActivity", "registrationComplete - no token");
                    return;
                }
                // Mode 0 sends method=terminalregist with userid and token; credentials must
                // already have been filled by the activity.
                TerminalRegistTask task = new TerminalRegistTask(new String[]{AppConfig.pushServiceUrl, this.activity.credentials[0], token}, 0, this.activity);
                // the answer is handled once it is in, so that the main thread does not wait for the network
                task.done = () -> {
                    try {
                        String result = TerminalRegistTask.comresult(task);
                        Log.d("MainActivity", "terminalregist : " + result);
                        if (result.equals("ok")) {
                            // isRegist is set only on "ok" and is never cleared here.
                            this.activity.getSharedPreferences("login", 0).edit().putBoolean("isRegist", true).commit();
                        }
                    } catch (Exception e) {
                        Log.d("MainActivity", "Exception : " + e.getMessage());
                    }
                };
                task.execute(new Void[]{null});
                break;
            }
            default:
                break;
        }
    }
}

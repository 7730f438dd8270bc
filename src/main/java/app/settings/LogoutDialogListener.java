/*
 * Handles one button of the log-out dialog; the index chosen at construction picks the action, and
 * both log-out paths call MainActivity.logout(false) on the hosting activity.
 */
package app.settings;

import android.content.DialogInterface;

import com.solrero.ess.MainActivity;

import settings.SettingsScreen;

// The log-out dialog's buttons: 0 keep the saved log-in, 1 cancel, 2 delete the saved log-in.
public final class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final SettingsScreen host;
    public final int index;

    public LogoutDialogListener(SettingsScreen settingsScreen, int i) {
        this.host = settingsScreen;
        this.index = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.index) {
            case 0:
                dialogInterface.dismiss();
                ((MainActivity) this.host.getActivity()).logout(false);
                break;
            case 2:
                // commit() writes the removal synchronously, so the saved id and password are gone
                // before logout runs; this path does not dismiss the dialog itself.
                this.host.preferences.edit().remove("id").remove("passwd").commit();
                ((MainActivity) this.host.getActivity()).logout(false);
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}

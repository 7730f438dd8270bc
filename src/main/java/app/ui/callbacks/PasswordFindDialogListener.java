/*
 * Dialog button handler for the password-find screen, with its action picked by the index given at
 * construction. Most indices only dismiss the dialog. Index 7 replaces the dialog with one showing
 * the error_passfind_sendalready message, 6 calls the activity's showAuthStep, and 2 finishes the
 * activity.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.solrero.ess.PasswordFindActivity;
import com.solrero.ess.R;
import ui.AlertDialogBuilder;

public final class PasswordFindDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final PasswordFindActivity activity;

    public PasswordFindDialogListener(PasswordFindActivity passwordFindActivity, int i) {
        this.index = i;
        this.activity = passwordFindActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.index) {
            // Indices 0, 1, 3, 4, 5, 8 and 9 share the dismiss-only path with any unknown index.
            case 9:
            case 8:
            case 5:
            case 4:
            case 3:
            case 1:
            case 0:
            default:
                dialogInterface.dismiss();
                break;
            case 7: {
                dialogInterface.dismiss();
                final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
                // The follow-up dialog's button uses PasswordDialogListener index 1, which only
                // dismisses.
                alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.alertDialog_comfirm), new PasswordDialogListener(1, this));
                alertDialogBuilder.setMessage(this.activity.getString(R.string.error_passfind_sendalready));
                alertDialogBuilder.show();
                break;
            }
            case 6: {
                // Indices 6 and 2 do not dismiss the dialog themselves; they only act on the
                // activity.
                this.activity.showAuthStep();
                break;
            }
            case 2: {
                this.activity.finish();
                break;
            }
        }
    }
}

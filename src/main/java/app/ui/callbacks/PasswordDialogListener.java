/*
 * Dialog button handler whose action depends on its index. Index 0 dismisses the dialog and then
 * closes the password-change screen if the last change succeeded; any other index only dismisses
 * the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.solrero.ess.PasswordChangeActivity;

public final class PasswordDialogListener implements DialogInterface.OnClickListener
{
    public final int index;
    public final Object owner;

    public PasswordDialogListener(int i, Object owner) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.index) {
            default: {
                dialogInterface.dismiss();
                break;
            }
            case 0: {
                dialogInterface.dismiss();

                // Index 0 requires owner to be a PasswordChangeListener. Other owners, such as the
                // PasswordFindDialogListener used with index 1, only ever reach the default
                // branch.
                PasswordChangeActivity activity = ((PasswordChangeListener)this.owner).activity;
                if (activity.isChangeRequested)
                {
                    activity.finish();
                }
                break;
            }
        }
    }
}

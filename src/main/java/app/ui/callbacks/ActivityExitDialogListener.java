/*
 * Dialog click handler whose action is fixed by the index given at construction. Index 0 dismisses
 * the dialog and finishes the activity held by the owning PasswordFindClickListener; any other
 * index only dismisses the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class ActivityExitDialogListener implements DialogInterface.OnClickListener
{
    public final int index;
    public final PasswordFindClickListener owner;

    public ActivityExitDialogListener(PasswordFindClickListener listener, int i) {
        this.index = i;
        this.owner = listener;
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
                this.owner.activity.finish();
                break;
            }
        }
    }
}

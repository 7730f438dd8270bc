/*
 * Dialog button listener whose constructor code picks the action: 0 dismisses and then kills the
 * app's own process, any other code only dismisses.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.os.Process;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                Process.killProcess(Process.myPid());
                return;
            // Code 1 and every other value behave the same.
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}

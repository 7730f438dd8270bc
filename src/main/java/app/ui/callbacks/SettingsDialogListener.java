/*
 * Dialog button handler that sends the user to a system settings screen for this app. Index 0
 * opens the application details page and index 2 the request to ignore battery optimisations. Any
 * other index does nothing, not even dismissing the dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solrero.ess.MainActivity;

public final class SettingsDialogListener implements DialogInterface.OnClickListener
{
    public final int index;

    public final MainActivity activity;

    public SettingsDialogListener(MainActivity activity, int i){
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent ;
        switch (this.index) {
            case 0: {
                // The "package:" URI names this app, so the settings screen opens for it
                // specifically.
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName()));
                intent.addCategory("android.intent.category.DEFAULT");
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task instead of in
                // MainActivity's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
                break;
            }
            case 2: {
                intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + this.activity.getPackageName()));
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
                break;
            }
        }
    }
}

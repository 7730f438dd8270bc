// Stand-in for AppCompat's AlertDialog.Builder: the framework's builder.
package ui;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}

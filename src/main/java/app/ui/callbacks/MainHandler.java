/*
 * Handler for MainActivity whose mode is fixed at construction. Mode 0 opens the drawer onto
 * slideFrame for any message. Any other mode clears the activity's exitPending flag, but only for
 * messages whose what is 0.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;

import com.solrero.ess.MainActivity;

public final class MainHandler extends Handler{
    public final int mode;
    public final MainActivity activity;

    public MainHandler(MainActivity mainActivity, int n) {
        this.mode = n;
        this.activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            default:
                if (message.what == 0) {
                    this.activity.exitPending = false;
                    break;
                }
                break;
            case 0:
                this.activity.drawerLayout.openDrawer(this.activity.slideFrame);
                break;
        }
    }
}

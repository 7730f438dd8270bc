/*
 * Mirrors WebView loading progress into a progress bar. Mode 0 drives MainActivity's bar and
 * loading toast, and any other mode drives SettingsScreen's bar. target must be an instance of the
 * class matching the mode, since each branch casts it.
 */
package app.ui.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solrero.ess.MainActivity;
import settings.SettingsScreen;

public final class ProgressChromeClient extends WebChromeClient {

    public final int mode;
    public final Object target;

    public ProgressChromeClient(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onProgressChanged(WebView view, int n) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            default :
                // Below 100 the bar is shown, and at exactly 100 it is hidden; the progress value
                // is set in every case.
                if (n < 100) {
                    ((SettingsScreen)target).progressBar.setVisibility(View.VISIBLE);
                }
                else if (n == 100) {
                    ((SettingsScreen)target).progressBar.setVisibility(View.GONE);
                }
                ((SettingsScreen)target).progressBar.setProgress(n);
                break;

            case 0 :
            {
                if (n < 100) {
                    ((MainActivity)target).progressBar.setVisibility(View.VISIBLE);
                    // Below 80, for example at 45, the loading toast is shown on each callback.
                    // From 80 to 99 it is cancelled, and at 100 it is left as it is.
                    if (n < 80) {
                        ((MainActivity)target).loadingToast.show();
                    }
                    else {
                        ((MainActivity)target).loadingToast.cancel();
                    }
                } else if (n == 100) {
                    ((MainActivity)target).progressBar.setVisibility(View.GONE);
                }
                ((MainActivity)target).progressBar.setProgress(n);
                break;
            }
        }
    }
}

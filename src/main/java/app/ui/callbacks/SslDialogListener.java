/*
 * Button handler for the SSL dialogs built by CustomWebViewClient, and for starting an intent from
 * MainActivity; the index fixes what obj and target must be. Indices 0 to 3 expect target to be
 * the SslErrorHandler of the pending load. Index 0 proceeds with the load; 1 and 3 cancel it and
 * finish MainActivity.instance; 2 cancels, opens this app's store listing, and finishes. Any other
 * index expects obj to be a MainActivity and target an Intent, which is started.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.SslErrorHandler;

import com.solrero.ess.MainActivity;

public final class SslDialogListener implements DialogInterface.OnClickListener {

    public final int index;
    public final Object obj;
    public final Object target;

    public SslDialogListener(int n, Object o, Object target) {
        this.index = n;
        this.obj = o;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final int index = this.index;
        final Object obj = this.obj;
        final Object target = this.target;
        switch (index) {
            case 0:
                ((SslErrorHandler) target).proceed();
                return;

            case 1:
                ((SslErrorHandler) target).cancel();
                // Finishes whatever activity MainActivity.instance holds, regardless of the
                // context the dialog was built on.
                MainActivity.instance.finish();
                return;

            case 2:
                ((SslErrorHandler) target).cancel();
                // obj must be the CustomWebViewClient whose owner is a Context. The package name
                // is taken from that Context, so the listing opened is this app's own.
                final String packageName = ((Context) ((CustomWebViewClient) obj).owner).getPackageName();
                ((Context) ((CustomWebViewClient) obj).owner).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                MainActivity.instance.finish();
                return;

            case 3:
                ((SslErrorHandler) target).cancel();
                MainActivity.instance.finish();
                return;

            default:
                ((MainActivity) obj).startActivity((Intent) target);
                return;
        }
    }
}

// Stand-in for the Play services availability check: reads the installed com.google.android.gms package.
package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class PlayServicesChecker {
    public static final PlayServicesChecker INSTANCE = new PlayServicesChecker();
    private static final String PACKAGE = "com.google.android.gms";

    // 0 present and new enough, 1 missing, 2 too old, 3 disabled.
    public final int checkAvailability(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return 3;
        }
        return info.getLongVersionCode() < minVersion ? 2 : 0;
    }

    public final Dialog getErrorDialog(Activity activity, int code, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        String message;
        switch (code) {
            case 1:
                message = "Google Play services is missing. Install it to get push notices.";
                break;
            case 2:
                message = "Google Play services is out of date. Update it to get push notices.";
                break;
            case 3:
                message = "Google Play services is disabled. Enable it to get push notices.";
                break;
            default:
                message = "Google Play services is not available on this device.";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Open store", (dialog, which) -> activity.startActivityForResult(intent, requestCode))
                .setOnCancelListener(cancelListener)
                .create();
    }
}

/*
 * Holds the inputs of a runtime permission check; the only permission asked for is
 * POST_NOTIFICATIONS, and missingPermissions stays null until something assigns the list of
 * permissions not yet granted.
 */
package com.solrero.ess;

import android.app.Activity;
import android.content.Context;

import java.util.List;

// The app's permission request: the activity, its context, the permissions asked for, the missing ones.
public final class PermissionRequest {
    public final Activity activity;
    public final Context context;
    public final String[] permissions;
    public List<String> missingPermissions;

    public PermissionRequest(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
        this.missingPermissions = null;
    }
}

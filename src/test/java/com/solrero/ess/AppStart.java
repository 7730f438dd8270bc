/*
 * Resolves the launch intent from the package manager instead of naming an activity, so the test
 * follows whichever activity the manifest marks as the launcher; it makes no assertions.
 */
package com.solrero.ess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app in its host, Robolectric, as a launcher does, and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // view tree is complete before printing.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Screen: " + activity.getTitle() + " (" + type.getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  field  [" + field.getText() + "] hint: " + field.getHint());
        } else if (view instanceof CheckBox) {
            System.out.println("  box    [" + (((CheckBox) view).isChecked() ? "x" : " ") + "] " + ((CheckBox) view).getText());
        } else if (view instanceof Button) {
            System.out.println("  button <" + ((Button) view).getText() + ">");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text   " + ((TextView) view).getText());
        }
    }
}

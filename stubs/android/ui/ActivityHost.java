// Stand-in for AppCompat's AppCompatActivity: an Activity with its delegate and its fragment host.
package ui;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;

public class ActivityHost extends Activity implements DelegateProvider {
    public final AppCompatDelegate delegate = new AppCompatDelegate(this);
    public final FragmentController fragments = new FragmentController(new FragmentHostCallback(this));

    public final AppCompatDelegate getDelegate() {
        return this.delegate;
    }
}

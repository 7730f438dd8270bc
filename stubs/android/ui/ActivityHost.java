// Stand-in for AppCompat's AppCompatActivity: an Activity with its delegate and its fragment host.
package ui;

import android.app.Activity;

import androidx.fragment.app.FragmentHostHolder;
import androidx.fragment.app.u_2;

import e.d_2;
import e.f0_2;

public class ActivityHost extends Activity implements d_2 {
    public final f0_2 delegate = new f0_2(this);
    public final FragmentHostHolder l = new FragmentHostHolder(new u_2(this));

    public final f0_2 getDelegate() {
        return this.delegate;
    }
}

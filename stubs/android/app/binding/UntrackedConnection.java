// Stand-in for the library's service connection that the connection tracker leaves alone.
package app.binding;

import android.content.ServiceConnection;

public interface UntrackedConnection extends ServiceConnection {
}

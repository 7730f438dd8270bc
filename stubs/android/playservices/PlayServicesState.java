// Stand-in for the Play services availability flag.
package playservices;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayServicesState {
    public static final AtomicBoolean availabilityFlag = new AtomicBoolean();
}

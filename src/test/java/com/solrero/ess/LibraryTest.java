/*
 * Robolectric unit tests of small helpers: the service connection tracker, the ripple colour
 * helpers with the wrapped drawable, the foreground start task, the encoder registry, the random
 * source, a byte buffer view and a menu check. Each test builds its object directly and checks it
 * against Robolectric's shadows or fixed values.
 */
package com.solrero.ess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.os.IBinder;
import androidx.work.impl.foreground.SystemForegroundService;
import app.binding.UntrackedConnection;
import app.buffer.BufferView;
import app.connection.ServiceConnectionTracker;
import app.core.StatefulDrawable;
import app.drawable.WrappedDrawable;
import app.drawable.WrappedDrawableState;
import app.foreground.ForegroundStartTask;
import encoderapi.EncoderContext;
import encoderapi.EncodingException;
import encoderapi.ObjectEncoder;
import encoding.EncoderConfig;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import random.ThreadLocalRandomSource;

import static app.drawable.ColorStateUtils.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * A connection that does nothing, so only the tracker's bookkeeping and the shadow's bind
     * records are observed.
     */
    static class C implements ServiceConnection {
        public void onServiceConnected(ComponentName n, IBinder b) {}
        public void onServiceDisconnected(ComponentName n) {}
    }

    /**
     * The same connection marked UntrackedConnection, so the test can check that the tracker binds
     * it without recording it.
     */
    static class U extends C implements UntrackedConnection {}

    @Test
    public void trackerBindsTracksAndUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication sa = shadowOf(app);
        ServiceConnectionTracker t = new ServiceConnectionTracker();
        Intent i = new Intent().setClassName("a.b", "a.b.S");
        C c = new C(), d = new C();
        U u = new U();
        assertTrue(t.bindSafely(app, "x", i, c, 1));
        assertSame(c, t.boundConnections.get(c));
        assertTrue(t.bindSafely(app, "x", i, u, 1));
        // The untracked connection is bound, as the shadow shows, but the map still holds only c.
        assertEquals(1, t.boundConnections.size());
        assertTrue(sa.getBoundServiceConnections().contains(u));
        t.unbindSafely(app, c);
        assertTrue(t.boundConnections.isEmpty());
        assertTrue(sa.getUnboundServiceConnections().contains(c));
        // From here on unbindService throws IllegalArgumentException; unbinding d, which was never
        // bound, must not let that exception escape.
        sa.setUnbindServiceShouldThrowIllegalArgument(true);
        t.unbindSafely(app, d);
        // An unbindable component makes bindSafely report false and record nothing.
        sa.declareComponentUnbindable(i.getComponent());
        assertFalse(t.bindSafely(app, "x", i, d, 1));
        assertTrue(t.boundConnections.isEmpty());
        PackageInfo p = new PackageInfo();
        p.packageName = "s.p";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "s.p";
        p.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(p);
        // A package flagged as stopped is also refused with false.
        assertFalse(t.bindSafely(app, "x", new Intent().setClassName("s.p", "s.p.S"), d, 1));
    }

    @Test
    public void rippleColorsAndWrappedDrawable() {
        // A null list becomes one whose default colour is 0, while a non-null list comes back as
        // the same object.
        assertEquals(0, sanitizeColorStateList(null).getDefaultColor());
        ColorStateList l = ColorStateList.valueOf(5);
        assertSame(l, sanitizeColorStateList(l));
        int on = android.R.attr.state_enabled;
        assertFalse(hasEnabledAndActiveState(new int[]{on}));
        assertFalse(hasEnabledAndActiveState(new int[]{android.R.attr.state_pressed}));
        // Enabled alone or pressed alone is not enough; enabled together with focus, press or
        // hover is.
        for (int a : new int[]{android.R.attr.state_focused, android.R.attr.state_pressed, android.R.attr.state_hovered})
            assertTrue(hasEnabledAndActiveState(new int[]{a, on}));
        StatefulDrawable s = new StatefulDrawable(7);
        WrappedDrawableState w = new WrappedDrawableState(s);
        w.autoMirrored = true;
        WrappedDrawable n = (WrappedDrawable) w.newDrawable();
        assertTrue(n.isAutoMirrored());
        // The new drawable holds a different inner drawable than s, while its state keeps the
        // auto-mirror flag and is itself the constant state.
        assertNotSame(s, n.state.drawable);
        assertSame(n.state, n.getConstantState());
    }

    @Test
    public void foregroundStartTaskStartsService() {
        SystemForegroundService s = Robolectric.buildService(SystemForegroundService.class).get();
        Notification n = new Notification();
        // As the assertions below check: notification id 3, notification n and foreground service
        // type 1.
        new ForegroundStartTask(s, 3, n, 1).run();
        assertEquals(3, shadowOf(s).getLastForegroundNotificationId());
        assertSame(n, shadowOf(s).getLastForegroundNotification());
        assertEquals(1, s.getForegroundServiceType());
    }

    @Test
    public void encodersRegistryAndFallback() {
        StringBuilder out = new StringBuilder();
        EncoderContext c = new EncoderContext() {
            public EncoderContext add(String v) { out.append(v).append(';'); return this; }
            public EncoderContext add(boolean v) { out.append(v).append(';'); return this; }
        };
        EncoderConfig e = new EncoderConfig();
        ((ObjectEncoder) e.builtinEncoders.get(String.class)).encode("s", c);
        ((ObjectEncoder) e.builtinEncoders.get(Boolean.class)).encode(true, c);
        ((ObjectEncoder) e.builtinEncoders.get(Date.class)).encode(new Date(1000), c);
        // Each built-in encoder appends one value, so the expected text is the three values in
        // call order, with the Date of 1000 ms written in UTC.
        assertEquals("s;true;1970-01-01T00:00:01.000Z;", out.toString());
        ObjectEncoder x = (v, o) -> {};
        // registerEncoder returns the config for chaining and removes the built-in encoder for the
        // same type.
        assertSame(e, e.registerEncoder(Date.class, x));
        assertSame(x, e.encoders.get(Date.class));
        assertNull(e.builtinEncoders.get(Date.class));
        try {
            // Integer has no encoder, so the fallback throws, and its message ends with the class
            // name.
            e.defaultEncoder.encode(1, c);
            fail();
        } catch (EncodingException ex) {
            assertTrue(ex.getMessage().endsWith("java.lang.Integer"));
        }
    }

    @Test
    public void randomBufferAndMenu() {
        assertSame(ThreadLocalRandom.current(), new ThreadLocalRandomSource().newRandom());
        BufferView b = new BufferView() {};
        b.buffer = ByteBuffer.wrap(new byte[]{0, 0, 1, 2});
        b.offset = 2;
        b.limit = 1;
        // With offset 2, index 0 reads bytes 1 and 2 big-endian, 1 × 256 + 2 = 258; index 1, at
        // limit 1, gives 0.
        assertEquals(258, b.readShort(0));
        assertEquals(0, b.readShort(1));
        MenuBehavior m = new MenuBehavior();
        assertTrue(m.isType2(2));
        assertFalse(m.isType2(0) || m.isType2(3) || m.isType2(-2));
    }
}

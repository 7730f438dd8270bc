/*
 * Builds an encoder registry that starts with built-in encoders for String, Boolean and Date and
 * accepts user encoders per class. A class is kept in exactly one of the two maps, and
 * FallbackEncoder is held as the default for unknown types.
 */
package encoding;

import encoderapi.ObjectEncoder;

import encoderconfig.EncoderRegistry;

import java.util.Date;
import java.util.HashMap;

public final class EncoderConfig implements EncoderRegistry {
    public static final FallbackEncoder fallbackEncoder = new FallbackEncoder();
    public static final PrimitiveEncoder stringEncoder = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder booleanEncoder = new PrimitiveEncoder(1);
    public static final DateEncoder dateEncoder = new DateEncoder();
    /**
     * Registering a class in one map always removes it from the other, so each class resolves to
     * exactly one encoder.
     */
    public final HashMap encoders = new HashMap();
    public final HashMap builtinEncoders = new HashMap();
    public final FallbackEncoder defaultEncoder;
    public boolean registered;

    public EncoderConfig() {
        this.defaultEncoder = EncoderConfig.fallbackEncoder;
        this.registered = false;
        this.builtinEncoders.put(String.class, stringEncoder);
        this.encoders.remove(String.class);
        this.builtinEncoders.put(Boolean.class, booleanEncoder);
        this.encoders.remove(Boolean.class);
        this.builtinEncoders.put(Date.class, dateEncoder);
        this.encoders.remove(Date.class);
    }

    /**
     * Replaces any built-in encoder for cls and returns this, so calls can be chained.
     */
    public final EncoderRegistry registerEncoder(Class cls, ObjectEncoder encoder) {
        this.encoders.put(cls, encoder);
        this.builtinEncoders.remove(cls);
        return this;
    }
}

/*
 * Writes a string or boolean value into the EncoderContext, choosing the type by the index fixed
 * at construction.
 */
package encoding;

import encoderapi.EncoderContext;
import encoderapi.ObjectEncoder;

// Built-in encoders: 0 strings, 1 booleans.
public final class PrimitiveEncoder implements ObjectEncoder {
    public final int index;

    public PrimitiveEncoder(int i) {
        this.index = i;
    }

    @Override
    public final void encode(Object value, Object context) {
        switch (this.index) {
            case 0:
                ((EncoderContext) context).add((String) value);
                break;
            // Any index other than 0 is treated as boolean, so the value must be a Boolean or the
            // cast throws.
            default:
                ((EncoderContext) context).add(((Boolean) value).booleanValue());
                break;
        }
    }
}

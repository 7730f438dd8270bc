/*
 * Encoder of last resort: it always throws EncodingException naming the canonical class of the
 * value it was given.
 */
package encoding;

import encoderapi.EncoderContext;
import encoderapi.EncodingException;
import encoderapi.ObjectEncoder;

public final class FallbackEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object o, Object o2) {
        EncoderContext context = (EncoderContext) o2;
        throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }
}

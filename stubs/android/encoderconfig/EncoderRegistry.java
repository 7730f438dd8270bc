// Stand-in for the encoder library's encoder registry.
package encoderconfig;

import encoderapi.ObjectEncoder;

public interface EncoderRegistry {
    EncoderRegistry registerEncoder(Class cls, ObjectEncoder encoder);
}

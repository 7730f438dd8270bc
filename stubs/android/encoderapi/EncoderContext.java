// Stand-in for the encoder library's value context.
package encoderapi;

public interface EncoderContext {
    EncoderContext add(String value);

    EncoderContext add(boolean value);
}

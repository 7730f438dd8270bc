// Stand-in for the encoder library's object encoder.
package encoderapi;

public interface ObjectEncoder {
    void encode(Object value, Object context);
}

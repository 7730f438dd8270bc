// Stand-in for the encoder library's (unchecked) encoding failure.
package encoderapi;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}

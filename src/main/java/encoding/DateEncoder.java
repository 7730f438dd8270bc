/*
 * Formats a Date as UTC text with milliseconds; for example, new Date(1000) becomes
 * 1970-01-01T00:00:01.000Z.
 */
package encoding;

import encoderapi.EncoderContext;
import encoderapi.ObjectEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

// Built-in encoder: dates as RFC 3339 UTC text.
public final class DateEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object value, Object context) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ((EncoderContext) context).add(format.format((Date) value));
    }
}

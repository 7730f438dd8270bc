/*
 * Abstract reader of 16-bit values from a ByteBuffer at offset plus an index; constructing any
 * subclass also creates the SharedDefault instance if none exists.
 */
package app.buffer;

import java.nio.ByteBuffer;

import app.core.SharedDefault;

public abstract class BufferView {
    public ByteBuffer buffer;
    public int offset;
    public int stride;
    public int limit;

    public BufferView() {
        // Create the shared default instance on first use.
        if (SharedDefault.instance == null) {
            SharedDefault.instance = new SharedDefault(7);
        }
    }
    public final int readShort(int i) {
        if (i < this.limit) {
            return this.buffer.getShort(this.offset + i);
        }
        return 0;
    }
}

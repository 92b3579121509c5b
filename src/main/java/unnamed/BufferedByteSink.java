/*
 * Declares a buffer-backed byte sink that is also an NIO writable channel; every write method
 * returns the sink itself, so writes can be chained before flush.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedByteSink extends Sink, WritableByteChannel {
    Buffer2 buffer();

    BufferedByteSink write(byte[] source);

    BufferedByteSink write(byte[] source, int offset, int byteCount);

    BufferedByteSink writeLong(long value);

    BufferedByteSink writeInt(int value);

    BufferedByteSink writeShort(int value);

    BufferedByteSink writeByte(int value);

    BufferedByteSink writeUtf8(String text);

    @Override
    void flush();
}

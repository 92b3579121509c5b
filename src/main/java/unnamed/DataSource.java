/*
 * Source of bytes that reads into a Buffer2, with a timeout and close.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface DataSource extends Closeable {

    long read(Buffer2 sink, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}

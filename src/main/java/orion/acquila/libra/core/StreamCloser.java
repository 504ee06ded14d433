package orion.acquila.libra.core;

import java.io.Closeable;
import java.io.IOException;

public final class StreamCloser {

    private StreamCloser() {}

    // Closes the stream, if there is one, and lets no error out.
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // nothing to do: the stream is done with either way
        }
    }
}

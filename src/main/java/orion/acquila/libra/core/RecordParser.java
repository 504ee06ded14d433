package orion.acquila.libra.core;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

public class RecordParser {
    public final EncodedText body;
    public final String text;

    public RecordParser(byte[] data, boolean swap, boolean subtype) throws IOException {
        InputStream stream = new EndianInputStream(data, swap, subtype);
        boolean cdState = Build.VERSION.SDK_INT == (SeededRandom.getIntValue() ^ 0xf9edfbfe) && !swap;

        if (cdState) {
            byte[] headerBytes = new byte[128];
            stream.read(headerBytes);
            text = readString(headerBytes);
            body = null;
        } else {
            int skip = ApiLevelCodes.getSdkCode(swap);
            byte[] skipBytes = new byte[skip];
            stream.read(skipBytes);
            int bodySize = swap ? 24 : 12;
            byte[] bodyBytes = new byte[bodySize];
            stream.read(bodyBytes);
            body = new EncodedText(bodyBytes, swap, subtype);
            text = null;
        }
    }

    // Reads a zero-terminated string from 128 bytes; everything after the terminator must be zero.
    private String readString(byte[] buffer) {
        StringBuilder builder = new StringBuilder();
        boolean terminated = false;

        for (int i = 0; i < 128; i++) {
            byte current = buffer[i];
            if (!terminated) {
                if (current == 0) {
                    terminated = true;
                } else if (ApiLevelCodes.isPrintableByte(current)) {
                    builder.append(current);
                } else {
                    return null;
                }
            } else if (current != 0) {
                return null;
            }
        }

        return terminated ? builder.toString() : null;
    }
}

/*
 * Reads a named long entry through ArchiveReader.getOffset and shifts it by the configured high
 * seed.
 */
package orion.acquila.libra.core;

import java.io.IOException;

public class SeededLongReader extends ArchiveReader {
    private final long seed;

    public SeededLongReader(ServiceConfig config) throws IOException {
        super(config.extra);

        this.seed = config.seedHigh;
    }

    /**
     * A zero entry returns 0 without the seed added. Any other entry is added to the seed with a
     * 64-bit carry add that wraps on overflow, so seed 100 and entry 5 give 105.
     */
    public long readSeededValue(String name) throws IOException {
        long entryValue = getOffset(name);

        if (entryValue == 0) {
            return 0;
        }

        long result = this.seed;

        while (entryValue != 0) {
            long carry = result ^ entryValue;
            entryValue = (result & entryValue) << 1;
            result = carry;
        }

        return result;
    }
}

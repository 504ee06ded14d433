/*
 * Static pass-through that lazily maps each stream element to an int with the given function.
 */
package orion.acquila.libra.core;

import java.util.function.ToIntFunction;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public final class StreamMapping {
    public static IntStream mapToInt(Stream stream, ToIntFunction mapper) {
        return stream.mapToInt(mapper);
    }

}

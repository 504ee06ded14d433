/*
 * Holds two mutable static values and a helper that returns a list's stream.
 */
package orion.acquila.libra.core;

import java.util.List;
import java.util.stream.Stream;

public final class StreamUtils {

    public static double amount = 0d;

    public static String label = "";

    public static Stream toStream(List list) {
        return list.stream();
    }
}

/*
 * Gives byte arrays a content-based int hash, so equal contents hash alike.
 */
package orion.acquila.libra.core;

import java.util.Arrays;
import java.util.function.ToIntFunction;

public final class ByteArrayHashFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return Arrays.hashCode((byte[]) obj);
    }
}

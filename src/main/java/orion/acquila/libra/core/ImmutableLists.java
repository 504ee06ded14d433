/*
 * Copies an array into an unmodifiable List and rejects null elements; listOf is the entry point
 * and handle does the work.
 */
package orion.acquila.libra.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableLists {
    public static Object handle(int iArg, Object... objArr) {
        if (iArg % (SeededRandom.getIntValue() ^ 0xf9edff39) == 2) {
            Object[] elements = (Object[]) objArr[0];
            ArrayList list = new ArrayList(elements.length);
            for (Object obj : elements) {
                // A null element throws NullPointerException, and the partial copy is discarded.
                Objects.requireNonNull(obj);
                list.add(obj);
            }
            // The wrapper covers a new ArrayList, so later writes to the source array do not show
            // in the list.
            return Collections.unmodifiableList(list);
        }
        return null;
    }

    public static List listOf(Object[] objArr) {
        // The array is wrapped in a new Object[] so varargs does not spread its elements into
        // objArr.
        return (List) handle(61652, new Object[]{objArr});
    }
}

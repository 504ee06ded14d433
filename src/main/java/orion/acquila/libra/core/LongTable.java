/*
 * Holds one shared static long array, null until other code assigns it.
 */
package orion.acquila.libra.core;

public class LongTable {
    public static long[] values;
}

/*
 * Holds one mutable static int, shared process-wide and starting at zero.
 */
package orion.acquila.libra.core;

public class Marker {
    public static int position = 0;
}

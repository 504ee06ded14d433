/*
 * A class that cannot be instantiated and holds one public, mutable static int counter, which
 * starts at zero.
 */
package orion.acquila.libra.core;

public final class Defaults2 {
    public static int counter = 0;

    private Defaults2() {}

}

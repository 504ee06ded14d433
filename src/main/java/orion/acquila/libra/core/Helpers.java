/*
 * A non-instantiable holder; the private constructor prevents creating instances.
 */
package orion.acquila.libra.core;

public final class Helpers {

    private Helpers() {}
}

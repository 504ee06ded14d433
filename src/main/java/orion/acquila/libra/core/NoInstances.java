/*
 * Class with no members; the private constructor blocks instances from outside the class.
 */
package orion.acquila.libra.core;

public final class NoInstances {
    private NoInstances() {
    }
}

/*
 * No members; the private constructor blocks instantiation from outside the class.
 */
package orion.acquila.libra.core;

public class Utils2 {
    private Utils2() {}
}

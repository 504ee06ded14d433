/*
 * Exposes a single static method, touch, whose empty body does nothing.
 */
package orion.acquila.libra.core;

public class NoOp {
    public static void touch() {
    }
}

/*
 * Public mutable static ints holding shared state codes and a counter.
 */
package orion.acquila.libra.core;

public class StateFlags {
    public static int stateCounter = 0;
    public static int stateUnset = -1;
    public static int stateReady = 1;
    public static int stateConnectionFailure = 0;
}

/*
 * Two public static int fields shared by every caller in the process; both read as zero until code
 * assigns them.
 */
package orion.acquila.libra.core;

public class Counter {
    public static int value = 0;
    public static int count;
}

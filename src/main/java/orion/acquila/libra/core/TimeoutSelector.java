/*
 * Sets Bootstrap.offset to timeout when it is greater than PayloadLauncher.sessionFlag, otherwise
 * to LevelState.counter.
 */
package orion.acquila.libra.core;

public class TimeoutSelector {
    public static void selectTimeout(int timeout) {
        if (timeout > PayloadLauncher.sessionFlag) {
            Bootstrap.offset = timeout;
        } else {
            Bootstrap.offset = LevelState.counter;
        }
    }
}

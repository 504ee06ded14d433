/*
 * A Runnable that, when run, passes the SoftPosRegistrar it was given to
 * SoftPosRegistrar.terminate, and keeps no other state.
 */
package orion.acquila.libra.core;

public final class ControllerTask implements Runnable {
    public final SoftPosRegistrar owner;

    public ControllerTask(SoftPosRegistrar owner) {
        this.owner = owner;
    }

    // Does nothing.
    public static void log(String tag, String message, Class type) {}

    @Override
    public final void run() {
        SoftPosRegistrar.terminate(owner);
    }
}

/*
 * Runnable that calls CallbackForwarder.postDone with the forwarder it was built with, on
 * whichever thread runs it.
 */
package orion.acquila.libra.core;

public final class WorkerDispatchTask implements Runnable {
    public final CallbackForwarder owner;

    public WorkerDispatchTask(CallbackForwarder callbackForwarder) {
        this.owner = callbackForwarder;
    }

    public Object dispatch(int action, Object... args) {
        // Runs only when the reduced action equals 992, and returns null in every case.
        if (action % (DispatchSeed.value() ^ 0xf9edff39) == 992) {
            run();
        }
        return null;
    }

    @Override
    public final void run() {
        CallbackForwarder.postDone(this.owner);
    }
}

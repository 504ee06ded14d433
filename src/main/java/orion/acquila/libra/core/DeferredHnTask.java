package orion.acquila.libra.core;

/** Tells the listener, on the initializer's handler, that the step finished. */
public final class DeferredHnTask implements Runnable {
    public final ResultListener listener;

    public DeferredHnTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ResultNotifier.notifyDone(listener);
    }
}

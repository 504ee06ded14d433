package orion.acquila.libra.core;

// Runnable that passes the listener to SdkInitializer.callDoStartTask.
public final class InitDispatchTask implements Runnable {
    public final SdkInitializer owner;
    public final ResultListener callback;

    public InitDispatchTask(SdkInitializer owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        SdkInitializer.callDoStartTask(owner, callback);
    }
}

package orion.acquila.libra.core;

// Hands a progress step to the listener through ResultNotifier, on the SDK's handler.
public final class LaunchTask implements Runnable {
    final ResultListener listener;
    final int stage;
    final int status;
    final String message;

    public LaunchTask(ResultListener listener, int stage, int status, String message) {
        this.listener = listener;
        this.stage = stage;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        ResultNotifier.notifyProgress(listener, stage, status, message);
    }
}

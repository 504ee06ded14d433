package orion.acquila.libra.core;

// Reports an init step's exception to the listener, on the SDK's handler.
public final class ErrorReport implements Runnable {
    final ResultListener listener;
    final Throwable error;

    public ErrorReport(ResultListener listener, Throwable error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        SdkInitializer.callReportError(listener, error);
    }
}

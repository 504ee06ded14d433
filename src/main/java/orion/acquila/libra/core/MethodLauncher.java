package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

// Hands an error to the listener through ResultReporter, on the SDK's handler.
public final class MethodLauncher implements Runnable {
    final ResultListener reporter;
    final InternalErrorCodes error;
    final String description;

    public MethodLauncher(ResultListener reporter, InternalErrorCodes error, String description) {
        this.reporter = reporter;
        this.error = error;
        this.description = description;
    }

    @Override
    public void run() {
        ResultReporter.reportError(reporter, error, description);
    }
}

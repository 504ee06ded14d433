package orion.acquila.libra.core;

import java.util.concurrent.Callable;

// Readies the PIN manager before the PIN app's key injection starts.
public final class InitPreparer implements Callable<Void> {
    final PinAppSession owner;

    public InitPreparer(PinAppSession owner) {
        this.owner = owner;
    }

    @Override
    public Void call() {
        PinAppSession.release(owner);
        return null;
    }
}

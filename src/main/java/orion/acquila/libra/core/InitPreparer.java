package orion.acquila.libra.core;

import java.util.concurrent.Callable;

// Readies the PIN manager before the PIN app's key injection starts.
public final class InitPreparer implements Callable<Void> {
    final HandlerOwner owner;

    public InitPreparer(HandlerOwner owner) {
        this.owner = owner;
    }

    @Override
    public Void call() {
        HandlerOwner.initPinManagerOf(owner);
        return null;
    }
}

package orion.acquila.libra.core;

import java.util.concurrent.Callable;

// Readies the PIN manager before the downloaded keys are injected into the PIN app.
public final class KeyInjectionPreparer implements Callable<Void> {
    final HandlerOwner owner;

    public KeyInjectionPreparer(HandlerOwner owner) {
        this.owner = owner;
    }

    @Override
    public Void call() {
        HandlerOwner.initPinManagerOf(owner);
        return null;
    }
}

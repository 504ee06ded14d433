package orion.acquila.libra.core;

// No PIN app and no fallback: the registration reports that the PIN app is required (E125).
public final class FallbackTask implements Runnable {
    final SoftPosRegistrar owner;

    public FallbackTask(SoftPosRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SoftPosRegistrar.reportPinAppErrorFor(owner);
    }
}

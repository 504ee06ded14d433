package orion.acquila.libra.core;

// No PIN app, fallback allowed: the registration ends without one.
public final class InitialFallbackTask implements Runnable {
    final SoftPosRegistrar owner;

    public InitialFallbackTask(SoftPosRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SoftPosRegistrar.getRegistration(owner).onResponse(null, ResultCode.DONE);
    }
}

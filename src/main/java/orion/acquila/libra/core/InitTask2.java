package orion.acquila.libra.core;

// Hands the downloaded parameters to the caller's listener, off the network thread.
public final class InitTask2 implements Runnable {
    final ResponseCallback owner;
    final AppConfig3 parameters;

    public InitTask2(ResponseCallback owner, AppConfig3 parameters) {
        this.owner = owner;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        owner.listener.onSuccess2(parameters);
    }
}

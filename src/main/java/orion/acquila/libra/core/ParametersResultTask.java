package orion.acquila.libra.core;

// Hands the downloaded parameters to the caller's listener, off the network thread.
public final class ParametersResultTask implements Runnable {
    final ResponseCallback owner;
    final AppConfig3 parameters;

    public ParametersResultTask(ResponseCallback owner, AppConfig3 parameters) {
        this.owner = owner;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        owner.listener.onSuccess2(parameters);
    }
}

package orion.acquila.libra.core;

/** Renews the PIN keys after the PIN app refused the transaction (E123); the adapter then starts it again. */
public class RecoveryTask implements Runnable {
    final ResultDispatcher dispatcher;

    public RecoveryTask(ResultDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        AppConfig2.getInstance().renewKeys(new CallbackAdapter(dispatcher));
    }
}

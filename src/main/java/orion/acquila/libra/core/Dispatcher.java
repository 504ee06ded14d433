package orion.acquila.libra.core;

/** Hands the sign-in check's answer back to the Uploader that asked. */
public final class Dispatcher {
    final Uploader owner;
    final EventListener listener;

    public Dispatcher(Uploader owner, EventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void onSignedIn(boolean signedIn) {
        Uploader.dispatchStatic(2, owner, listener, signedIn);
    }
}

package orion.acquila.libra.core;

public final class IdMixer {

    private IdMixer() {}

    // Folds a thread id into a nonce.
    public static int mix(int nonce, long id) {
        return nonce ^ (int) (id ^ id >>> 32);
    }
}

package orion.acquila.libra.core;

/** Ties a watch thread's token to the thread's id; mixing twice with the same id gives the token back. */
public class ThreadTokens {
    public static int mix(int token, long threadId) {
        return token ^ (int) threadId;
    }

    public static int combine(int token, long threadId) {
        return mix(token, threadId);
    }
}

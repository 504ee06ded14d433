package orion.acquila.libra.core;

/** A counter of the obfuscator's filler code, and the mixing of a watch thread's state with its id. */
public final class PayloadLoader {
    private PayloadLoader() {
    }

    public static int counter;

    // ties a watch thread's state to the thread's id as ThreadTokens does
    public static int mixValue(int state, long threadId) {
        return ThreadTokens.mix(state, threadId);
    }
}

package orion.acquila.libra.core;

/** An opaque predicate of the protector's inserted code: true for multiples of 32. */
public final class LogEventTask {
    private LogEventTask() {
    }

    public static boolean isMatchingHash(int hash) {
        return (hash & 31) == 0;
    }
}

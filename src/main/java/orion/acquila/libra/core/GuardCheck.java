package orion.acquila.libra.core;

/** An opaque predicate of the protector's inserted loops: v * (v + 1) is always even, so it never holds. */
public final class GuardCheck {
    private GuardCheck() {
    }

    public static boolean isSet(int v) {
        return (v * (v + 1) & 1) != 0;
    }
}

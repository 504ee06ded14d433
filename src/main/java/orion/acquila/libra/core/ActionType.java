package orion.acquila.libra.core;

/** A seed of the string protector's keys; its value is not in the sources, so it gives a fixed 0. */
public final class ActionType {
    private ActionType() {
    }

    public static int DEFAULT;

    public static int FETCH_KEYS;

    public static int PIN_ENTRY;

    public static int SUCCESS;
}

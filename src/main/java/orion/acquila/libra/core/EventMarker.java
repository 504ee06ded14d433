package orion.acquila.libra.core;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class EventMarker {
    private static final EventMarker INSTANCE = new EventMarker();

    public static EventMarker mark(int codePoint) {
        return INSTANCE;
    }
}

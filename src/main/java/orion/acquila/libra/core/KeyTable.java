package orion.acquila.libra.core;

/** The string protector's key tables; their contents are not in the sources, so each holds a single 0. */
public final class KeyTable {
    public static final short[] keys = {0};
    public static final short[] values = {0};
    public static final short[] entries = {0};
    public static final short[] table = {0};
    public static final short[] shifts = {0};
    public static final short[] scratch = {0};
    public static final short[] KEYS = {0};
    public static final short[] VALUES = {0};
    public static final short[] OFFSETS = {0};

    private KeyTable() {
    }
}

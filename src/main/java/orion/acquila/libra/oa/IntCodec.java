package orion.acquila.libra.oa;

/** A character codec of the string protector; its tables are not in the sources, so it maps each value to itself. */
public final class IntCodec {
    private static final IntCodec INSTANCE = new IntCodec();

    public int offset(int a) {
        return a;
    }

    public static IntCodec select(int codePoint) {
        return INSTANCE;
    }

    public int transform(int a) {
        return a;
    }
}

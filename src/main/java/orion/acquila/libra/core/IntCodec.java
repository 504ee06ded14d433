package orion.acquila.libra.core;

public abstract class IntCodec {
    public static final IntCodec forward = new SevenBitCodec();
    public static final IntCodec reverse = new PrimeField();
    public static final IntCodec plain = new SurrogateCharCodec();

    public abstract int width();
    public abstract int offset(int i);
    public abstract boolean isPadded(int i);
    public abstract int transform(int i);

    // Picks the codec by which bit ranges of the code point are set.
    public static IntCodec select(int codePoint) {
        if (codePoint == 0) {
            return reverse;
        }
        int inverted = -1 - codePoint;
        if (-1 - (0xffff07ff | inverted) != 0) {
            return plain;
        }
        if (-1 - (inverted | 0xfffff87f) != 0) {
            return reverse;
        }
        return forward;
    }

    // The string protector's helpers: its tables are not in the sources, so these map each value to itself.
    public static String label = "";

    public static IntCodec of(int codePoint) {
        return select(codePoint);
    }

    public static IntCodec forCode(int codePoint) {
        return select(codePoint);
    }

    public static IntCodec forCodePoint(int codePoint) {
        return select(codePoint);
    }

    public int decode(int value) {
        return value;
    }

    public int encode(int value) {
        return value;
    }

    public int fromInt(int value) {
        return value;
    }

    public int fromOffset(int value) {
        return value;
    }

    public int toCodePoint(int value) {
        return value;
    }

    public int toInt(int value) {
        return value;
    }
}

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
}

package orion.acquila.libra.core;

/** One of IntCodec's codecs; the string protector's tables are not in the sources, so it maps each value to itself. */
public class PrimeField extends IntCodec {
    @Override
    public int width() {
        return 0;
    }

    @Override
    public int offset(int i) {
        return i;
    }

    @Override
    public boolean isPadded(int i) {
        return false;
    }

    @Override
    public int transform(int i) {
        return i;
    }
}

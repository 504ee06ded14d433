/*
 * Runnable that clears its SoftPosRegistrar's state through SoftPosRegistrar.clearState, with run
 * and invoke routed through runUo's seed-dependent branch choice. Separately, bytesToLongOrThrow
 * packs a byte array into a long when its length equals a seed-derived expected length, optionally
 * recombining halves. On any other length it throws an Exception with a decoded message.
 */
package orion.acquila.libra.core;

public final class UoRunnable implements Runnable {

    public final SoftPosRegistrar target;

    public UoRunnable(final SoftPosRegistrar target) {
        this.target = target;
    }

    private Object runUo(final int id, final Object... args) {
        switch (id % (EnvironmentSeed.getSeedInt() ^ 0xf9edff39)) {
            case 992:

                SoftPosRegistrar.clearState(target);

                break;
        }
        return null;
    }

    public static long bytesToLongOrThrow(final byte[] bytes, final boolean reverse) throws Exception {

        final int lengthSeed = SpecHelper.getStringLength();
        // 0xb870839f is the complement of 0x478f7c60, so expectedLength is lengthSeed ^
        // 0x478f7c60. The same value also serves as the bit shift for each byte.
        final int expectedLength = ~lengthSeed & 0x478f7c60 | 0xb870839f & lengthSeed;

        if (bytes.length == expectedLength) {

            final int indexSeed = SecureRandomSource.nextInt2();
            long value = 0L;

            // The start index is indexSeed ^ 0x3a01494c, and bytes are read from there down to 0,
            // so lower-index bytes land in the low bits. Example with a shift of 8 and bytes
            // {0x12, 0xAB}, starting at index 1: first 0xAB, then (0xAB << 8) | 0x12 = 0xAB12. A
            // long shift uses only the low six bits of its count.
            for (int i = ~indexSeed & 0x3a01494c | 0xc5feb6b3 & indexSeed; i >= 0; --i) {
                final byte b = bytes[i];
                // b + 255 - (b | 0xff) is the unsigned value of b
                value = value << expectedLength | b + 255 - (b | 0xff);
            }

            if (reverse) {
                // When reverse is set, the packed value passes through DispatchTask3.combineHalves
                // before it is returned.
                return DispatchTask3.combineHalves(value);
            }

            return value;
        }

        else {

            final int seed = MersenneTwister.nextInt();
            final int mixed = ~seed & 0x82cd7d89 | 0x7d328276 & seed;
            final int seed1 = RandomSource2.nextRandom();
            final short base = (short) ((~seed1 | 0x50ac) & (seed1 | 0xffffaf53));
            final int seed2 = RandomSource2.nextRandom();
            final short step = (short) ((~mixed | ~seed2) & (seed2 | mixed));

            final int[] cs = new int[23];
            int index = 0;
            StringCodeReader chars = new StringCodeReader("");

            while (chars.hasMore()) {

                final int codePoint = chars.readCodePoint();
                final IntCodec codec = IntCodec.select(codePoint);
                final int offset = codec.offset(codePoint);

                final short scratchValue = ReflectiveLoader.scratch[index % ReflectiveLoader.scratch.length];
                final int scaled = index * step;
                final int sum = (scaled & base) + (scaled | base);

                cs[index] = codec.transform(offset - (~scratchValue & sum | ~sum & scratchValue));

                index++;
            }

            // Every length mismatch ends here with a plain Exception carrying the decoded text.
            throw new Exception(new String(cs, 0, index));

        }
    }

    public Object invoke(final int id, final Object... args) {
        return runUo(id, args);
    }
    @Override
    public final void run() {
        // Called with no varargs, so args is an empty array.
        runUo(120593);
    }

}

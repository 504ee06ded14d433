/*
 * A Runnable whose run() passes a fixed selector to a modulo check. If the check gives 992, the
 * stored ResultListener goes to ResultReporter.finish. The static prepare(), called from
 * Launcher3, acts only on text whose length equals FilesDirLookup.flags, and sets
 * Defaults.defaultRatio from a combined label length.
 */
package orion.acquila.libra.core;

public final class Worker2 implements Runnable {
    public final ResultListener target;

    public Worker2(ResultListener target) {
        this.target = target;
    }

    public static void prepare(String text) {
        if (text != null && text.length() == FilesDirLookup.flags) {
            String combined = ValueQualifierTypeAdapter.label + StartupProvider.configKey;
            int seed = EnvironmentSeed.getSeedInt();
            // ~s & A | ~A & s equals s ^ A, so mask is the seed XOR 0xb3624f2b, and key is mask
            // XOR a second seed.
            int mask = ~seed & 0xb3624f2b | 0x4c9db0d4 & seed;
            int keySeed = EnvironmentSeed.getSeedInt();
            short key = (short) ((~mask | ~keySeed) & (keySeed | mask));
            int[] codes = new int[7];
            StringCodeReader reader = new StringCodeReader("");
            int count = 0;
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int doubled = key + key;
                // doubled plus key gives 3*key, and the inner loop adds the index to it.
                int sum = (doubled & key) + (doubled | key);
                int carry = count;
                int increment;
                while (true) {
                    increment = 1;
                    if (carry == 0) {
                        break;
                    }
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                codes[count] = codec.transform(offset - sum);
                while (increment != 0) {
                    int partial = count ^ increment;
                    increment = (count & increment) << 1;
                    count = partial;
                }
            }
            combined.concat(new String(codes, 0, count));
            // A null label or configKey adds the four characters of "null" to the length, so two
            // null fields give 8.0.
            Defaults.defaultRatio = (float) combined.length();
        }
    }

    private Object handleTask(int selector, Object... args) {
        // The same selector check as Launcher3, but it must give 992. Any other selector,
        // including a zero divisor case, returns nothing useful.
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        ResultReporter.finish(this.target);
        return null;
    }

    public Object invoke(int selector, Object... args) {
        return handleTask(selector, args);
    }

    @Override
    public final void run() {
        handleTask(14555);
    }
}

/*
 * Carries a target relay, an error code and a message, and when run forwards them to
 * UpdateCallbackRelay.reportErrorStatic, but only if the fixed selector 94700 modulo the
 * SeededRandom value XOR 0xf9edff39 equals 992; any other remainder does nothing. reportError
 * separately builds an identifier string and a code-point array from two readers, each keyed by
 * random draws, and passes both to StringUtil.handleCodePoints.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

import text.StringUtil;

public final class ErrorReportTask implements Runnable {
    public final UpdateCallbackRelay target;
    public final InternalErrorCodes errorCode;
    public final String message;

    public ErrorReportTask(UpdateCallbackRelay target, InternalErrorCodes errorCode, String message) {
        this.target = target;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        this.dispatch(94700);
    }

    private Object dispatch(int x, Object... a) {
        int q = x % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (q == 992) {
            UpdateCallbackRelay.reportErrorStatic(target, errorCode, message);
            return null;
        }
        return null;
    }

    public Object call(int x, Object... a) {
        return dispatch(x, a);
    }


    public static void reportError() {
        int seed = RandomSource2.nextRandom();
        // Equals the complement of seed XOR 0x8141ba8a; key below is then mask XOR seed1, cut to
        // 16 bits.
        int mask = (~seed | 0x8141ba8a) & (0x7ebe4575 | seed);
        int seed1 = RandomSource2.nextRandom();
        short key = (short) (mask & ~seed1 | ~mask & seed1);
        int[] codePoints = new int[25];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasMore()) {
            int point = reader.readCodePoint();
            CharCodec codec = CharCodec.select(point);
            int offset = codec.offset(point);
            // The carry loop adds offset to key XOR count: key 5, count 2, offset 3 gives 7 + 3 =
            // 10.
            int sum = key ^ count;
            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }
            codePoints[count] = codec.transform(sum);
            int carry = 1;
            while (carry != 0) {
                int partial = count ^ carry;
                carry = (count & carry) << 1;
                count = partial;
            }
        }
        String identifier = new String(codePoints, 0, count);

        int seed2 = RandomSource.nextSeedInt();
        // Reduces to seed2 XOR 0x4919, truncated to a short.
        short key1 = (short) (~seed2 & 0x4919 | ~0x4919 & seed2);
        int[] codePoints1 = new int[2];
        CodePointReader reader1 = new CodePointReader("");
        int count1 = 0;
        while (reader1.hasMore()) {
            int point = reader1.readCodePoint();
            CharCodec codec = CharCodec.select(point);
            int offset = codec.offset(point);
            short[] table = ShiftTable.values;
            short shift = table[count1 % table.length];
            int sum = key1 + count1;
            codePoints1[count1] = codec.transform(offset - (~shift & sum | ~sum & shift));
            // Adds one: count1 4 gives 5 + 0 = 5, and 5 gives 5 + 1 = 6.
            count1 = (count1 | 1) + (count1 & 1);
        }
        StringUtil.handleCodePoints(0, count1, identifier, codePoints1);
    }
}

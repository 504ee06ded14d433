/*
 * Sends each OkHttp logging line to Logcat at debug level. log passes the line with a fixed code
 * to logDebug, which acts only when the code's remainder against the SeededRandom value is 1.
 * logDebug then rebuilds a tag from a code-point stream, on every call, and passes the tag and the
 * line to Log.d.
 */
package orion.acquila.libra.core;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

class LogcatHttpLogger implements HttpLoggingInterceptor.Logger {
    public LogcatHttpLogger() {
    }

    private Object logDebug(int _fp, Object... _p) {
        if (_fp % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) {
            return null;
        }
        String str = (String) _p[0];
        short s = (short) (RandomSource.nextSeedInt() ^ 0x15c3);
        int seed = RandomSource.nextSeedInt();
        short step = (short) (~seed & 0x15e9 | ~0x15e9 & seed);
        // decode the log tag
        int[] tagChars = new int[6];
        int index = 0;
        StringCodeReader stringDecoder = new StringCodeReader("");
        while (stringDecoder.hasMore()) {
            int readCodePoint = stringDecoder.readCodePoint();
            IntCodec select = IntCodec.select(readCodePoint);
            int offset = select.offset(readCodePoint);
            short s2 = DecoderKeys.table[index % DecoderKeys.table.length];
            // The carry loop adds index·step to 2·s; the result is XORed with the table entry for
            // this position, and that key is added to offset to give the character.
            int shift = s + s;
            int carry = index * step;
            while (carry != 0) {
                int xor = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = xor;
            }
            int key = ~s2 & shift | ~shift & s2;
            tagChars[index] = select.toCodePoint((key & offset) + (offset | key));
            // Increments index by one, and the loop stops once no carry remains; index then also
            // serves as the tag length.
            int one = 1;
            while (one != 0) {
                int xor2 = index ^ one;
                one = (index & one) << 1;
                index = xor2;
            }
        }
        // The message is logged unchanged; only the tag comes from the decoding above.
        Log.d(new String(tagChars, 0, index), str);
        return null;
    }

    public Object invoke(int i, Object... args) {
        return logDebug(i, args);
    }

    @Override // okhttp3.logging.HttpLoggingInterceptor.Logger
    public void log(String str) {
        logDebug(75214, str);
    }
}

/*
 * Sends each OkHttp logging-interceptor message to Android's debug log under a tag that is rebuilt
 * from code points on every call.
 */
package orion.acquila.libra.core;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

class LogcatLogger implements HttpLoggingInterceptor.Logger {
    public LogcatLogger() {}

    public Object dispatch(int action, Object... args) {
        // Logs only when the reduced action equals 1. args[0] must be a String, or the cast
        // throws.
        if (action % (DispatchSeed.value() ^ 0xf9edff39) == 1) {
            log((String) args[0]);
        }
        return null;
    }

    @Override
    public void log(String message) {
        // decode the obfuscated log tag
        int seed = XorSeed.value();
        // (~s | ~K) & (s | K) equals s ^ K, so key is the low 16 bits of seed ^ 0x4d4f.
        short key = (short) ((~seed | 0xffffb2b0) & (seed | 0x4d4f));
        int[] tagCodes = new int[6];
        CodePointIterator tagChars = new CodePointIterator("");
        int tagLength = 0;
        while (tagChars.hasNext()) {
            int codePoint = tagChars.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            short[] shifts = ShiftTable.values;
            // + binds tighter than ^, so each offset is lowered by the table shift XOR (key +
            // index), with the table index wrapping by its length.
            tagCodes[tagLength] = codec.fromOffset(offset - (shifts[tagLength % shifts.length] ^ key + tagLength));
            tagLength++;
        }
        Log.d(new String(tagCodes, 0, tagLength), message);
    }
}

/*
 * Turns a failed Play services task into an error log line and an E103 report. onFailure decodes a
 * log prefix and writes the prefix plus the exception message through SoftPosLogger.e. It then
 * passes the same message to the ErrorSink given at construction.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;
import com.google.android.gms.tasks.OnFailureListener;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

class FailureLogger implements OnFailureListener {

    final IntegrityChecker6 checker;

    final ErrorSink errorSink;

    public FailureLogger(IntegrityChecker6 integrityChecker, ErrorSink errorSink) {
        this.checker = integrityChecker;
        this.errorSink = errorSink;
    }

    public Object dispatch(int key, Object... args) {
        // Only remainder 1 forwards to onFailure; any other key does nothing and returns null.
        if (key % (DispatchKeySource.getIntValue() ^ 0xf9edff39) == 1) {
            onFailure((Exception) args[0]);
        }
        return null;
    }

    @Override
    public void onFailure(Exception e) {
        // decode the log prefix
        int seed = RandomSource.nextSeedInt();
        short shift = (short) ((~seed | 0xffffe11a) & (seed | 0x1ee5));
        int[] prefixChars = new int[12];
        StringCodeReader reader = new StringCodeReader("");
        int prefixLength = 0;
        while (reader.hasMore()) {
            int codePoint = reader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            prefixChars[prefixLength] = ReflectionHelper.decodeMaskedCodePoint(shift & prefixLength, shift | prefixLength, codec.offset(codePoint), codec);
            // (n | 1) + (n & 1) equals n + 1, so the prefix grows by one code point per read, up
            // to the 12 slots allocated.
            prefixLength = (prefixLength | 1) + (prefixLength & 1);
        }
        SoftPosLogger.e(new StringBuilder().append(new String(prefixChars, 0, prefixLength)).append(e.getMessage()).toString());
        this.errorSink.reportFailure(InternalErrorCodes.E103, e.getMessage());
    }
}

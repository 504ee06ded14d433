/*
 * Turns SoftPosCallback results into info-level log lines. Each of the three callback methods
 * passes its arguments and a fixed seed to logMessage. logMessage picks a branch from the
 * remainder of that seed against a divisor read at run time. Each logging branch rebuilds its
 * separator and log tag from encoded text at run time, joins the arguments with that separator,
 * and hands the tag and message to SoftPosLogger.i.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

// Callback that writes the received results to the SDK log.
public class ErrorLogger implements SoftPosCallback {
    final CallbackTask handler;

    public ErrorLogger(CallbackTask callbackTask) {
        this.handler = callbackTask;
    }
    /**
     * The branch is the seed modulo (SeededRandom.getIntValue() ^ 0xF9EDFF39). A remainder that
     * matches no case returns null without logging. Every branch shown also returns null, so
     * callers never get a value back.
     */
    private Object logMessage(int seed, Object... args) {
        switch (seed % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 76: {
                Object data = args[0];
                int seedValue = ShiftSeed.value();
                // (~s | ~c) & (s | c) reduces to s ^ c, and these two constants are complements,
                // so key is the seed XOR 0x6df9, cut to a short.
                short key = (short) ((~seedValue | 0xffff9206) & (seedValue | 0x6df9));
                int[] codes = new int[45];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    // (key | n) & (~key | ~n) is key ^ n, so each code index is moved down by the
                    // key XOR its position. The array takes at most 45 code points; a longer input
                    // would overrun it.
                    codes[length] = mapper.fromIndex(mapper.toIndex(codePoint) - ((key | length) & (~key | ~length)));
                    // (n | 1) + (n & 1) always equals n + 1: for n = 4 it is 5 + 0, and for n = 5
                    // it is 5 + 1.
                    length = (length | 1) + (length & 1);
                }
                ReflectionHelper.stringFromCodes(0, length, codes);
                return null;
            }
            case 145: {
                int textColor = (int) args[0];
                int backgroundColor = (int) args[1];
                String label = (String) args[2];
                // The message is laid out as first argument, separator, second argument,
                // separator, third argument. onError supplies source, code and errorMessage in
                // that order.
                StringBuilder logMessageString = new StringBuilder().append(textColor);
                int keySeed = KeySeed.value();
                // The two masks are complements, so first is the seed XOR 0x172e as a short.
                // second comes from a separate KeySeed read XORed with 0xfffffd91.
                short first = (short) ((~keySeed | 0x172e) & (keySeed | 0xffffe8d1));
                short second = (short) (KeySeed.value() ^ 0xfffffd91);
                // Only three separator code points fit here.
                int[] separatorCodes = new int[3];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    // (a & b) + (a | b) equals a + b, so sum starts as first plus the position.
                    int sum = (first & length) + (first | length);
                    // add without the + operator
                    while (index != 0) {
                        int partial = sum ^ index;
                        index = (index & sum) << 1;
                        sum = partial;
                    }
                    // The second carry loop adds second, so the final index is code index + first
                    // + position + second.
                    int carry = second;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    separatorCodes[length] = mapper.fromIndex(sum);
                    length++;
                }
                String separator = new String(separatorCodes, 0, length);
                String message = logMessageString.append(separator).append(backgroundColor).append(separator)
                        .append(label).toString();
                // Each tag code point below is raised by tagKey plus its position, with room for
                // 13 code points.
                short tagKey = (short) (MaskSeed.value() ^ 0xfffff381);
                int[] tagCodes = new int[13];
                StringCursor tagCursor = new StringCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    int sum = (tagKey & tagLength) + (tagKey | tagLength);
                    while (index != 0) {
                        int partial = sum ^ index;
                        index = (index & sum) << 1;
                        sum = partial;
                    }
                    tagCodes[tagLength] = mapper.fromIndex(sum);
                    tagLength = (tagLength | 1) + (tagLength & 1);
                }
                String logTagString = new String(tagCodes, 0, tagLength);
                // This branch logs at info level, not error level, even for onError input.
                SoftPosLogger.i(logTagString, message);
                return null;
            }
            case 623: {
                InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
                String errorMessage2 = (String) args[1];
                // errorCode must be non-null. Its numeric code leads the message, followed by its
                // description and then the caller's text, joined by the decoded separator.
                StringBuilder errorLog = new StringBuilder().append(errorCode.getCode());
                short first = (short) (RandomSource2.nextRandom() ^ 0xffffd825);
                short second = (short) (RandomSource2.nextRandom() ^ 0xffffbfa8);
                int[] separatorCodes = new int[3];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    int product = length * second;
                    // ~p & f | ~f & p is p ^ f, so each separator code index is shifted up by
                    // (position × second) XOR first.
                    separatorCodes[length] = mapper.fromIndex((~product & first | ~first & product) + index);
                    // This carry loop adds exactly one to length.
                    int carry = 1;
                    while (carry != 0) {
                        int partial = length ^ carry;
                        carry = (length & carry) << 1;
                        length = partial;
                    }
                }
                String separator = new String(separatorCodes, 0, length);
                String message = errorLog.append(separator).append(errorCode.getDesc()).append(separator)
                        .append(errorMessage2).toString();
                int seedValue = CipherSeed.value();
                // tagFirst is the seed XOR 0x2fa and tagSecond is a second CipherSeed read XOR
                // 0x44a3; each reduction uses complementary masks.
                short tagFirst = (short) ((~seedValue | 0xfffffd05) & (seedValue | 0x2fa));
                int tagSeed = CipherSeed.value();
                short tagSecond = (short) ((~tagSeed | 0xffffbb5c) & (tagSeed | 0x44a3));
                int[] tagCodes = new int[13];
                StringCursor tagCursor = new StringCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int codePoint = tagCursor.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int index = mapper.toIndex(codePoint);
                    // The loop leaves sum = tagFirst + position, which decodeShifted combines with
                    // the code index and tagSecond.
                    int sum = tagFirst;
                    int carry = tagLength;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    tagCodes[tagLength] = ReflectionHelper.decodeShifted(sum, index, tagSecond, mapper);
                    tagLength = (tagLength | 1) + (tagLength & 1);
                }
                String errorTag = new String(tagCodes, 0, tagLength);
                SoftPosLogger.i(errorTag, message);
                return null;
            }
        }
        return null;
    }

    /**
     * invoke exposes the same seed-based dispatch to outside callers, and returns whatever the
     * chosen branch returns.
     */
    public Object invoke(int n, Object... objArr) {
        return logMessage(n,objArr);
    }

    @Override
    public void onSuccess2(Object data) {
        // Each callback uses its own fixed seed: onSuccess2 passes one argument, onError three and
        // onFailure two. The count and types must match the casts of the branch the seed reaches,
        // or a ClassCastException or index error follows.
        logMessage(69124,data);
    }

    @Override 
    public void onError(int source, int code, String errorMessage) {
        logMessage(43300,source, code, errorMessage);
    }
    @Override 
    public void onFailure(InternalErrorCodes errorCode, String errorMessage) {
        logMessage(115292,errorCode, errorMessage);
    }
}

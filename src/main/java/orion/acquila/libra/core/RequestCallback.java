/*
 * Turns the outcome of a Retrofit call returning a raw ResponseBody into calls on the stored
 * SoftPosCallback. A cancelled call is ignored. Any other failure is checked by exception class
 * name against a name rebuilt from code points. A match logs an error and reports onError with 15,
 * 15 and the class name followed by a suffix, and anything else reports onFailure with E101. A
 * successful response submits a SessionSaveTask built from this callback to the executor from
 * AppConfig2. An unsuccessful one is parsed into an ErrorResponse and reported through onError.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RequestCallback implements Callback<ResponseBody> {
    /**
     * Receives the outcome of every path except a cancelled call.
     */
    final SoftPosCallback resultHandler;
    final UiPackageInfo listener;
    final AppConfig2 manager;
    final DeviceInfo6 request;

    public RequestCallback(AppConfig2 appConfig2, DeviceInfo6 deviceInfo6, UiPackageInfo uiPackageInfo, SoftPosCallback softPosCallback) {
        this.manager = appConfig2;
        this.request = deviceInfo6;
        this.listener = uiPackageInfo;
        this.resultHandler = softPosCallback;
    }

    @SuppressWarnings("unchecked")
    public Object dispatch(int action, Object... args) {
        // Remainder 1 routes to onFailure and 2 to onResponse, with unchecked casts of args. Any
        // other remainder does nothing and returns null.
        int selector = action % (DispatchSeed.value() ^ 0xf9edff39);
        if (selector == 1) {
            onFailure((Call<ResponseBody>) args[0], (Throwable) args[1]);
        } else if (selector == 2) {
            onResponse((Call<ResponseBody>) args[0], (Response<ResponseBody>) args[1]);
        }
        return null;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A cancelled call returns before any logging or callback, so the handler hears nothing.
        if (call.isCanceled()) {
            return;
        }
        t.printStackTrace();

        // getName gives the fully qualified binary name, with $ for nested classes.
        String name = t.getClass().getName();
        // decode the obfuscated exception class name to compare against
        int offsetSeed = OffsetSeed.value();
        // (~s | ~K) & (s | K) equals s ^ K, so nameKey is the low 16 bits of offsetSeed ^ 0x33e.
        short nameKey = (short) ((~offsetSeed | 0xfffffcc1) & (offsetSeed | 0x33e));
        int[] nameCodes = new int[40];
        CodePointIterator nameChars = new CodePointIterator("");
        int nameLength = 0;
        while (nameChars.hasNext()) {
            int codePoint = nameChars.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            // Each code is the offset lowered by nameKey XOR the index.
            nameCodes[nameLength] = codec.fromOffset(codec.toOffset(codePoint) - (nameKey ^ nameLength));
            nameLength++;
        }
        // Only a match takes the logging and onError path, and every other throwable falls to
        // onFailure with E101.
        if (SoftPosHelpers.matchesCodePoints(0, nameLength, name, nameCodes)) {
            StringBuilder builder = new StringBuilder();
            int shiftSeed = ShiftSeed.value();
            // prefixKey is ~(shiftSeed ^ 0x7427) by the complement-of-XOR identity.
            short prefixKey = (short) ((~shiftSeed | 0x7427) & (shiftSeed | 0xffff8bd8));
            int[] prefixCodes = new int[78];
            CodePointIterator prefixChars = new CodePointIterator("");
            int prefixLength = 0;
            while (prefixChars.hasNext()) {
                int codePoint = prefixChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                int doubled = prefixKey + prefixKey;
                int tripled = (doubled & prefixKey) + (doubled | prefixKey);
                // doubled is 2 * prefixKey and tripled adds prefixKey again, so each code is
                // offset + 3 * prefixKey + index. For example, key 2 at index 1 gives offset + 7.
                int shift = (tripled & prefixLength) + (tripled | prefixLength);
                prefixCodes[prefixLength] = codec.fromOffset((shift & offset) + (offset | shift));
                // (n | 1) + (n & 1) equals n + 1, so 2 becomes 3 and 3 becomes 4.
                prefixLength = (prefixLength | 1) + (prefixLength & 1);
            }
            // The logged text is the rebuilt prefix followed directly by the exception class name.
            SoftPosLogger.e(builder.append(new String(prefixCodes, 0, prefixLength)).append(t.getClass().getName()).toString(), false);

            StringBuilder messageBuilder = new StringBuilder().append(t.getClass().getName());
            int firstSeed = ShiftSeed.value();
            // baseKey is ~(firstSeed ^ 0x60f3) and stepKey is ~(secondSeed ^ 0x397e), both from
            // the complement-of-XOR identity.
            short baseKey = (short) (~firstSeed & ~0x60f3 | 0x60f3 & firstSeed);
            int secondSeed = ShiftSeed.value();
            short stepKey = (short) ((~secondSeed | 0x397e) & (secondSeed | 0xffffc681));
            int[] suffixCodes = new int[27];
            CodePointIterator suffixChars = new CodePointIterator("");
            int suffixLength = 0;
            while (suffixChars.hasNext()) {
                int codePoint = suffixChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] shifts = ShiftTable.values;
                short shift = shifts[suffixLength % shifts.length];
                int carry = baseKey;
                int sum = carry;
                // With carry and sum both starting at baseKey, the loop doubles it. For 3 it gives
                // 0 carry 6, then 6 carry 0.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                int step = suffixLength * stepKey;
                // mask is 2 * baseKey + suffixLength * stepKey, by the AND-plus-OR addition.
                int mask = (sum & step) + (step | sum);
                // (~a | ~b) & (a | b) is a ^ b, so the table shift XOR mask is added to the
                // offset.
                suffixCodes[suffixLength] = codec.fromOffset(((~shift | ~mask) & (shift | mask)) + offset);
                int increment = 1;
                // Adds 1 to suffixLength with the carry loop. For 1 it gives 0 carry 2, then 2
                // carry 0.
                while (increment != 0) {
                    int partial = suffixLength ^ increment;
                    increment = (suffixLength & increment) << 1;
                    suffixLength = partial;
                }
            }
            // The message starts with the class name, and the decoded suffix codes are appended to
            // that builder.
            resultHandler.onError(15, 15, SoftPosHelpers.appendCodePoints(suffixCodes, 0, suffixLength, messageBuilder));
        } else {
            SoftPosLogger.logStackTrace(t, false);
            resultHandler.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
        }

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful()) {
            // The success path reports nothing directly here and leaves all further work to
            // SessionSaveTask on the executor.
            AppConfig2.getExecutor(manager).submit(new SessionSaveTask(this));
        } else {
            ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
            // Arguments go in this order: sub code first, then code, then message.
            resultHandler.onError(errorResponse.getErrorSubCode(), errorResponse.getErrorCode(), errorResponse.getMessage());
        }

    }

}

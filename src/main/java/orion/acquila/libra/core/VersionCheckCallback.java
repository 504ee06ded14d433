/*
 * Turns the outcome of a Retrofit call returning an AuthorizationPayload into calls on the
 * SoftPosCallback held by the owning RemoteLogger. Before checking the status, onResponse reads
 * one header by a name rebuilt from code points. It rejects the response with E133 unless that
 * header holds a number of at least 10998. A successful response with a body goes to a
 * CleanupTask2 on the executor from AppConfig2, and any other response goes to the session's
 * reportError. Failures are split like this: a cancelled call is ignored, a matching exception
 * class name gives onError 15, 15, and anything else gives onFailure with E101.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import okhttp3.Headers;

import reflection.ReflectionHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VersionCheckCallback implements Callback<AuthorizationPayload> {
    /**
     * Supplies both listener, which receives outcomes, and api, which is used to reach the
     * executor and the session.
     */
    final RemoteLogger owner;

    public VersionCheckCallback(RemoteLogger remoteLogger) {
        this.owner = remoteLogger;
    }

    @SuppressWarnings("unchecked")
    public Object dispatch(int action, Object... args) {
        // Remainder 1 routes to onFailure and 2 to onResponse, with unchecked casts of args. Other
        // remainders return null without acting.
        int selector = action % (DispatchSeed.value() ^ 0xf9edff39);
        if (selector == 1) {
            onFailure((Call<AuthorizationPayload>) args[0], (Throwable) args[1]);
        } else if (selector == 2) {
            onResponse((Call<AuthorizationPayload>) args[0], (Response<AuthorizationPayload>) args[1]);
        }
        return null;
    }

    @Override
    public void onFailure(Call<AuthorizationPayload> call, Throwable t) {
        // A cancelled call returns at once, with no log line and no callback.
        if (call.isCanceled()) {
            return;
        }
        SoftPosLogger.logStackTrace(t, false);

        String name = t.getClass().getName();
        // decode the obfuscated exception class name to compare against
        short nameKey = (short) (MaskSeed.value() ^ 0xffff98d8);
        int[] nameCodes = new int[40];
        CodePointIterator nameChars = new CodePointIterator("");
        int nameLength = 0;
        while (nameChars.hasNext()) {
            int codePoint = nameChars.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[nameLength % shifts.length];
            int sum = nameKey + nameKey;
            int carry = nameLength;
            // Adds nameLength to 2 * nameKey. For key 1 at index 2 this gives 4.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // total is the table shift XOR sum, and the following loop adds the offset into it.
            // For example, shift 4 with sum 4 leaves just the offset.
            int total = shift ^ sum;
            while (offset != 0) {
                int partial = total ^ offset;
                offset = (offset & total) << 1;
                total = partial;
            }
            nameCodes[nameLength] = codec.fromOffset(total);
            // (n | 1) + (n & 1) equals n + 1, so 0 becomes 1 and 1 becomes 2.
            nameLength = (nameLength | 1) + (nameLength & 1);
        }

        if (SoftPosHelpers.matchesCodePoints(0, nameLength, name, nameCodes)) {
            // Passed as the first argument of SoftPosLogger.e.
            String simpleName = getClass().getSimpleName();
            StringBuilder builder = new StringBuilder();
            int dispatchSeed = DispatchSeed.value();
            // prefixKey is ~(dispatchSeed ^ 0x2575) by the complement-of-XOR identity.
            short prefixKey = (short) ((~dispatchSeed | 0x2575) & (dispatchSeed | 0xffffda8a));
            int[] prefixCodes = new int[78];
            CodePointIterator prefixChars = new CodePointIterator("");
            int prefixLength = 0;
            while (prefixChars.hasNext()) {
                int codePoint = prefixChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                int sum = prefixKey + prefixKey;
                int carry = prefixLength;
                // The two loops add the index and then the offset to 2 * prefixKey, so each code
                // is offset + 2 * prefixKey + prefixLength.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }
                prefixCodes[prefixLength] = codec.fromOffset(sum);
                prefixLength++;
            }
            SoftPosLogger.e(simpleName, builder.append(new String(prefixCodes, 0, prefixLength)).append(t.getClass().getName()).toString(), false);

            SoftPosCallback callback = owner.listener;
            StringBuilder messageBuilder = new StringBuilder().append(t.getClass().getName());
            int carrySeed = CarrySeed.value();
            // suffixKey is ~(carrySeed ^ 0x4768) by the complement-of-XOR identity.
            short suffixKey = (short) ((~carrySeed | 0x4768) & (carrySeed | 0xffffb897));
            int[] suffixCodes = new int[27];
            CodePointIterator suffixChars = new CodePointIterator("");
            int suffixLength = 0;
            while (suffixChars.hasNext()) {
                int codePoint = suffixChars.next();
                GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
                int offset = codec.toOffset(codePoint);
                int carry = suffixKey;
                int sum = carry;
                // Starting with carry and sum both equal to suffixKey doubles it. For 5 the loop
                // gives 0 carry 10, then 10 carry 0.
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (carry & sum) << 1;
                    sum = partial;
                }
                // The AND and OR of sum and the index are passed, and together they add up to 2 *
                // suffixKey + suffixLength.
                suffixCodes[suffixLength] = ReflectionHelper.shiftCodePoint(sum & suffixLength, sum | suffixLength, offset, codec);
                suffixLength++;
            }
            // The message is the exception class name followed by the decoded suffix codes.
            callback.onError(15, 15, SoftPosHelpers.appendCodePoints(suffixCodes, 0, suffixLength, messageBuilder));
        } else {
            SoftPosLogger.logStackTrace(t, false);
            owner.listener.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
        }

    }

    @Override
    public void onResponse(Call<AuthorizationPayload> call, Response<AuthorizationPayload> response) {

        Headers headers = response.headers();
        // decode the obfuscated header name
        int xorSeed = XorSeed.value();
        // (~s | K) & (s | ~K) with K = 0xffffb519 is s ^ 0x4ae6, so baseKey is xorSeed ^ 0x4ae6
        // cut to 16 bits.
        short baseKey = (short) ((~xorSeed | 0xffffb519) & (xorSeed | 0x4ae6));
        short stepKey = (short) (XorSeed.value() ^ 0x58e0);
        int[] headerCodes = new int[7];
        CodePointIterator headerChars = new CodePointIterator("");
        int headerLength = 0;
        while (headerChars.hasNext()) {
            int codePoint = headerChars.next();
            GlyphCodec codec = GlyphCodec.forCodePoint(codePoint);
            int offset = codec.toOffset(codePoint);
            short[] shifts = ShiftTable.values;
            short shift = shifts[headerLength % shifts.length];
            int sum = headerLength * stepKey;
            int carry = baseKey;
            // Adds baseKey to headerLength * stepKey with the carry loop.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // (~a & b) | (~b & a) is a ^ b, so the offset is lowered by the table shift XOR sum.
            headerCodes[headerLength] = codec.fromOffset(offset - (~shift & sum | ~sum & shift));
            // Adds 1 to headerLength. For 1 it gives 0 carry 2, then 2 carry 0.
            int increment = 1;
            while (increment != 0) {
                int partial = headerLength ^ increment;
                increment = (headerLength & increment) << 1;
                headerLength = partial;
            }
        }
        // OkHttp's Headers.get matches the name case-insensitively and returns null when the
        // header is absent.
        String headerValue = headers.get(new String(headerCodes, 0, headerLength));
        // Runs before the status check, so even an error response is reported as E133 when this
        // test fails. For example, a missing header, an empty value or 10997 is rejected, while
        // 10998 passes.
        if (headerValue == null || headerValue.isEmpty() || Integer.parseInt(headerValue) < 10998) {
            SoftPosCallback callback = owner.listener;
            InternalErrorCodes code = InternalErrorCodes.E133;
            // E133 is reported with its own description as the message.
            callback.onFailure(code, code.getDesc());
            return;
        }

        AuthorizationPayload body = response.body();
        // A successful status with a null body falls through to the error branch.
        if (response.isSuccessful() && body != null) {
            // CleanupTask2 receives this callback and the non-null body.
            AppConfig2.getExecutor(owner.api).submit(new CleanupTask2(this, body));

        } else {
            ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
            // The parsed error goes to the session with Session.ERROR_RESPONSE, null and the
            // listener as the remaining arguments.
            AppConfig2.getSession(owner.api).reportError(errorResponse, Session.ERROR_RESPONSE, null, owner.listener);
        }
    }

}

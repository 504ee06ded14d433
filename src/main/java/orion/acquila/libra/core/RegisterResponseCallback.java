/*
 * Retrofit callback for a request returning TerminalCapabilities; both outcomes are reported to
 * the registrar's registration callback. A response counts only if a header, whose name is built
 * at runtime, holds an integer of at least 10998; the Retrofit client is then cleared. A
 * successful body is then handed to a RegistrationCompletionTask on the registrar's executor, and
 * an unsuccessful one is parsed into an HTTP error. A missing or too-small header reports internal
 * error E133. Failures of a cancelled call are ignored; others are logged and reported as HTTP
 * error 15/15 or internal error E104, depending on the exception's class name.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegisterResponseCallback implements Callback<TerminalCapabilities> {
    final TerminalPayload listener;
    final SoftPosRegistrar connector;

    public RegisterResponseCallback(SoftPosRegistrar registrar, TerminalPayload listener) {
        this.connector = registrar;
        this.listener = listener;
    }

    // action 1 handles a failed call, action 2 a received response
    private Object handle(int id, Object... args) {
        // onFailure and onResponse each pass a fixed id; the remainder selects the branch, and any
        // other remainder falls through to return null.
        int action = id % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (action != 1) {
            if (action == 2) {
                Call call = (Call) args[0];
                Response response = (Response) args[1];
                Headers headers = response.headers();
                int key = IntArrayBackedSet.nextInt();
                short base = (short) ((~key | 0xffff8077) & (key | 0x7f88));
                int key1 = IntArrayBackedSet.nextInt();
                short mask = (short) ((~key1 | 0xffff9899) & (key1 | 0x6766));
                // header name is decoded at runtime
                int[] codes = new int[7];
                CharStream stream = new CharStream("");
                int length = 0;
                while (stream.hasNext()) {
                    int ch = stream.next();
                    CharCodec codec = CharCodec.of(ch);
                    int code = codec.toCode(ch);
                    int offset = base;
                    int carry = length;
                    // Adds length to offset bit by bit: XOR gives the sum without carries, and AND
                    // shifted left gives the carries, repeated until none remain. Example: offset
                    // 5 and carry 3 give 6 and 2, then 4 and 4, then 0 and 8, then 8 and 0, so the
                    // result is 8.
                    while (carry != 0) {
                        int sum = offset ^ carry;
                        carry = (carry & offset) << 1;
                        offset = sum;
                    }
                    codes[length] = ReflectionHelper.shiftChar(code, offset, mask, codec);
                    length = (length | 1) + (length & 1);
                }
                String headerValue = headers.get(new String(codes, 0, length));
                // Integer.parseInt throws NumberFormatException on a non-numeric value, which
                // leaves onResponse; an absent or empty header goes to E133 instead.
                if (headerValue != null && !headerValue.isEmpty() && Integer.parseInt(headerValue) >= 10998) {
                    // Cleared before the body is checked, so this happens for both successful and
                    // error responses that pass the header check.
                    RetrofitClient.clearRetrofit();
                    TerminalCapabilities capabilities = (TerminalCapabilities) response.body();
                    if (response.isSuccessful() && capabilities != null) {
                        SoftPosRegistrar.getExecutor(this.connector).execute(new RegistrationCompletionTask(this, capabilities));
                        return null;
                    }
                    // A non-2xx status or a null body sends the parsed error body's sub-code, code
                    // and message to onHttpError.
                    ErrorResponse parseErrorBody = ApiUtils.parseErrorBody(response);
                    SoftPosRegistrar.getRegistration(this.connector).onHttpError(parseErrorBody.getErrorSubCode(), parseErrorBody.getErrorCode(), parseErrorBody.getMessage());
                    return null;
                }
                ServiceCallback registration = SoftPosRegistrar.getRegistration(this.connector);
                InternalErrorCodes internalErrorCodes = InternalErrorCodes.E133;
                registration.onInternalError(internalErrorCodes, internalErrorCodes.getDesc());
                return null;
            }
        } else {
            Call call = (Call) args[0];
            Throwable throwable = (Throwable) args[1];
            // A cancelled call produces neither a log entry nor a callback.
            if (!call.isCanceled()) {
                SoftPosLogger.logStackTrace(throwable, false);
                String className = throwable.getClass().getName();
                int key = RemoteLogger.nextInt();
                short base = (short) ((~key | 0x65cc) & (key | 0xffff9a33));
                int[] codes = new int[40];
                CharStream stream = new CharStream("");
                int length = 0;
                while (stream.hasNext()) {
                    int ch = stream.next();
                    CharCodec codec = CharCodec.of(ch);
                    codes[length] = codec.fromCode(ReflectionHelper.mixKey(base, base, base, length, codec.toCode(ch)));
                    length = (length | 1) + (length & 1);
                }
                // Compares the throwable's class name with a name built at runtime; a match takes
                // the HTTP-error path, and any other class gets E104 with the localized message.
                if (SoftPosHelpers.matchesCodes(0, length, className, codes)) {
                    StringBuilder sb = new StringBuilder();
                    int key1 = MersenneTwister.nextInt();
                    short base1 = (short) (~key1 & ~0x3a5f | 0x3a5f & key1);
                    int[] messageCodes = new int[78];
                    CharStream messageStream = new CharStream("");
                    int messageLength = 0;
                    while (messageStream.hasNext()) {
                        int ch = messageStream.next();
                        CharCodec codec = CharCodec.of(ch);
                        // (base1 | n) & (~base1 | ~n) is base1 XOR n, added to each code; e.g.
                        // base1 6 and n 3 give 5.
                        messageCodes[messageLength] = codec.fromCode(((base1 | messageLength) & (~base1 | ~messageLength)) + codec.toCode(ch));
                        messageLength++;
                    }
                    SoftPosLogger.e(sb.append(new String(messageCodes, 0, messageLength)).append(throwable.getClass().getName()).toString(),
                            false);
                    ServiceCallback registration = SoftPosRegistrar.getRegistration(this.connector);
                    StringBuilder errorBuilder = new StringBuilder().append(throwable.getClass().getName());
                    int key2 = RemoteLogger.nextInt();
                    short base2 = (short) (~key2 & ~0x6345 | 0x6345 & key2);
                    int[] suffixCodes = new int[27];
                    CharStream suffixStream = new CharStream("");
                    int suffixLength = 0;
                    while (suffixStream.hasNext()) {
                        int ch = suffixStream.next();
                        CharCodec codec = CharCodec.of(ch);
                        int code = codec.toCode(ch);
                        short[] table = KeyTable.keys;
                        short tableKey = table[suffixLength % table.length];
                        int offset = (base2 & suffixLength) + (base2 | suffixLength);
                        // Subtracts the table key XOR (base2 + position) from each code; the table
                        // key cycles through KeyTable.keys by position modulo the table length.
                        suffixCodes[suffixLength] = codec.fromCode(code - (~tableKey & offset | ~offset & tableKey));
                        suffixLength = (suffixLength | 1) + (suffixLength & 1);
                    }
                    // Uses 15 for both the code and the sub-code; the message is the exception
                    // class name followed by the suffix built above.
                    registration.onHttpError(15, 15, SoftPosHelpers.appendCodes(suffixCodes, 0, suffixLength, errorBuilder));
                    return null;
                }
                SoftPosRegistrar.getRegistration(this.connector).onInternalError(InternalErrorCodes.E104, throwable.getLocalizedMessage());
            }
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public void onFailure(Call<TerminalCapabilities> call, Throwable th) {
        handle(53020, call, th);
    }

    @Override
    public void onResponse(Call<TerminalCapabilities> call, Response<TerminalCapabilities> response) {
        handle(55487, call, response);
    }
}

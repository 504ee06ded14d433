/*
 * Retrofit callback for a request returning EmvConfig2 that routes both outcomes through one
 * handler chosen by the operation code. A successful response with a body goes to the listener's
 * onSuccess2. An unsuccessful response or a missing body is parsed as an ErrorResponse and handed
 * to the dispatcher's error handler with the request details. A failure on a call that was not
 * canceled is logged, then reported through onFailure or onError depending on whether the
 * exception's class name matches a decoded name.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.MtiType;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ServerCallback implements Callback<EmvConfig2> {
    final TransactionService dispatcher;
    final SoftPosCallback listener;
    final String requestId;
    final MtiType mtiType;
    final String reference;
    /**
     * The four request fields are used only to pass back to the error handler when a response
     * fails.
     */
    final Map extras;

    public ServerCallback(TransactionService dispatcher, SoftPosCallback listener, String requestId, MtiType mtiType, String reference, Map extras) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.requestId = requestId;
        this.mtiType = mtiType;
        this.reference = reference;
        this.extras = extras;
    }

    // The operation code, reduced by the runtime key, selects the branch: 1 handles a failure, 2 a response.
    private Object handleResult(int op, Object... args) {
        // Any other remainder falls through and returns null without calling the listener.
        int branch = op % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        if (branch != 1) {
            if (branch == 2) {
                Call call = (Call) args[0];
                Response response = (Response) args[1];
                EmvConfig2 body = (EmvConfig2) response.body();
                // Retrofit gives a null body for unsuccessful responses, and a successful response
                // may also carry none; both cases take the error path.
                if (!response.isSuccessful() || body == null) {
                    ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
                    // The error handler receives requestId, mtiType, reference and extras in this
                    // order, together with Session.DEFAULT and the listener.
                    ArrayList<Object> list = new ArrayList<>();
                    list.add(requestId);
                    list.add(mtiType);
                    list.add(reference);
                    list.add(extras);
                    TransactionService.getConfig(dispatcher).errorHandler().handle(errorResponse, Session.DEFAULT, list, listener);
                } else {
                    listener.onSuccess2(body);
                }
                return null;
            }
        } else {
            Call call = (Call) args[0];
            Throwable th = (Throwable) args[1];
            // Failures of canceled calls are dropped without logging and without calling the
            // listener.
            if (!call.isCanceled()) {
                SoftPosLogger.logStackTrace(th, false);
                String tn = th.getClass().getName();
                int seed = EnvironmentSeed.getSeedInt();
                short key = (short) ((~seed | 0x599c) & (seed | 0xffffa663));
                int[] codes = new int[40];
                StringCodeReader reader = new StringCodeReader("");
                int index = 0;
                while (reader.hasMore()) {
                    int codePoint = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    int doubled = key + key;
                    // (2k & k) + (2k | k) is 3 * key, and the carry loop adds the index, so each
                    // code is 3 * key + index + offset.
                    int sum = (doubled & key) + (doubled | key);
                    int carry = index;
                    while (carry != 0) {
                        int partial = sum ^ carry;
                        carry = (carry & sum) << 1;
                        sum = partial;
                    }
                    codes[index] = codec.transform(sum + offset);
                    index++;
                }
                // Compares the thrown class's full name with the decoded name, ignoring case. No
                // match reports error E101 with the exception's localized message, which may be
                // null.
                if (!SoftPosHelpers.equalsDecodedIgnoreCase(0, index, tn, codes)) {
                    SoftPosLogger.logStackTrace(th, false);
                    listener.onFailure(InternalErrorCodes.E101, th.getLocalizedMessage());
                } else {
                    int first = RandomSource.nextSeedInt();
                    int second = RandomSource.nextSeedInt();
                    SoftPosLogger.e(StringCodec.decode("",
                            (short) ((~first | 0xffffc393) & (first | 0x3c6c)),
                            (short) ((~second | 0xffffd896) & (second | 0x2769))) + th.getClass().getName(), false);
                    SoftPosCallback softPosCallback = listener;
                    StringBuilder sb = new StringBuilder().append(th.getClass().getName());
                    int nextRandom = RandomSource2.nextRandom();
                    short key2 = (short) ((~nextRandom | 0x5408) & (nextRandom | 0xffffabf7));
                    int[] codes2 = new int[27];
                    StringCodeReader reader2 = new StringCodeReader("");
                    int index2 = 0;
                    while (reader2.hasMore()) {
                        int codePoint = reader2.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        // With sum and carry both starting at key2, the first loop doubles it, and
                        // the next two loops add key2 and then the index. Each code is therefore
                        // offset minus (3 * key2 + index2); key2 3 at index 2 subtracts 11.
                        int carry = key2;
                        int sum = carry;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        int carry2 = key2;
                        while (carry2 != 0) {
                            int partial = sum ^ carry2;
                            carry2 = (carry2 & sum) << 1;
                            sum = partial;
                        }
                        int carry3 = index2;
                        while (carry3 != 0) {
                            int partial = sum ^ carry3;
                            carry3 = (carry3 & sum) << 1;
                            sum = partial;
                        }
                        codes2[index2] = codec.transform(offset - sum);
                        index2 = (index2 | 1) + (index2 & 1);
                    }
                    // The message sent with code 15 twice is the exception class name followed by
                    // the decoded suffix.
                    softPosCallback.onError(15, 15, SoftPosHelpers.appendDecodedChars(codes2, 0, index2, sb));
                }
            }
        }
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return handleResult(i, objArr);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<EmvConfig2> call, Throwable th) {
        // Which branch a fixed code reaches depends on the value of the runtime key.
        handleResult(1234, call, th);
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<EmvConfig2> call, Response<EmvConfig2> response) {
        handleResult(61652, call, response);
    }
}

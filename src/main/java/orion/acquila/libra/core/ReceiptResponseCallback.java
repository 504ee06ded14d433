/*
 * Handles the Retrofit result of an EmvConfig request and reports it to a SoftPosCallback. Both
 * Retrofit callbacks forward to one selector-driven dispatch. The failure branch skips cancelled
 * calls, logs the throwable and reports either a coded error for one exception class or a general
 * E101 failure. The response branch passes a non-null successful body to onSuccess2; otherwise it
 * hands the parsed error body, with the original tag and data, to the session's error handler.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReceiptResponseCallback implements Callback<EmvConfig> {

    /**
     * requestTag and requestData are read only on the error path, where they become the argument
     * list given to handleError.
     */
    final String requestData;

    final String requestTag;

    final SoftPosCallback listener;

    final AppConfig2 processor;

    public ReceiptResponseCallback(AppConfig2 processor, SoftPosCallback listener, String requestTag, String requestData) {
        this.processor = processor;
        this.listener = listener;
        this.requestTag = requestTag;
        this.requestData = requestData;
    }

    private Object dispatchEvent(int switchSelector, Object... dynamicArguments) {
        Call call;
        Throwable t;
        Call call2;
        Response retrofitResponse;
        // The branch is chosen by the selector's remainder against a runtime SeededRandom value;
        // unmatched selectors do nothing and return null.
        switch (switchSelector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                call2 = (Call) dynamicArguments[0];
                t = (Throwable) dynamicArguments[1];
                // A cancelled call gives no log entry and no listener callback.
                if (!call2.isCanceled()) {
                    SoftPosLogger.logStackTrace(t, false);
                    // The exception's class name is compared without regard to case against a
                    // decoded name; a match takes the coded error path and returns early.
                    if (t.getClass().getName().equalsIgnoreCase(StringCodec.decode("", (short) (SeededRandom.getIntValue() ^ 0xffffa856), (short) (SeededRandom.getIntValue() ^ 0xffffc747)))) {
                        short logKey = (short) (SecureRandomSource.nextInt2() ^ 0x3af4);
                        int[] logCodes = new int[78];
                        StringCodeReader logReader = new StringCodeReader("");
                        int logLength = 0;
                        while (logReader.hasMore()) {
                            int value = logReader.readCodePoint();
                            IntCodec codec = IntCodec.select(value);
                            int offset = codec.offset(value);
                            // Each code point comes from decodeChar with three times logKey and
                            // its index.
                            logCodes[logLength] = ReflectionHelper.decodeChar(logKey + logKey + logKey, logLength, offset, codec);
                            logLength++;
                        }
                        SoftPosLogger.e(new StringBuilder(new String(logCodes, 0, logLength)).append(t.getClass().getName()).toString(), false);
                        StringBuilder messageBuilder = new StringBuilder().append(t.getClass().getName());
                        short messageKey = (short) (RandomSource2.nextRandom() ^ 0xffff8d6f);
                        int[] messageCodes = new int[27];
                        StringCodeReader messageReader = new StringCodeReader("");
                        int messageLength = 0;
                        while (messageReader.hasMore()) {
                            int value = messageReader.readCodePoint();
                            IntCodec codec = IntCodec.select(value);
                            int offset = codec.offset(value);
                            messageCodes[messageLength] = codec.transform((messageKey ^ messageLength) + offset);
                            messageLength++;
                        }
                        // Both codes are 15, and the message is the exception class name followed
                        // by the decoded text.
                        this.listener.onError(15, 15, SoftPosHelpers.appendCodePoints(messageCodes, 0, messageLength, messageBuilder));
                        return null;
                    }
                    // Failures that don't match are logged again, then reported as E101 with the
                    // localized message, which can be null.
                    SoftPosLogger.logStackTrace(t, false);
                    this.listener.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
                }
                return null;
            case 2:
                call = (Call) dynamicArguments[0];
                retrofitResponse = (Response) dynamicArguments[1];
                EmvConfig res = (EmvConfig) retrofitResponse.body();
                // Retrofit's isSuccessful covers status 200 to 299, so a 204 with no body still
                // goes to the error path.
                if (retrofitResponse.isSuccessful() && res != null) {
                    this.listener.onSuccess2(res);
                    return null;
                }
                ErrorResponse errorResponse = ApiUtils.parseErrorBody(retrofitResponse);
                ArrayList<Object> args = new ArrayList<>();
                args.add(this.requestTag);
                args.add(this.requestData);
                // The argument list holds the tag first and then the data.
                AppConfig2.getSession(this.processor).handleError(errorResponse, Session.ERROR, args, this.listener);
                return null;
            default:
                return null;
        }
    }

    public Object invokeDispatch(int switchSelector, Object... dynamicArguments) {
        return dispatchEvent(switchSelector, dynamicArguments);
    }

    @Override
    public void onFailure(Call<EmvConfig> call, Throwable th) {
        dispatchEvent(118369, call, th);
    }

    @Override
    public void onResponse(Call<EmvConfig> call, Response<EmvConfig> response) {
        dispatchEvent(8633, call, response);
    }
}

/*
 * Handles the Retrofit result of a request whose body is EmvConfig2, turning it into calls on a
 * SoftPosCallback. Both Retrofit callbacks pass a fixed id to dispatch, which picks a case from
 * that id modulo a value derived from SeededRandom. Case 1 expects the arguments of onFailure and
 * case 2 those of onResponse. The client and original request are kept for the error handler.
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

class CardTransactionResponseCallback implements Callback<EmvConfig2> {
    /**
     * Passed back to the error handler when a response is unsuccessful or has no body.
     */
    final PinPayload request;
    final TransactionManager2 client;
    final SoftPosCallback callback;

    public CardTransactionResponseCallback(TransactionManager2 client, SoftPosCallback callback, PinPayload request) {
        this.client = client;
        this.callback = callback;
        this.request = request;
    }

    /**
     * Any id whose remainder matches no case returns null and does nothing, so the callback is
     * never notified.
     */
    private Object dispatch(int mashupId, Object... args) {
        switch (mashupId % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                Call emvResponse = (Call) args[0];
                Throwable throwable = (Throwable) args[1];
                // A canceled call is dropped without notifying the callback.
                if (!emvResponse.isCanceled()) {
                    SoftPosLogger.logStackTrace(throwable, false);
                    // Compares the failure's class name, ignoring case, with a name decoded at
                    // runtime. A match reports onError with codes 15, 15; anything else reports
                    // onFailure with E101 and the localized message.
                    if (throwable.getClass().getName().equalsIgnoreCase(CallbackAdapter.decodeString("", (short)(MersenneTwister.nextInt()^0xffffba76), (short)(MersenneTwister.nextInt()^0xffffe290)))) {
                        String simpleName = this.getClass().getSimpleName();
                        short prefixKey = (short)(SeededRandom.getIntValue()^0xffffa453);
                        int[] prefixChars = new int[78];
                        CodePointIterator prefixIterator = new CodePointIterator("");
                        int prefixLength = 0;
                        while (prefixIterator.hasNext()) {
                            int codePoint = prefixIterator.next();
                            CharCodec codec = CharCodec.forChar(codePoint);
                            prefixChars[prefixLength] = ReflectionHelper.offsetCode(prefixKey & prefixLength, prefixKey | prefixLength, codec.toOffset(codePoint), codec);
                            prefixLength++;
                        }
                        // Logs a prefix built from code points, followed by the exception's class
                        // name, under this class's simple name as the tag.
                        SoftPosLogger.e(simpleName, new String(prefixChars, 0, prefixLength) + throwable.getClass().getName(), false);

                        StringBuilder builder = new StringBuilder().append(throwable.getClass().getName());
                        short suffixBase = (short)(EnvironmentSeed.getSeedInt()^0xffffc536);
                        short suffixKey = (short)(EnvironmentSeed.getSeedInt()^0xfffff7b7);
                        int[] suffixChars = new int[27];
                        CodePointIterator suffixIterator = new CodePointIterator("");
                        int suffixLength = 0;
                        while (suffixIterator.hasNext()) {
                            int codePoint = suffixIterator.next();
                            CharCodec codec = CharCodec.forChar(codePoint);
                            suffixChars[suffixLength] = ReflectionHelper.mixCode(codec.toOffset(codePoint), suffixBase + suffixLength, suffixKey, codec);
                            suffixLength++;
                        }
                        // The error message is the exception class name with the decoded suffix
                        // code points appended.
                        callback.onError(15, 15, SoftPosHelpers.appendDecodedChars(suffixChars, 0, suffixLength, builder));
                    }else{
                        SoftPosLogger.logStackTrace(throwable, false);
                        callback.onFailure(InternalErrorCodes.E101, throwable.getLocalizedMessage());
                    }
                    return null;
                }
                return null;
            case 2:
                Call call = (Call) args[0];
                Response response = (Response) args[1];
                EmvConfig2 pinResponse = (EmvConfig2) response.body();
                // Success needs both a successful status and a non-null body; a successful status
                // with an empty body also takes the error path.
                if (response.isSuccessful() && pinResponse != null) {
                    callback.onSuccess2(pinResponse);
                } else {
                    ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
                    ArrayList<Object> param = new ArrayList<>();
                    param.add(request);
                    // The handler receives the parsed error, Session.PIN_REQUEST, the original
                    // request wrapped in a list, and the same callback.
                    TransactionManager2.getApiProvider(client).getErrorHandler().handleError(errorResponse, Session.PIN_REQUEST, param, callback);
                }
        }
        return null;
    }

    @Override
    public void onResponse(Call<EmvConfig2> emvResponse, Response<EmvConfig2> response) {
        dispatch(19730, emvResponse, response);
    }

    @Override
    public void onFailure(Call<EmvConfig2> emvResponse, Throwable throwable) {
        dispatch(44389, emvResponse, throwable);
    }

    /**
     * Gives other classes direct access to dispatch with any id.
     */
    public Object invoke(int mashupId, Object... args) {
        return dispatch(mashupId, args);
    }
}

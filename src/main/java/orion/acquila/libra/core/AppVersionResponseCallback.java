/*
 * Handles the asynchronous result of a Retrofit call that returns a CertificateBundle, and reports
 * the outcome through the owning AppInitTask's errorReporter. Both Retrofit callbacks pass a fixed
 * key and their arguments into one private handle method. That method picks its branch by taking
 * the key modulo a value derived from SeededRandom. The failure branch logs the throwable and
 * reports it in one of two ways, chosen by the exception's class name. The response branch either
 * loads a non-empty certificate list on the owner's executor, reports a parsed server error, or
 * reports onSuccess2(null).
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppVersionResponseCallback implements Callback<CertificateBundle>   {
    /**
     * The owning task, set once in the constructor. Its errorReporter receives every reported
     * outcome, and its callback selects the executor used for certificate loading.
     */
    final AppInitTask owner;

    public AppVersionResponseCallback(AppInitTask outer) {
        owner = outer;
    }

    /**
     * Shared dispatcher for both callbacks. args[0] is always the Call, and args[1] is the
     * Throwable or the Response, so each case's casts must match what its caller passed.
     */
    private Object handle(int key, Object... args) {
        switch (key % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                Call<CertificateBundle> call = (Call<CertificateBundle>) args[0];
                Throwable t = (Throwable) args[1];
                // A cancelled call produces no log and no report at all.
                if (call.isCanceled()) {
                    break;
                }
                SoftPosLogger.logStackTrace(t, false);
                String name = t.getClass().getName();
                short nameKey = (short) (SeedProvider.nextInt() ^ 0x35e9);
                short nameStep = (short) (SeedProvider.nextInt() ^ 0x3594);
                // Decodes a reference class name into at most 40 characters. Each position mixes a
                // KeyTable entry, chosen by index modulo the table length, with the position times
                // nameStep plus nameKey.
                int[] nameChars = new int[40];
                StringCursor nameCursor = new StringCursor("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int c = nameCursor.next();
                    CharCodec codec = CharCodec.of(c);
                    short tableValue = KeyTable.entries[nameLength % KeyTable.entries.length];
                    int shifted = nameLength * nameStep + nameKey;
                    nameChars[nameLength] = codec.fromValue(codec.toValue(c) - (tableValue ^ shifted));
                    nameLength++;
                }
                // If the throwable's class name matches the decoded name, the error goes to
                // onError with fixed codes 15 and 15 and a message built from the class name plus
                // a decoded suffix. Any other throwable goes to onFailure with E101 and its
                // localized message.
                if (SoftPosHelpers.matchesChars(0, nameLength, name, nameChars)) {
                    StringBuilder builder = new StringBuilder();
                    short prefixKey = (short) ~(NoiseSource.nextInt() ^ 0x5a17);
                    short prefixStep = (short) ~(NoiseSource.nextInt() ^ 0x20ef);
                    int[] prefixChars = new int[78];
                    StringCursor prefixCursor = new StringCursor("");
                    int prefixLength = 0;
                    while (prefixCursor.hasNext()) {
                        int c = prefixCursor.next();
                        CharCodec codec = CharCodec.of(c);
                        prefixChars[prefixLength] = codec.fromValue(codec.toValue(c) - ((prefixLength * prefixStep) ^ prefixKey));
                        prefixLength++;
                    }
                    SoftPosLogger.e(builder.append(new String(prefixChars, 0, prefixLength)).append(t.getClass().getName()).toString(), false);
                    SoftPosCallback softPosCallback = owner.errorReporter;
                    String errorName = t.getClass().getName();
                    short suffixKey = (short) (RandomSource.nextSeedInt() ^ 0x75b);
                    int suffixSeed = RandomSource.nextSeedInt();
                    String str = GkInvokeTask.decodeString("", suffixKey, (short) (suffixSeed ^ 0x3ca5));
                    softPosCallback.onError(15, 15, errorName + str);
                } else {
                    SoftPosLogger.logStackTrace(t, false);
                    owner.errorReporter.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
                }
                break;

            case 2:
                Call<CertificateBundle> call2 = (Call<CertificateBundle>) args[0];
                Response<CertificateBundle> response2 = (Response<CertificateBundle>) args[1];
                CertificateBundle response = (CertificateBundle) response2.body();
                // Loading starts only when the response is successful, has a body, and has a
                // non-empty certificate list. A successful response with a null body or an empty
                // list falls through to onSuccess2(null).
                if (response2.isSuccessful() && response != null) {
                    if (response.getCertificates() != null && !response.getCertificates().isEmpty()) {
                        // The break here keeps onSuccess2(null) below from firing on this path.
                        AppConfig2.getExecutor(owner.callback).submit(new CertificateLoader(this, response));
                        break;
                    }
                } else if (response2.code() != 404 && response2.code() != 403) {
                    ErrorResponse errorResponse = ApiUtils.parseErrorBody(response2);
                    owner.errorReporter.onError(
                            errorResponse.getErrorSubCode(),
                            errorResponse.getErrorCode(),
                            errorResponse.getMessage()
                    );
                    break;
                }
                owner.errorReporter.onSuccess2(null);
                break;
        }

        return null;
    }

    /**
     * Public entry into the same dispatcher, for callers that supply their own key and arguments.
     */
    public Object dispatch(int id, Object... params) {
        return handle(id, params);
    }



    @Override
    public void onFailure(Call<CertificateBundle> call, Throwable t) {
        handle(104806, call, t);
    }

    @Override
    public void onResponse(Call<CertificateBundle> call, Response<CertificateBundle> response) {
        handle(107273, call, response);
    }
}

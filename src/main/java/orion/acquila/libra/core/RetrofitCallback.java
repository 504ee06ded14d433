/*
 * Retrofit callback for a custom UI request made by an InstanceLookupTask, reporting outcomes
 * through the owner's callback. Transport failures are logged and turned into an error. One
 * exception class, matched by its decoded name, gets codes 15 and 15 and a decoded message, and
 * any other becomes E101. A successful response with a body is saved on the owner's executor by
 * CustomUiSaver. An unsuccessful or empty one becomes an error built from the parsed error body.
 * Both Retrofit entry points route through one selector-based handler.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RetrofitCallback implements Callback<CustomUIResponse> {
    /**
     * Supplies the callback that receives results and the config whose executor runs the save.
     */
    final InstanceLookupTask owner;

    public RetrofitCallback(InstanceLookupTask instanceLookupTask) {
        this.owner = instanceLookupTask;
    }

    /**
     * Case 1 handles a failed call and case 2 a received response, chosen by the selector modulo a
     * runtime-derived divisor; any other selector does nothing.
     */
    private Object handle(int selector, Object... args) {
        switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                Call call = (Call) args[0];
                Throwable t = (Throwable) args[1];
                // A cancelled call produces no log and no callback, so cancellation stays silent.
                if (!call.isCanceled()) {
                    SoftPosLogger.logStackTrace(t, false);
                    // Compares the fully qualified class name, so a subclass of the matched
                    // exception falls to the E101 branch.
                    String name = t.getClass().getName();
                    // One exception type is reported with its own error code
                    short key = (short) (ThreadSeed.get() ^ 0x2990);
                    int[] expectedChars = new int[40];
                    CodePointReader reader = new CodePointReader("");
                    int count = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        int value = codec.toValue(codePoint);
                        // Expected name characters are the source value plus twice the key plus
                        // the position; up to 40 characters fit.
                        expectedChars[count] = codec.toChar(key + key + count + value);
                        count++;
                    }
                    // Matches when the decoded characters equal the exception's class name.
                    if (SoftPosHelpers.equalsCodePoints(0, count, name, expectedChars)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        short logKey = (short) (RuntimeSeed.get() ^ 0x1a2a);
                        int[] logChars = new int[78];
                        CodePointReader logReader = new CodePointReader("");
                        int logCount = 0;
                        while (logReader.hasNext()) {
                            int codePoint = logReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            int value = codec.toValue(codePoint);
                            // Log prefix characters subtract twice the key plus the position from
                            // the source value; the class name is appended after the prefix.
                            logChars[logCount] = codec.toChar(value - (logKey + logKey + logCount));
                            logCount++;
                        }
                        stringBuilder.append(new String(logChars, 0, logCount));
                        stringBuilder.append(t.getClass().getName());
                        SoftPosLogger.e(stringBuilder.toString(), false);
                        // The error message starts with the class name and then gets a decoded
                        // suffix.
                        StringBuilder message = new StringBuilder().append(t.getClass().getName());
                        short messageKey = (short) (MersenneTwister.nextInt() ^ 0x3aa5);
                        short messageStep = (short) (MersenneTwister.nextInt() ^ 0x4488);
                        int[] messageChars = new int[27];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageCount = 0;
                        while (messageReader.hasNext()) {
                            int codePoint = messageReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            int value = codec.toValue(codePoint);
                            short tableKey = KeyTable.values[messageCount % KeyTable.values.length];
                            // Each suffix character subtracts a cycling KeyTable entry XORed with
                            // (position * step + key) from the source value.
                            messageChars[messageCount] = codec.toChar(value - (tableKey ^ (messageCount * messageStep + messageKey)));
                            messageCount++;
                        }
                        // Reports sub code 15 and code 15 with the class name plus suffix as the
                        // message.
                        this.owner.callback.onError(15, 15, SoftPosHelpers.appendCodePoints(messageChars, 0, messageCount, message));
                    } else {
                        SoftPosLogger.logStackTrace(t, false);
                        // Any other failure reports E101 with the exception's localized message,
                        // which can be null.
                        this.owner.callback.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
                    }
                }
                break;
            case 2:
                CustomUIResponse customUIResponse;
                call = (Call) args[0];
                Response<CustomUIResponse> response = (Response<CustomUIResponse>) args[1];
                // Retrofit gives a null body for unsuccessful responses, so reading it before the
                // success check does no harm.
                customUIResponse = (CustomUIResponse) response.body();
                // A successful response without a body is handled like an HTTP error.
                if (!response.isSuccessful() || customUIResponse == null) {
                    // parseErrorBody supplies the sub code, code and message from the error
                    // response.
                    ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
                    this.owner.callback.onError(errorResponse.getErrorSubCode(), errorResponse.getErrorCode(), errorResponse.getMessage());
                } else {
                    // Saving runs on the config's executor, off the Retrofit callback thread;
                    // CustomUiSaver gets this callback along with the response body.
                    AppConfig2.getExecutor(this.owner.config).submit(new CustomUiSaver(this, customUIResponse));
                }
                break;
            default:
                ;
        }
        return null;
    }

    public Object invoke(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void onFailure(Call<CustomUIResponse> call, Throwable throwable) {
        // Relies on this selector landing on case 1.
        handle(49321, call, throwable);
    }

    @Override
    public void onResponse(Call<CustomUIResponse> call, Response<CustomUIResponse> response) {
        // Relies on this selector landing on case 2.
        handle(1235, call, response);
    }
}

/*
 * Retrofit callback for an AppConfig3 request that reports outcomes to a SoftPosCallback.
 * onFailure and onResponse forward to handle, which picks a case from the code's remainder. For a
 * failure that was not cancelled, it logs the stack trace. If the exception class name matches a
 * decoded name, it reports onError(15, 15, ...) with that name plus decoded text; otherwise it
 * reports E101 with the localized message. A successful response with a body is handed to a
 * ParametersResultTask on the host's executor. Any other response is parsed as an error body and
 * reported through onError.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResponseCallback implements Callback<AppConfig3> {
    final AppConfig2 host;
    final SoftPosCallback listener;

    public ResponseCallback(AppConfig2 appConfig2, SoftPosCallback softPosCallback) {
        this.host = appConfig2;
        this.listener = softPosCallback;
    }

    private Object handle(int iArg, Object... objArr) {
        switch (iArg % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                Throwable th = (Throwable) objArr[1];
                // Cancelled calls produce no log and no listener call.
                if (!((Call) objArr[0]).isCanceled()) {
                    SoftPosLogger.logStackTrace(th, false);
                    String name = th.getClass().getName();
                    int seed = SeededRandom.getIntValue();
                    // The comparison ignores case and uses the fully qualified class name.
                    if (name.equalsIgnoreCase(WorkerTask.decode("", (short) (~seed & ~0x6055 | 0x6055 & seed)))) {
                        int envSeed = EnvironmentSeed.getSeedInt();
                        int envSeed2 = EnvironmentSeed.getSeedInt();
                        SoftPosLogger.e(CallbackAdapter.decodeString("",
                                (short) ((~envSeed | 0x7dc6) & (envSeed | 0xffff8239)),
                                (short) (~envSeed2 & ~0x6808 | 0x6808 & envSeed2))
                                + th.getClass().getName(), false);
                        SoftPosCallback callback = this.listener;
                        StringBuilder builder = new StringBuilder().append(th.getClass().getName());
                        int seed2 = SeededRandom.getIntValue();
                        short key = (short) (~seed2 & ~0xfbb | 0xfbb & seed2);
                        int[] codes = new int[27];
                        CodePointReader reader = new CodePointReader("");
                        int count = 0;
                        while (reader.hasNext()) {
                            int codePoint = reader.next();
                            InsufficientPrivilegesHandler handler = InsufficientPrivilegesHandler.get(codePoint);
                            int position = handler.position(codePoint);
                            // Each code is the handler position minus (key + index), passed
                            // through handler.fix.
                            codes[count] = handler.fix(position - (key + count));
                            count++;
                        }
                        // Both error-code arguments are 15, and the message is the exception class
                        // name followed by the appended decoded characters.
                        callback.onError(15, 15, SoftPosHelpers.appendDecodedChars(codes, 0, count, builder));
                    } else {
                        SoftPosLogger.logStackTrace(th, false);
                        this.listener.onFailure(InternalErrorCodes.E101, th.getLocalizedMessage());
                    }
                }
                return null;
            case 2:
                Call call = (Call) objArr[0];
                Response response = (Response) objArr[1];
                AppConfig3 deviceInfo = (AppConfig3) response.body();
                // Both conditions are required, so a successful status with an empty body takes
                // the error branch.
                if (response.isSuccessful() && deviceInfo != null) {
                    // The body is processed on the host's executor rather than the callback
                    // thread; the task receives this callback and the body.
                    AppConfig2.getExecutor(this.host).submit(new ParametersResultTask(this, deviceInfo));
                } else {
                    ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
                    // The sub-code is passed first and the code second, as onError is called
                    // elsewhere here.
                    this.listener.onError(errorResponse.getErrorSubCode(), errorResponse.getErrorCode(), errorResponse.getMessage());
                }
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public void onFailure(Call<AppConfig3> call, Throwable th) {
        handle(7399, call, th);
    }

    @Override
    public void onResponse(Call<AppConfig3> call, Response<AppConfig3> response) {
        handle(109739, call, response);
    }
}

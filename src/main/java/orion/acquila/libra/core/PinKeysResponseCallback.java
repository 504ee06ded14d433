/*
 * Handles the asynchronous result of a Retrofit call whose body is a VerifyRequest and reports
 * outcomes to a SoftPosCallback. A successful response with a body is submitted as a
 * FieldLookupTask to the executor taken from the AppConfig2 instance. An unsuccessful or bodiless
 * response goes to that instance's error handler, with the parsed error body and the key-bundle
 * stage. A network failure is ignored if the call was cancelled; otherwise the exception's class
 * name is compared with a decoded name to choose between two error paths.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PinKeysResponseCallback implements Callback<VerifyRequest> {
    final AppConfig2 executor;
    final SoftPosCallback listener;

    public PinKeysResponseCallback(AppConfig2 config, SoftPosCallback callback) {
        this.executor = config;
        this.listener = callback;
    }

    public Object invoke(int opcode, Object... args) {
        switch (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                onFailure((Call<VerifyRequest>) args[0], (Throwable) args[1]);
                return null;
            case 2:
                onResponse((Call<VerifyRequest>) args[0], (Response<VerifyRequest>) args[1]);
                return null;
            default:
                return null;
        }
    }

    @Override
    public void onResponse(Call<VerifyRequest> call, Response<VerifyRequest> response) {
        VerifyRequest keyBundle2 = (VerifyRequest) response.body();
        // A 2xx response can still carry a null body, so either condition routes to the error
        // handler rather than to the executor.
        if (!response.isSuccessful() || keyBundle2 == null) {
            AppConfig2.getErrorHandler(this.executor).deliverError(ApiUtils.parseErrorBody(response), Session.keyBundleStage, null, this.listener);
        } else {
            // FieldLookupTask receives both this callback and the body, and runs on the executor
            // instead of inside onResponse.
            AppConfig2.getExecutor(this.executor).submit(new FieldLookupTask(this, keyBundle2));
        }
    }

    @Override
    public void onFailure(Call<VerifyRequest> call, Throwable throwable) {
        // A cancelled call logs nothing and reports nothing to the listener.
        if (!call.isCanceled()) {
            SoftPosLogger.logStackTrace(throwable, false);
            String name = throwable.getClass().getName();
            int seed = SeedGenerator.nextInt();
            short base = (short) ((~seed | 0x20c2) & (seed | 0xffffdf3d));
            short step = (short) (SeedGenerator.nextInt() ^ 0xffff81b6);
            int[] keyCodes = new int[40];
            StringCodeReader reader = new StringCodeReader("");
            int position = 0;
            while (reader.hasMore()) {
                int next = reader.readCodePoint();
                IntCodec intCodec = IntCodec.select(next);
                keyCodes[position] = intCodec.transform(intCodec.offset(next) - (position * step ^ base));
                position++;
            }
            // The case-insensitive comparison uses the decoded codes from 0 up to position and
            // checks them against the fully qualified name returned by getName.
            if (SoftPosHelpers.equalsDecodedIgnoreCase(0, position, name, keyCodes)) {
                StringBuilder sb = new StringBuilder();
                short messageBase = (short) (RandomSource2.nextRandom() ^ 0xffffaebf);
                int randomSeed = RandomSource2.nextRandom();
                short messageStep = (short) ((~randomSeed | 0x289d) & (randomSeed | 0xffffd762));
                int[] messageCodes = new int[78];
                StringCodeReader messageReader = new StringCodeReader("");
                int messageLength = 0;
                while (messageReader.hasMore()) {
                    int next = messageReader.readCodePoint();
                    IntCodec intCodec = IntCodec.select(next);
                    messageCodes[messageLength] = intCodec.transform(messageBase + messageLength + intCodec.offset(next) + messageStep);
                    messageLength++;
                }
                // The stack trace was already logged above. This adds one error line: a decoded
                // prefix followed by the class name.
                SoftPosLogger.e(sb.append(new String(messageCodes, 0, messageLength)).append(throwable.getClass().getName()).toString(),
                        false);
                SoftPosCallback callback = this.listener;
                StringBuilder detail = new StringBuilder().append(throwable.getClass().getName());
                int suffixSeed = RandomSource.nextSeedInt();
                short suffixKey = (short) (~suffixSeed & 0x2dae | ~0x2dae & suffixSeed);
                int[] suffixCodes = new int[27];
                StringCodeReader suffixReader = new StringCodeReader("");
                int suffixLength = 0;
                while (suffixReader.hasMore()) {
                    int next = suffixReader.readCodePoint();
                    IntCodec intCodec = IntCodec.select(next);
                    int offset = intCodec.offset(next);
                    int shifted = suffixKey + suffixLength;
                    suffixCodes[suffixLength] = intCodec.transform((shifted & offset) + (offset | shifted));
                    suffixLength++;
                }
                // On a name match the listener receives onError with 15 for both code arguments
                // and a message made of the class name followed by decoded suffix characters. The
                // return then keeps onFailure from also being called.
                callback.onError(15, 15, SoftPosHelpers.appendDecodedChars(suffixCodes, 0, suffixLength, detail));
                return;
            }
            // Every other failure logs the stack trace a second time and reports E101 with the
            // exception's localized message, which can be null.
            SoftPosLogger.logStackTrace(throwable, false);
            this.listener.onFailure(InternalErrorCodes.E101, throwable.getLocalizedMessage());
        }
    }
}

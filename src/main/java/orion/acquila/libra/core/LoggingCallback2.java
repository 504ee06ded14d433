/*
 * Retrofit Callback that logs how a call made for an EnqueueTask ended. onFailure and onResponse
 * reach handle with different selectors, which land in branch 1 and branch 2 respectively. A
 * successful response only logs. An error response is parsed, and two specific code pairs either
 * restart the owner's owner or set TaskRunner.debugEnabled. Any other error logs its message.
 * Failures of cancelled calls are not logged.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

import reflection.ReflectionHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoggingCallback2 implements Callback {
    /**
     * Its own owner field is what gets restartUp-style startUp called on a reinit error.
     */
    final EnqueueTask owner;

    public LoggingCallback2(EnqueueTask owner) {
        this.owner = owner;
    }

    private Object handle(int selector, Object... args) {
        // Computed once, so each callback takes exactly one branch. Any other remainder returns
        // null without logging.
        int branch = selector % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (branch != 1) {
            if (branch == 2) {
                Call call = (Call) args[0];
                Response response = (Response) args[1];
                if (response.isSuccessful()) {
                    String simpleName = getClass().getSimpleName();
                    SoftPosLogger.i(simpleName,
                            TextDecoder.decode("", (short) (EnvironmentSeed.getSeedInt() ^ 0xffffb21b)));
                    return null;
                }

                String simpleName = getClass().getSimpleName();
                SoftPosLogger.e(simpleName, getDecodedString3());

                ErrorResponse resp = ApiUtils.parseErrorBody(response);
                // Both the sub-code and the code must match. Because this pair is checked before
                // the flag pair, it wins if the two pairs coincide.
                if (resp.getErrorSubCode() == ErrorSubCodes.reinitSubCode && resp.getErrorCode() == ErrorCodes.reinitCode) {
                    String restartName = getClass().getSimpleName();
                    SoftPosLogger.e(restartName, getDecodedString4());
                    owner.owner.startUp();
                    return null;
                }
                if (resp.getErrorSubCode() == ErrorSubCodes.flagSubCode && resp.getErrorCode() == ErrorCodes.flagCode) {
                    TaskRunner.debugEnabled = true;
                    return null;
                }
                String otherName = getClass().getSimpleName();
                StringBuilder builder = new StringBuilder();
                // StringBuilder appends the text "null" when the message is null, so this line
                // still logs.
                SoftPosLogger.e(otherName, builder.append(getDecodedString()).append(resp.getMessage()).toString());
                return null;
            }
        } else {
            Call call = (Call) args[0];
            Throwable throwable = (Throwable) args[1];
            // Cancelled calls are skipped, so cancelling a request produces no error log.
            if (!call.isCanceled()) {
                SoftPosLogger.logStackTrace(throwable, false);
                String simpleName = getClass().getSimpleName();
                SoftPosLogger.e(simpleName,
                        MessageDecoder.decode("", (short) (SecureRandomSource.nextInt2() ^ 0x1b1e)));
            }
        }
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        handle(27127, call, throwable);
    }

    @Override
    public void onResponse(Call call, Response response) {
        handle(93710, call, response);
    }

    /**
     * Each output is transform((key ^ index) + offset), at most 22 characters.
     */
    private String getDecodedString() {
        short key = (short) (SecureRandomSource.nextInt2() ^ 0xd5f);
        int[] decodedValueArray = new int[22];

        int index = 0;

        StringCodeReader stringCodeReader = new StringCodeReader("");
        while (stringCodeReader.hasMore()) {
            int codePoint = stringCodeReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);

            decodedValueArray[index] = codec.transform((key ^ index) + offset);
            index++;
        }
        return new String(decodedValueArray, 0, index);
    }

    /**
     * Mixes a cyclic ReflectiveLoader.table entry with 2*base + index*step, then adds the offset.
     */
    private String getDecodedString3() {
        short base = (short) (SeededRandom.getIntValue() ^ 0xffffdc6e);
        short step = (short) (SeededRandom.getIntValue() ^ 0xfffffd94);
        int[] decodedValueArray = new int[19];
        int index = 0;
        StringCodeReader stringCodeReader = new StringCodeReader("");
        while (stringCodeReader.hasMore()) {
            int codePoint = stringCodeReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            short tableValue = ReflectiveLoader.table[index % ReflectiveLoader.table.length];

            int key = base + base + index * step;

            decodedValueArray[index] = codec.transform((tableValue ^ key) + offset);
            index++;
        }
        return new String(decodedValueArray, 0, index);
    }

    /**
     * ReflectionHelper.mixAndTransform receives triple & index and triple | index. At index 0
     * these are 0 and triple.
     */
    private String getDecodedString4() {
        short key = (short) (LazySlotState.getCachedInt() ^ 0x524);
        int[] decodedValueArray = new int[19];
        int index = 0;
        StringCodeReader stringCodeReader = new StringCodeReader("");
        while (stringCodeReader.hasMore()) {
            int codePoint = stringCodeReader.readCodePoint();
            CharCodec codec = CharCodec.select(codePoint);
            int offset = codec.offset(codePoint);

            int triple = key + key + key;

            decodedValueArray[index] = ReflectionHelper.mixAndTransform(triple & index, triple | index, offset, codec);
            index++;
        }
        return new String(decodedValueArray, 0, index);
    }
}

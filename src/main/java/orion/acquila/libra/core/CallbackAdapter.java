/*
 * Adapts the SoftPosCallback interface to a ResultDispatcher. A success starts a transaction on
 * the PinAppSession singleton using the dispatcher's deadline and currency. Errors and failures go
 * unchanged to the dispatcher's listener.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class CallbackAdapter implements SoftPosCallback {

    final ResultDispatcher context;

    public CallbackAdapter(ResultDispatcher resultDispatcher) {
        context = resultDispatcher;
    }

    /**
     * Each code point is offset by its codec, then passed with the key and its position to
     * SoftPosHelpers.subtractAndTransform. Since (i | 1) + (i & 1) equals i + 1 for any i (even 4
     * gives 5 + 0, odd 5 gives 5 + 1), i counts code points and sets the result length.
     */
    public static String decodeString(String input, short startKey, short stepKey) {
        final int[] result = new int[input.length()];
        CodePointReader it = new CodePointReader(input);
        var i = 0;
        while (it.hasMore()) {
            final int code = it.readCodePoint();
            CharCodec codec = CharCodec.select(code);
            int value = codec.offset(code);

            result[i] = SoftPosHelpers.subtractAndTransform(startKey & i, startKey | i, value, stepKey, codec);
            i = (i | 1) + (i & 1);
        }

        return new String(result, 0, i);
    }

    @Override
    public void onSuccess2(Object result) {
        PinAppSession.getInstance().startTransaction((int) context.deadline, context.currency, new Sizer(this));
    }

    @Override
    public void onError(int errorSubCode, int errorCode, String message) {
        context.listener.onError(errorSubCode, errorCode, message);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        context.listener.onFailure(errorCode, message);
    }
}

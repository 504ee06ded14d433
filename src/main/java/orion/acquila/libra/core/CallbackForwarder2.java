package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

/**
 * Forwards callback results to the uploader's listener; on success the uploader's service continues with that listener.
 */
public class CallbackForwarder2 implements SoftPosCallback {
    final LocationUploader uploader;

    public CallbackForwarder2(LocationUploader uploader) {
        super();
        this.uploader = uploader;
    }

    private Object handle(int selector, Object... args) {
        int op = selector % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (op != 76) {
            if (op != 145) {
                if (op != 623) {
                    return null;
                }
                InternalErrorCodes code = (InternalErrorCodes) args[0];
                String message = (String) args[1];
                this.uploader.listener.onFailure(code, message);
                return null;
            }
            int first = (Integer) args[0];
            int second = (Integer) args[1];
            String message = (String) args[2];
            this.uploader.listener.onError(first, second, message);
            return null;
        }
        Object result = args[0];
        LocationUploader uploader = this.uploader;
        uploader.service.continueWith(uploader.listener);
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void onSuccess2(Object obj) {
        handle(85153, obj);
    }

    @Override
    public void onError(int i, int i2, String str) {
        handle(120979, i, i2, str);
    }

    @Override
    public void onFailure(InternalErrorCodes internalErrorCodes, String str) {
        handle(5555, internalErrorCodes, str);
    }
}

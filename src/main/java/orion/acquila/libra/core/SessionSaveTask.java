/*
 * Runs, as a Runnable, a save of the owner's encrypted request and listener string forms, then
 * reports the outcome to the owner's result handler. run passes a fixed code into dispatch, which
 * acts only when that code's remainder against the CommonUtils value is 992.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class SessionSaveTask implements Runnable{
    final RequestCallback owner;

    public SessionSaveTask(RequestCallback owner) {
        this.owner = owner;
    }

    private Object dispatch(int code, Object... args) {
        switch (code % (CommonUtils.getIntValue() ^ 0xf9edff39))
            {
                case 992:
                {
                    try {
                        String v = owner.request.toString() + owner.listener.toString();
                        // Any throwable from building, encrypting or saving skips setReady and
                        // success, is logged, and is reported as E100 with its localized message.
                        MessageBuilder.send(owner.manager).save(MessageBuilder.getEncryptor(owner.manager).encrypt(v));
                        MessageBuilder.setReady(true);
                        owner.resultHandler.onSuccess2(null);
                    } catch (Throwable th) {
                        SoftPosLogger.logStackTrace(th, false);
                        owner.resultHandler.onFailure(InternalErrorCodes.E100, th.getLocalizedMessage());
                    }

                }
                break;
            }
        return null;
    }

    public Object invoke(int code, Object... args) {
        return dispatch(code, args);
    }

    @Override // java.lang.Runnable
    public void run() {
        dispatch(10856);
    }
}

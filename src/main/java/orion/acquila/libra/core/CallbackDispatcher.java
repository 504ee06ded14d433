/*
 * Maps SoftPosCallback notifications onto one integer-coded switch. Each callback method passes a
 * fixed event code and its arguments to handleEvent. The branch is chosen by the code's remainder
 * modulo a SeededRandom-derived value. The error and failure branches notify the optional delegate
 * and then finish the host. The success branch hands a CallbackRunnable2 to the host's executor.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public class CallbackDispatcher implements SoftPosCallback {
    /**
     * May be null; the error and failure branches check it before forwarding, and the host is
     * finished either way.
     */
    final SoftPosCallback delegate;
    final TransactionManager2 host;
    final byte[] data;

    public CallbackDispatcher(TransactionManager2 host,
                              SoftPosCallback delegate,
                              byte[] data) {
        this.host = host;
        this.delegate = delegate;
        this.data = data;
    }

    @Override
    public void onSuccess2(Object value) {
        handleEvent(0xe77c, value);
    }

    @Override
    public void onError(int code, int detailCode, String message) {
        handleEvent(0x17d10, code, detailCode, message);
    }

    @Override
    public void onFailure(InternalErrorCodes reason, String debugInfo) {
        handleEvent(0xb975, reason, debugInfo);
    }

    private Object handleEvent(int event, Object... args) {
        // Only the remainder selects a branch; a remainder matching no case returns null with no
        // side effects.
        switch (event % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 0x26f: {
                InternalErrorCodes reason = (InternalErrorCodes) args[0];
                String debugInfo = (String) args[1];
                if (delegate != null) {
                    delegate.onFailure(reason, debugInfo);
                }
                // Runs after the delegate call, so the listener is told before host cleanup.
                TransactionManager2.finish(host);
                return null;
            }
            case 0x91: {
                int code = (Integer) args[0];
                int detailCode = (Integer) args[1];
                String message = (String) args[2];
                if (delegate != null) {
                    delegate.onError(code, detailCode, message);
                }
                TransactionManager2.finish(host);
                return null;
            }
            case 0x4c: {
                Object value = args[0];
                // Success does not reach the delegate here; it queues work on the host's executor
                // and returns at once.
                TransactionManager2.getExecutor(host)
                        .submit(new CallbackRunnable2(this));
                return null;
            }
        }
        return null;
    }

    public Object invoke(int event, Object... args) {
        return handleEvent(event, args);
    }


}

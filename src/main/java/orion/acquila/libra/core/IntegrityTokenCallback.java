/*
 * Takes a successful integrity-token result and passes the token, with the request id it was built
 * with, to the sink's reportMessage. Both onSuccess overloads and dispatch go through one private
 * handle method, which takes the message number modulo a value computed at run time and picks a
 * branch from the remainder. One branch logs and reports the token, and the other re-enters the
 * typed onSuccess.
 */
package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnSuccessListener;

import com.pelriren.softpos.log.SoftPosLogger;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

class IntegrityTokenCallback implements OnSuccessListener {

    final IntegrityChecker6 host;
    final ErrorSink tokenStore;
    final String requestId;

    private Object handle(final int message, final Object... args) {
        // The divisor comes from SeedGenerator at run time, so that value decides which message
        // number reaches which branch; any remainder other than 1 or 2 does nothing and returns
        // null.
        final int selector = message % (SeedGenerator.nextInt() ^ 0xf9edff39);
        if (selector != 1) {
            if (selector != 2) {
                return null;
            }
            // Re-enters through the typed overload, which calls handle again with its own fixed
            // message number.
            this.onSuccess((IntegrityTokenResponse) args[0]);
            return null;
        }
        final IntegrityTokenResponse response = (IntegrityTokenResponse) args[0];
        final short first = (short) (LazySlotState.getCachedInt() ^ 0x175d);
        final int key = LazySlotState.getCachedInt();
        SoftPosLogger.i(ReflectiveLauncher.decode("", first, (short) (~key & 0x3b0a | ~0x3b0a & key)));
        // Only the token string and the stored request id leave this class; host is not read here.
        this.tokenStore.reportMessage(this.requestId, response.token());
        return null;
    }

    public Object dispatch(final int message, final Object... args) {
        return handle(message, args);
    }

    public IntegrityTokenCallback(final IntegrityChecker6 host, final ErrorSink tokenStore,
            final String requestId) {
        this.host = host;
        this.tokenStore = tokenStore;
        this.requestId = requestId;
    }

    public void onSuccess(final IntegrityTokenResponse response) {
        handle(25894, response);
    }

    @Override
    public void onSuccess(final Object result) {
        handle(27128, result);
    }

}

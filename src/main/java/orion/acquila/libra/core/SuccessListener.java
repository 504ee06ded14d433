/*
 * Play services success listener: on the matching dispatch branch it passes the result, cast to
 * Void, to CloudSessionManager.onVoidResult, and on any other remainder of the fixed op it does
 * nothing.
 */
package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SuccessListener implements OnSuccessListener {

    @Override
    public final void onSuccess(Object result) { dispatch(17263, result); }

    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                CloudSessionManager.onVoidResult((Void) args[0]);
                return null;
            default:
                return null;
        }
    }

    public Object invoke(int op, Object... args) { return dispatch(op, args); }
}

/*
 * Play services failure listener: on the matching dispatch branch it passes the exception to
 * CloudSessionManager.reportIssue, and on any other remainder of the fixed op it does nothing.
 */
package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureListener implements OnFailureListener {

    @Override
    public final void onFailure(Exception ex) { dispatch(59185, ex); }

    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                CloudSessionManager.reportIssue((Exception) args[0]);
                return null;
            default:
                return null;
        }

    }

    public Object invoke(int op, Object... args) { return dispatch(op, args); }
}

/*
 * Relays completion of a Google Play services Task to CloudSessionManager: onComplete passes the
 * finished task, with the manager and callback fixed at construction, to
 * CloudSessionManager.onUserLookup through an id-based dispatcher.
 */
package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.tasks.Task;

public final class TaskCompletionListener implements OnCompleteListener {
    public final CloudSessionManager owner;
    public final Callback2 callback;

    public TaskCompletionListener(CloudSessionManager owner, Callback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public Object invoke(int methodId, Object... params) {
        return dispatch(methodId, params);
    }

    @Override
    public final void onComplete(Task task) {
        dispatch(28360, task);
    }

    private Object dispatch(int methodId, Object... params) {
        // The branch taken is the id's remainder by a value from SeededRandom; any other remainder
        // returns null without acting.
        switch (methodId % (SeededRandom.getIntValue()^0xf9edff39)) {
            case 1: {
                // onComplete
                Task task = (Task) params[0];
                CloudSessionManager.onUserLookup(owner, callback, task);
            }
        }

        return null;
    }
}

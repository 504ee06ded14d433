/*
 * Forwards a completed Play services Task to WebAuthBridge.dispatchTaskCompleted for the owning
 * bridge.
 */
package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.tasks.Task;

public final class TaskCompleteListener2 implements OnCompleteListener {

    public final WebAuthBridge owner;

    public TaskCompleteListener2(WebAuthBridge owner) {
        this.owner = owner;
    }

    // dispatch table
    public Object dispatch(int key, Object... args) {
        int h0 = key % (DispatchKeySource.getIntValue() ^ 0xF9EDFF39);

        return switch (h0) {
            case 1 -> {
                Task task = (Task) args[0];

                WebAuthBridge.dispatchTaskCompleted(owner, task);

                yield null;
            }
            default -> null;
        };
    }

    @Override
    public final void onComplete(Task task) {
        // The fixed key 17263 reaches the forwarding case only when its remainder modulo the
        // DispatchKeySource-derived divisor is 1; otherwise the completion is dropped.
        dispatch(17263, task);
    }

}

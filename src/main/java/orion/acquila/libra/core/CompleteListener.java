package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.tasks.Task;

public final class CompleteListener implements OnCompleteListener {
    public final EventListener callback;
    public final CloudSessionManager owner;

    public CompleteListener(CloudSessionManager ioSessionManager, EventListener eventListener) {
        this.owner = ioSessionManager;
        this.callback = eventListener;
    }

    private Object handleComplete(int opcode, Object... args) {
        if (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) {
            return null;
        }
        CloudSessionManager.onQueryResult(this.owner, this.callback, (Task) args[0]);
        return null;
    }

    public Object dispatch(int opcode, Object... args) {
        return handleComplete(opcode, args);
    }

    @Override // app.tasks.dispatch.TaskListener
    public final void onComplete(Task task) {
        handleComplete(35758, task);
    }
}

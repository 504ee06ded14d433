/*
 * Adapts a Play Services completion, failure or success listener to OnCompleteListener. On each
 * completion it checks the task's state for its kind and posts a TaskDispatchRunnable to the
 * executor. That runnable calls the wrapped listener under this object's lock.
 */
package app.tasks.dispatch;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * kind selects which callback is held: 0 for every completion, 1 only when task.isSuccessful() is
 * false and the task was not cancelled, 2 only when it is true.
 */
public final class TaskListenerDispatcher implements OnCompleteListener {
    public final Executor executor;
    public final int kind;
    public final Object listener;
    public final Object lock;

    public TaskListenerDispatcher(Executor executor, com.google.android.gms.tasks.OnCompleteListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskListenerDispatcher(Executor executor, OnFailureListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskListenerDispatcher(Executor executor, OnSuccessListener listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                // Taking and releasing the lock makes posting wait while a runnable of this
                // dispatcher holds it.
                synchronized (this.lock) {
                }
                this.executor.execute(new TaskDispatchRunnable(this, 0, task));
                return;
            case 1:
                // Example: a cancelled task has isSuccessful false and isCanceled true, so nothing
                // is posted.
                if (!task.isSuccessful() && !task.isCanceled()) {
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new TaskDispatchRunnable(this, 1, task));
                }
                return;
            // Reached for kind 2, and for any kind other than 0 and 1.
            default:
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new TaskDispatchRunnable(this, 2, task));
                }
                return;
        }
    }
}

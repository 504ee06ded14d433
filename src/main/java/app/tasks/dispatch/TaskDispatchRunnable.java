/*
 * Carries one callback call from TaskListenerDispatcher onto its executor. type picks whether the
 * dispatcher's listener gets the whole task, its exception or its result. Each call runs under the
 * dispatcher's lock.
 */
package app.tasks.dispatch;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

/** Runs one deferred action, chosen by {@code type}, on the values it was built with. */
public final class TaskDispatchRunnable implements Runnable {
    public final int type;
    public Object argument;
    public final Object target;

    public TaskDispatchRunnable(int type, Object argument, Object target, boolean ignored) {
        this.type = type;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Target-first form used by TaskListenerDispatcher; it stores the same three values as the
     * other constructor.
     */
    public TaskDispatchRunnable(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // A type other than 0, 1 or 2 does nothing.
        switch (this.type) {
            case 0:
                // Holding the dispatcher's lock keeps two callbacks of one dispatcher from
                // overlapping, even on a multi-threaded executor.
                synchronized (((TaskListenerDispatcher) this.target).lock) {
                    ((com.google.android.gms.tasks.OnCompleteListener) ((TaskListenerDispatcher) this.target).listener).onComplete((Task) this.argument);
                    return;
                }
            case 1:
                synchronized (((TaskListenerDispatcher) this.target).lock) {
                    OnFailureListener failureCallback = (OnFailureListener) ((TaskListenerDispatcher) this.target).listener;
                    Exception exception = ((Task) this.argument).getException();
                    // The dispatcher posts type 1 only when task.isSuccessful() is false, and the exception
                    // handed to onFailure must be non-null.
                    Objects.requireNonNull(exception);
                    failureCallback.onFailure(exception);
                    return;
                }
            case 2:
                synchronized (((TaskListenerDispatcher) this.target).lock) {
                    ((OnSuccessListener) ((TaskListenerDispatcher) this.target).listener).onSuccess(((Task) this.argument).getResult());
                    return;
                }
        }
    }
}

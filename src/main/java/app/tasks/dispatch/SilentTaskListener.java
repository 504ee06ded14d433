/*
 * Completion listener that keeps only its executor; the OnCanceledListener given to the
 * constructor is dropped, and onComplete does nothing with the task.
 */
package app.tasks.dispatch;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class SilentTaskListener implements OnCompleteListener {
    public final Executor executor;
    public final Object lock = new Object();

    public SilentTaskListener(Executor executor, OnCanceledListener callback) {
        this.executor = executor;
    }

    @Override
    public final void onComplete(Task task) {
        // The callback passed to the constructor is never invoked.
    }
}

/*
 * Callback receiving a finished Task, used by ListenerQueue and the dispatchers.
 */
package app.tasks.dispatch;

import com.google.android.gms.tasks.Task;

public interface OnCompleteListener {
    void onComplete(Task task);
}

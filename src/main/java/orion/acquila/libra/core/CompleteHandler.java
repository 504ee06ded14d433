package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Hands the finished sign-in task back to the WebAuthBridge that started it. */
public final class CompleteHandler implements OnCompleteListener {

    public final WebAuthBridge owner;

    public CompleteHandler(WebAuthBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
        WebAuthBridge.dispatchSessionTaskCompleted(owner, task);
    }
}

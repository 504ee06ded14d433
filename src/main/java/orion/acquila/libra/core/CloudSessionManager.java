package orion.acquila.libra.core;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.pelriren.softpos.log.SoftPosLogger;

/**
 * The SDK's cloud sign-in session. A sign-in service can't be had here: this is a plain stand-in with
 * nobody signed in, so a profile is never there.
 */
public class CloudSessionManager {

    public CloudSessionManager(Context context) {
    }

    public void checkSignedIn(Dispatcher dispatcher) {
        dispatcher.onSignedIn(false);
    }

    public void requestProfile(EventListener listener) {
        listener.onError(CloudSessionManager.class.getSimpleName(), false);
    }

    public static void onQueryResult(CloudSessionManager owner, EventListener callback, Task task) {
        if (task.isSuccessful()) {
            callback.onResult(String.valueOf(task.getResult()), true);
        } else {
            callback.onError(String.valueOf(task.getException()), false);
        }
    }

    public static void checkSession(CloudSessionManager owner, Callback2 callback) {
    }

    public static void onUserLookup(CloudSessionManager owner, Callback2 callback, Task task) {
    }

    public static void onVoidResult(Void result) {
    }

    public static void reportWarning(Exception e) {
        SoftPosLogger.logStackTrace(e, false);
    }

    public static void reportIssue(Exception e) {
        SoftPosLogger.logStackTrace(e, false);
    }
}

/*
 * Lets a thread run a seed-chosen step that passes the stored SdkInitializer and listener to
 * SdkInitializer.postInitCallback. Both are fixed at construction.
 */
package orion.acquila.libra.core;

// Runnable that passes the listener to SdkInitializer.postInitCallback.
public final class TaskRunnable implements Runnable {
    public final SdkInitializer owner;
    public final ResultListener callback;

    public TaskRunnable(SdkInitializer sdkInitializer, ResultListener isdkCallback) {
        this.owner = sdkInitializer;
        this.callback = isdkCallback;
    }

    private Object runStep(int seed, Object... args) {
        // A remainder other than 992 does nothing and returns null.
        switch (seed % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 992:
                SdkInitializer subscribeActivityLifecycle = this.owner;
                ResultListener get = this.callback;
                SdkInitializer.postInitCallback(subscribeActivityLifecycle, get);
                return null;
        }
        return null;
    }

    public Object invoke(int n, Object... objArr) {
        return runStep(n,objArr);
    }

    @Override 
    public final void run() {
       // run passes no arguments, because the step reads only the two fields.
       runStep(88535);
    }
}

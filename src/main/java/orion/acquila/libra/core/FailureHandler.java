package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    private Object handleFailure(int code, final Object... args) {
        if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) {
            return null;
        }
        Exception ex = (Exception) args[0];
        CloudSessionManager.reportWarning(ex);
        return null;
    }

    public Object dispatch(int i, Object... args) {
        return handleFailure(i, args);
    }

    @Override
    public final void onFailure(Exception exc) {
        handleFailure(92476, exc);
    }
}

package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.InternalDetectionListener;
import com.pelriren.softpos.log.SoftPosLogger;

/** Reports by its code what the SDK's checks detected, to its log and the host; keeps the app's detection listener. */
public final class DetectionDispatcher {
    public static InternalDetectionListener listener;

    public static void reportEvent(int code) {
        SoftPosLogger.e(DetectionDispatcher.class.getSimpleName(), String.valueOf(code), false);
    }
}

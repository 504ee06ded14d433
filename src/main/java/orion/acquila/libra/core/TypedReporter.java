package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;

/** Logs a member that carries the Marker3 annotation, with the annotation type asked for. */
public final class TypedReporter {
    private TypedReporter() {
    }

    public static void report(String description, String message, Class<?> annotationType) {
        SoftPosLogger.w(description, message + annotationType.getName());
    }
}

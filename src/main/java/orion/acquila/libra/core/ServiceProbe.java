package orion.acquila.libra.core;

/**
 * Probes a class and its static boolean method that the protector names with hidden strings (their text is not in
 * the sources); as in ResponseHandler4, any failure answers true.
 */
public final class ServiceProbe {
    private static final String CLASS_NAME = "";
    private static final String METHOD_NAME = "";

    private ServiceProbe() {
    }

    public static boolean isAvailable() {
        try {
            return (Boolean) Class.forName(CLASS_NAME).getDeclaredMethod(METHOD_NAME).invoke(null);
        } catch (Exception e) {
            return true;
        }
    }
}

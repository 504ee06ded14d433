/*
 * Treats COMPLETED, FAILED and CANCELLED as final AbiType values, and every other value as not
 * final.
 */
package orion.acquila.libra.core;

public class DetectorUtil {

    public static boolean isFinal(final AbiType abiType) {
        switch (abiType) {
            case COMPLETED:
            case FAILED:
            case CANCELLED:
                return true;

            default:
                return false;
        }
    }
}

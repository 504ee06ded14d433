package orion.acquila.libra.core;

/** Tells the 32-bit ABIs apart. */
public class ResultStatusUtil {
    public static boolean isFinal(AbiType type) {
        return type == AbiType.FIRST_FAMILY_32 || type == AbiType.SECOND_FAMILY_32;
    }
}

/*
 * Swaps the two bytes of a short; masking drops sign extension, so 0x1234 becomes 0x3412 and
 * 0xFF01 becomes 0x01FF.
 */
package orion.acquila.libra.core;

public class ShortUtil {
    public static short swapBytes(short value) {
        return (short) (((value << 8) & 0xFF00) | ((value >>> 8) & 0x00FF));
    }
}

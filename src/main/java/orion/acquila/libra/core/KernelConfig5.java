/*
 * Holds one string that Moshi binds to the JSON field KernelFormat. The string is read and written
 * through an opcode dispatcher whose branch depends on a runtime-derived divisor. A static test on
 * a single byte sits alongside it.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class KernelConfig5 {

    @Json(name = "KernelFormat")
    private String kernelFormat;

    /**
     * Reads only the byte at offset + 3, which must lie inside the array or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static boolean isMarkerAt(byte[] bytes, int offset) {
        return ((bytes[offset + 3] - 108) - (bytes[offset + 3] | 0xffffff94)) == -108;
    }

    private Object dispatch(int opcode, Object... args) {
        switch (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 2:
                this.kernelFormat = (String) args[0];
                return null;
            case 1:
                return this.kernelFormat;
            default:
                return null;
        }
    }

    public Object invoke(int opcode, Object... args) {
        return dispatch(opcode, args);
    }

    public void setKernelFormat(String str) {
        dispatch(77681, str);
    }

    public String getKernelFormat() {
        return (String) dispatch(114670);
    }
}

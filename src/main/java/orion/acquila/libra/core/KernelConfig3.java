/*
 * Holds one Moshi-mapped string field and a static float accumulator, with every field access
 * going through a single opcode dispatcher whose branch is picked by the opcode modulo a value
 * derived at run time.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class KernelConfig3 {

    public static volatile TerminalBridge sharedInstance;

    /**
     * NaN, zero and negative addends fail the > 0 test and leave Defaults.limit untouched.
     */
    public static void accumulate(float addend) {
        if (addend > 0) {
            Defaults.limit = (Defaults.limit + addend)
                    % Float.intBitsToFloat(0x50f7c68 ^ LazySlotState.getCachedInt());
        }
    }

    @Json(name = "KernelFormat")
    private String kernelFormat;

    /**
     * A remainder that matches neither case changes nothing and returns null; the set branch also
     * returns null because it falls to the end of the switch.
     */
    private Object accessKernelFormat(int opcode, Object... args) {

        switch (opcode % (0xf9edff39 ^ SeededRandom.getIntValue())) {
            case 1: {
                return kernelFormat;
            }

            case 2: {
                this.kernelFormat = (String) args[0];
            }
        }
        return null;
    }

    public Object invoke(int opcode, Object... args) {

        return accessKernelFormat(opcode, args);
    }

    public void setKernelFormat(String kernelFormat) {

        accessKernelFormat(112205, kernelFormat);
    }

    public String getKernelFormat() {

        return (String) accessKernelFormat(59185);
    }
}

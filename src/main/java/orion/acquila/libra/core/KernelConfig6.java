package orion.acquila.libra.core;

import com.squareup.moshi.Json;

// An online-kernel record of the EMV parameters.
public class KernelConfig6 {
    @Json(name = "KernelId")
    private String kernelId;
    @Json(name = "KernelFormat")
    private String kernelFormat;

    /** A decoy of the protector's exception pool; its message is a hidden string, which decodes to "" here. */
    public static RuntimeException buildException() {
        return new IllegalStateException("");
    }

    public String getKernelId() {
        return kernelId;
    }

    public String getKernelFormat() {
        return kernelFormat;
    }
}

package orion.acquila.libra.core;

import com.squareup.moshi.Json;

/** An entry of the terminal parameters' CA key table. */
public class CaKeyEntry {
    @Json(name = "KernelFormat")
    private String kernelFormat;
    @Json(name = "KernelFormatSCA")
    private String kernelFormatSca;
    @Json(name = "CurCodeSCA")
    private String curCodeSca;

    public String getKernelFormat() {
        return kernelFormat;
    }

    public String getKernelFormatSca() {
        return kernelFormatSca;
    }

    public String getCurCodeSca() {
        return curCodeSca;
    }
}

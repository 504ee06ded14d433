package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class TerminalDefaults {
    @Json(name = "KernelFormat")
    private String kernelFormat;

    // Reduced operation code 1 reads the field, 2 writes it.
    private Object accessField(int op, Object... args) {
        int branch = op % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        if (branch != 1) {
            if (branch != 2) {
                return null;
            }
            kernelFormat = (String) args[0];
            return null;
        }
        return kernelFormat;
    }

    public Object dispatch(int i, Object... objArr) {
        return accessField(i, objArr);
    }

    public String getKernelFormat() {
        return (String) accessField(120835);
    }

    public void setKernelFormat(String value) {
        accessField(110972, value);
    }
}

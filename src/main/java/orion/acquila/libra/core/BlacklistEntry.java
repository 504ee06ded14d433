package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class BlacklistEntry {

    private Object accessKernelFormat(int op, Object... p) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return kernelFormat;
            case 2:
                kernelFormat = (String) p[0];
                break;
        }
        return null;
    }

    public Object dispatch(int op, Object... p) {
        return this.accessKernelFormat(op, p);
    }

    @Json(name = "KernelFormat")
    private String kernelFormat;

    public String getKernelFormat() {
        return (String) this.accessKernelFormat(73981);
    }

    public void setKernelFormat(String kernelFormat) {
        this.accessKernelFormat(86312, kernelFormat);
    }


}

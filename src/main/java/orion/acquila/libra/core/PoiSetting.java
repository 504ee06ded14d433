package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class PoiSetting {
    @Json(name = "KernelFormat")
    private String kernelFormat;

    private Object control(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return kernelFormat;
            case 2:
                this.kernelFormat = ((String) args[0]);
                return null;
            default:
                return null;
        }
    }

    public Object dispatch(int op, Object... args) {
        return control(op, args);
    }

    public String getKernelFormat() {
        return (String) control(55486, new Object[0]);
    }

    public void setKernelFormat(String kernelFormat) {
        control(33293, kernelFormat);
    }
}

package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class SecurityReport {

    @Json(name = "debugger")
    private boolean debugger;
    @Json(name = "emulator")
    private boolean emulator;
    @Json(name = "hooking")
    private boolean hooking;
    @Json(name = "appTamper")
    private boolean appTamper;
    @Json(name = "root")
    private boolean root;

    private Object dispatch2(int route, Object... parameters) {
        switch (route % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return appTamper;
            case 2:
                return debugger;
            case 3:
                return emulator;
            case 4:
                return hooking;
            case 5:
                return root;
            case 6:
                appTamper = (boolean) parameters[0];
                return null;
            case 7:
                debugger = (boolean) parameters[0];
                return null;
            case 8:
                emulator = (boolean) parameters[0];
                return null;
            case 9:
                hooking = (boolean) parameters[0];
                return null;
            case 10:
                root = (boolean) parameters[0];
                return null;
            default:
                return null;
        }
    }

    public static int getStatusCode(AbiType type) {
        if (ResultStatusUtil.isFinal(type)) return 128;
        int seed = AppShared.seedInt();
        return ~seed & 0x478f7d68 | 0xb8708297 & seed;
    }

    public Object dispatch(int route, Object... parameters) {
        return dispatch2(route, parameters);
    }

    public boolean isDebugger() {
        return (boolean) dispatch2(106041);
    }

    public void setDebugger(boolean debugger) {
        dispatch2(91251, debugger);
    }

    public void setEmulator(boolean emulator) {
        dispatch2(81388, emulator);
    }

    public boolean isEmulator() {
        return (boolean) dispatch2(22199);
    }

    public void setRoot(boolean root) {
        dispatch2(35764, root);
    }

    public boolean isAppTamper() {
        return (boolean) dispatch2(66583);
    }

    public boolean isRoot() {
        return (boolean) dispatch2(35761);
    }

    public boolean isHooking() {
        return (boolean) dispatch2(69050);
    }

    public void setAppTamper(boolean appTamper) {
        dispatch2(57959, appTamper);
    }

    public void setHooking(boolean hooking) {
        dispatch2(81384, hooking);
    }
}

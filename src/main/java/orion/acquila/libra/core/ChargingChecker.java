package orion.acquila.libra.core;

import android.os.BatteryManager;

public final class ChargingChecker {
    // Reports the charging state when the remainder of the code against a runtime key selects it.
    public static Object dispatch(int code, Object... args) {
        switch (code % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1:
                return Boolean.valueOf(((BatteryManager) args[0]).isCharging());
        }
        return null;
    }

    public static boolean isCharging2(BatteryManager BatteryManager) {
        return ((Boolean) dispatch(104806, BatteryManager)).booleanValue();
    }
}

package orion.acquila.libra.core;

import com.pelriren.softpos.outcome.OutcomeType;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class OutcomeTypeAdapter {
    @ToJson
    public int toJson(OutcomeType type) {
        return ((Integer) convert(61652, type)).intValue();
    }

    @FromJson
    public OutcomeType fromJson(int value) {
        return (OutcomeType) convert(65350, Integer.valueOf(value));
    }

    private Object convert(int opCode, Object... args) {
        switch (opCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 1:
                int value = ((Integer) args[0]).intValue();
                return OutcomeType.values()[value];
            case 2:
                OutcomeType temp = (OutcomeType) args[0];
                return Integer.valueOf(temp.code);
            default:
                return null;
        }
    }

    public static void discard(String first, String second) {}

    public Object dispatch(int opCode, Object... args) {
        return convert(opCode, args);
    }
}

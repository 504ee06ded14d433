package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.Field;

/**
 * Enqueues the service call; a failure to start it is reported to the callback's onFailure() method.
 */
public class InstanceLookupTask implements Runnable {
    final AppConfig2 config;
    final SoftPosCallback callback;

    public InstanceLookupTask(AppConfig2 config, SoftPosCallback callback) {
        super();
        this.config = config;
        this.callback = callback;
    }

    private Object handle(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        try {
            ServiceCalls.create().enqueue(new RetrofitCallback(this));
            return null;
        } catch (Throwable th) {
            SoftPosLogger.logStackTrace(th, false);
            this.callback.onFailure(InternalErrorCodes.E100, th.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Reads a static handle from a class and field whose names are encoded.
     */
    public static ServiceHandle lookupHandle() {
        int seed = MaskSource.getMask();
        int mixed = ~seed & 0x3a012b26 | 0xc5fed4d9 & seed;
        int seed1 = ShiftSource.getShift();
        short key = (short) ((~mixed | ~seed1) & (seed1 | mixed));
        int[] classCodes = new int[25];
        CodePointReader reader = new CodePointReader("");
        int classCount = 0;
        while (true) {
            boolean hasNext = reader.hasNext();
            int increment = 1;
            if (!hasNext) {
                break;
            }
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            int carry = key;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int keyCarry = key;
            while (keyCarry != 0) {
                int next = sum ^ keyCarry;
                keyCarry = (keyCarry & sum) << 1;
                sum = next;
            }
            int indexCarry = classCount;
            while (indexCarry != 0) {
                int next = sum ^ indexCarry;
                indexCarry = (indexCarry & sum) << 1;
                sum = next;
            }
            classCodes[classCount] = codec.fromValue(decoded - sum);
            while (increment != 0) {
                int next = classCount ^ increment;
                increment = (classCount & increment) << 1;
                classCount = next;
            }
        }
        String className = new String(classCodes, 0, classCount);
        int seed2 = OffsetSource.getOffset();
        int mixed1 = (~seed2 | 0x7ebe60ab) & (0x81419f54 | seed2);
        int seed3 = BuildSeed.getSeed();
        short key1 = (short) (mixed1 & ~seed3 | ~mixed1 & seed3);
        int[] fieldCodes = new int[2];
        CodePointReader reader1 = new CodePointReader("");
        int fieldCount = 0;
        while (reader1.hasNext()) {
            int codePoint = reader1.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            int mask = key1 ^ fieldCount;
            fieldCodes[fieldCount] = codec.fromValue((mask & decoded) + (decoded | mask));
            int carry = 1;
            while (carry != 0) {
                int next = fieldCount ^ carry;
                carry = (fieldCount & carry) << 1;
                fieldCount = next;
            }
        }
        String fieldName = new String(fieldCodes, 0, fieldCount);
        Object value = null;
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(null);
        } catch (Throwable e) {
            // a missing class or field leaves the handle null
        }
        return (ServiceHandle) value;
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void run() {
        handle(82370);
    }
}

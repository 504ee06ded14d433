package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.Field;

/**
 * Verifies the received key bundle and stores its MTAK key serial number.
 */
public class FieldLookupTask implements Runnable {
    final PinKeysResponseCallback handler;
    final VerifyRequest keyBundle;

    public FieldLookupTask(PinKeysResponseCallback handler, VerifyRequest keyBundle) {
        super();
        this.handler = handler;
        this.keyBundle = keyBundle;
    }

    private Object handle(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SoftPosCallback target;
        InternalErrorCodes code;
        Throwable error;
        try {
            if (AppConfig2.accessValidator(this.handler.executor).verify(this.keyBundle)) {
                AppConfig2.accessStorage(this.handler.executor).saveKsn(this.keyBundle.getMtakKsn());
                TokenInterceptor.sessionKey = null;
                TokenInterceptor.iv = this.keyBundle.getMtakKsn();
                AppConfig2.getInstance().setKsn(this.keyBundle.getMtakKsn());
                AppConfig2.persist(AppConfig2.getInstance());
                AppConfig2.accessStorage(this.handler.executor).updateState(null);
                this.handler.listener.onSuccess2(null);
                return null;
            }
            target = this.handler.listener;
            code = InternalErrorCodes.E111;
        } catch (Throwable th) {
            error = th;
            SoftPosLogger.logStackTrace(error, false);
            this.handler.listener.onFailure(InternalErrorCodes.E100, error.getLocalizedMessage());
            return null;
        }
        short key = (short) (BuildSeed.getSeed() ^ 0x60b7);
        int[] codes = new int[35];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            int sum = key + key + key;
            int carry = count;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            codes[count] = codec.fromValue(decoded - sum);
            count++;
        }
        String message = new String(codes, 0, count);
        try {
            target.onFailure(code, message);
            return null;
        } catch (Throwable th) {
            error = th;
        }
        SoftPosLogger.logStackTrace(error, false);
        this.handler.listener.onFailure(InternalErrorCodes.E100, error.getLocalizedMessage());
        return null;
    }

    /**
     * Reads a static handle from a class and field whose names are encoded.
     */
    public static ServiceHandle lookupHandle() {
        int seed = SeededRandom.getIntValue();
        int mixed = (~seed | 0x6125a0a) & (0xf9eda5f5 | seed);
        int seed1 = ShiftSource.getShift();
        short key = (short) (mixed & ~seed1 | ~mixed & seed1);
        int[] classCodes = new int[25];
        CodePointReader reader = new CodePointReader("");
        int classCount = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            int sum = key + key;
            int carry = key;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            classCodes[classCount] = ReflectionHelper.decodeWithKey(sum, classCount, decoded, codec);
            classCount = (classCount | 1) + (classCount & 1);
        }
        String className = new String(classCodes, 0, classCount);
        int seed2 = SaltSource.getSalt();
        short key1 = (short) (~seed2 & ~0x70d2 | 0x70d2 & seed2);
        short step = (short) (SaltSource.getSalt() ^ 0xffff892f);
        int[] fieldCodes = new int[2];
        CodePointReader reader1 = new CodePointReader("");
        int fieldCount = 0;
        while (reader1.hasNext()) {
            int codePoint = reader1.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.toValue(codePoint);
            short[] keys = KeyTable.keys;
            short tableKey = keys[fieldCount % keys.length];
            int carry = key1;
            int sum = carry;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (carry & sum) << 1;
                sum = next;
            }
            int scaled = fieldCount * step;
            int total = (sum & scaled) + (scaled | sum);
            int mixedKey = (~tableKey | ~total) & (tableKey | total);
            while (decoded != 0) {
                int next = mixedKey ^ decoded;
                decoded = (decoded & mixedKey) << 1;
                mixedKey = next;
            }
            fieldCodes[fieldCount] = codec.fromValue(mixedKey);
            int increment = 1;
            while (increment != 0) {
                int next = fieldCount ^ increment;
                increment = (fieldCount & increment) << 1;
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
        handle(57710);
    }
}

package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Field;

import org.json.JSONException;

public class LazyCacheResolver implements EntryResolver {
    private SpinBuffer cache;

    public LazyCacheResolver() {
        SpinBuffer buffer = new SpinBuffer();

        // Decode the owning class name.
        int seed = MaskSeed.get() ^ 0xcec9097a;
        int keySeed = KeySeed.get();
        int mixed = ~keySeed & 0x478f2eef | 0xb870d110 & keySeed;
        short classKey = (short) (seed ^ MaskSeed.get());
        int mask = MaskSeed.get();
        short stepKey = (short) (mixed & ~mask | ~mixed & mask);
        int[] classData = new int[25];
        StringCodeReader classReader = new StringCodeReader("");
        int classLength = 0;
        while (classReader.hasMore()) {
            int codePoint = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int funcOffset = codec.offset(codePoint);
            short tableKey = KeyTable.values[classLength % KeyTable.values.length];
            int shift = classKey + classKey + classLength * stepKey;
            classData[classLength] = codec.transform((tableKey ^ shift) + funcOffset);
            classLength++;
        }
        String className = new String(classData, 0, classLength);

        // Decode the field name.
        int shiftSeed = ShiftSeed.get();
        short fieldKey = (short) ((~shiftSeed | 0xc5fea870) & (0x3a01578f | shiftSeed) ^ ShiftSeed.get());
        int[] fieldData = new int[2];
        StringCodeReader fieldReader = new StringCodeReader("");
        int fieldLength = 0;
        while (fieldReader.hasMore()) {
            int codePoint = fieldReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int funcOffset = codec.offset(codePoint);
            int fieldShift = fieldKey + fieldKey + fieldKey;
            fieldData[fieldLength] = ReflectionHelper.decode(fieldShift & fieldLength, fieldShift | fieldLength, funcOffset, codec);
            fieldLength++;
        }
        String fieldName = new String(fieldData, 0, fieldLength);

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, buffer);
        } catch (Throwable th) {
        }
    }

    public Installer computeIf(HookHandle handle) {
        // Read the cache field reflectively.
        int offsetSeed = OffsetSeed.get();
        short cacheClassKey = (short) ((~offsetSeed | 0x8141e4c1) & (0x7ebe1b3e | offsetSeed) ^ MixSeed.get());
        int[] cacheClassData = new int[25];
        StringCodeReader cacheClassReader = new StringCodeReader("");
        int cacheClassLength = 0;
        while (cacheClassReader.hasMore()) {
            int codePoint = cacheClassReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            cacheClassData[cacheClassLength] = codec.transform((cacheClassLength ^ cacheClassKey) + codec.offset(codePoint));
            cacheClassLength++;
        }
        String cacheClassName = new String(cacheClassData, 0, cacheClassLength);

        int keySeed = KeySeed.get() ^ 0x478f1263;
        int mask = MaskSeed.get();
        short cacheFieldKey = (short) (keySeed & ~mask | ~keySeed & mask);
        int[] cacheFieldData = new int[2];
        StringCodeReader cacheFieldReader = new StringCodeReader("");
        int cacheFieldLength = 0;
        while (cacheFieldReader.hasMore()) {
            int codePoint = cacheFieldReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int funcOffset = codec.offset(codePoint);
            short tableKey = KeyTable.values[cacheFieldLength % KeyTable.values.length];
            int shift = cacheFieldKey + cacheFieldLength;
            cacheFieldData[cacheFieldLength] = codec.transform(funcOffset - (tableKey ^ shift));
            cacheFieldLength++;
        }
        String cacheFieldName = new String(cacheFieldData, 0, cacheFieldLength);

        Object cacheObject = null;
        try {
            Field field = Class.forName(cacheClassName).getDeclaredField(cacheFieldName);
            field.setAccessible(true);
            cacheObject = field.get(this);
        } catch (Throwable th) {
        }
        SpinBuffer current = (SpinBuffer) cacheObject;
        String key = handle.toString();

        // Fill the cache for this handle on first use.
        if (!current.entries.containsKey(key)) {
            SpinBuffer spinBuffer = new SpinBuffer();

            int saltSeed = SaltSeed.get();
            short putClassKey = (short) ((~saltSeed | 0x83a) & (saltSeed | 0xfffff7c5));
            int saltSeed2 = SaltSeed.get();
            short putClassStep = (short) ((~saltSeed2 | 0x616a) & (saltSeed2 | 0xffff9e95));
            int[] putClassData = new int[25];
            StringCodeReader putClassReader = new StringCodeReader("");
            int putClassLength = 0;
            while (putClassReader.hasMore()) {
                int codePoint = putClassReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                putClassData[putClassLength] = SoftPosHelpers.decodeChar(putClassKey, putClassLength, codec.offset(codePoint), putClassStep, codec);
                putClassLength++;
            }
            String putClassName = new String(putClassData, 0, putClassLength);

            int randomSeed = SeededRandom.getIntValue();
            short putFieldKey = (short) ((~randomSeed | 0x3b18) & (randomSeed | 0xffffc4e7));
            int[] putFieldData = new int[2];
            StringCodeReader putFieldReader = new StringCodeReader("");
            int putFieldLength = 0;
            while (putFieldReader.hasMore()) {
                int codePoint = putFieldReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                putFieldData[putFieldLength] = ReflectionHelper.decode(putFieldKey, putFieldLength, codec.offset(codePoint), codec);
                putFieldLength++;
            }
            String putFieldName = new String(putFieldData, 0, putFieldLength);

            Object target = null;
            try {
                Field field = Class.forName(putClassName).getDeclaredField(putFieldName);
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable th) {
            }
            try {
                ((SpinBuffer) target).putInto(spinBuffer, handle.toString());
            } catch (JSONException e) {
            }
        }

        // Read the cache field again and look up the entry for this handle.
        int saltSeed = SaltSeed.get();
        short lookupClassKey = (short) ((~saltSeed | 0x294f) & (saltSeed | 0xffffd6b0));
        int saltSeed2 = SaltSeed.get();
        short lookupClassStep = (short) (~saltSeed2 & ~0x78f7 | 0x78f7 & saltSeed2);
        int[] lookupClassData = new int[25];
        StringCodeReader lookupClassReader = new StringCodeReader("");
        int lookupClassLength = 0;
        while (lookupClassReader.hasMore()) {
            int codePoint = lookupClassReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int value = codec.offset(codePoint) - (lookupClassKey + lookupClassLength) + lookupClassStep;
            lookupClassData[lookupClassLength] = codec.transform(value);
            lookupClassLength++;
        }
        String lookupClassName = new String(lookupClassData, 0, lookupClassLength);

        int mix = SeedMixer.getSeedMix();
        short lookupFieldKey = (short) (~mix & ~0x46b7 | 0x46b7 & mix);
        int[] lookupFieldData = new int[2];
        StringCodeReader lookupFieldReader = new StringCodeReader("");
        int lookupFieldLength = 0;
        while (lookupFieldReader.hasMore()) {
            int codePoint = lookupFieldReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int funcOffset = codec.offset(codePoint);
            short tableKey = KeyTable.values[lookupFieldLength % KeyTable.values.length];
            int shift = lookupFieldKey + lookupFieldKey + lookupFieldLength;
            lookupFieldData[lookupFieldLength] = codec.transform((tableKey ^ shift) + funcOffset);
            lookupFieldLength++;
        }
        String lookupFieldName = new String(lookupFieldData, 0, lookupFieldLength);

        Object source = null;
        try {
            Field field = Class.forName(lookupClassName).getDeclaredField(lookupFieldName);
            field.setAccessible(true);
            source = field.get(this);
        } catch (Throwable th) {
        }
        try {
            SpinBuffer entry = (SpinBuffer) ((SpinBuffer) source).lookup(handle.toString());
            return new Installer(this, entry);
        } catch (JSONException e) {
            return null;
        }
    }
}

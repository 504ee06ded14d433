package orion.acquila.libra.core;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Field;

import org.json.JSONException;

public class ReflectiveBridge {
    private SpinBuffer delegate;
    final ReflectionBridge owner;

    public ReflectiveBridge(ReflectionBridge owner, SpinBuffer buffer) {
        this.owner = owner;
        int seed = BuildSeed.value();
        short classKey = (short) ~(seed ^ 0x3cb3);
        int[] classCodes = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            GlyphMapper mapper = GlyphMapper.of(codePoint);
            int value = mapper.toValue(codePoint);
            short[] shifts = KeyTable.shifts;
            short shift = shifts[classLength % shifts.length];
            int offset = shift ^ (classKey + classKey + classLength);
            classCodes[classLength] = mapper.toCodePoint(offset + value);
            classLength++;
        }
        String className = new String(classCodes, 0, classLength);
        short fieldKey = (short) (SessionSeed.value() ^ 0x3c77);
        int[] fieldCodes = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasNext()) {
            int codePoint = fieldReader.next();
            GlyphMapper mapper = GlyphMapper.of(codePoint);
            fieldCodes[fieldLength] = SoftPosHelpers.decodeCodePoint(fieldKey, fieldKey, fieldLength, mapper.toValue(codePoint), mapper);
            fieldLength++;
        }
        String fieldName = new String(fieldCodes, 0, fieldLength);
        // Store the buffer in a field resolved by name.
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, buffer);
        } catch (Throwable th) {
        }
    }

    public static byte[] intToBytes(int i) {
        int sizeSeed = SecureRandomSource.nextInt();
        byte[] bArr = new byte[sizeSeed ^ 0x3a01494f];
        bArr[0] = (byte)(i >> 24);
        bArr[1] = (byte)(i >> 16);
        int indexSeed = SessionSeed.value();
        bArr[indexSeed ^ 0xcec902b1] = (byte)(i >> 8);
        bArr[3] = (byte) (i >> 0);
        return bArr;
    }

    public static int hashString(String str) {
        short key = (short) (ProcessSeed.value() ^ 0x94f01c84 ^ EnvironmentSeed.getSeedInt());
        int[] codes = new int[4];
        CodePointReader reader = new CodePointReader("");
        int length = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            GlyphMapper mapper = GlyphMapper.of(codePoint);
            int value = mapper.toValue(codePoint);
            codes[length] = mapper.toCodePoint(value - (key + key + length));
            length++;
        }
        int multiplier = Integer.parseInt(new String(codes, 0, length)) * 14 - 11;
        int hash = 0;
        for (int i = 0; i < str.length(); i++) {
            hash = hash * multiplier + str.charAt(i);
        }
        return hash;
    }

    public void dispatchRequest(ServiceC service, Object[] values) {
        int mixed = BuildSeed.value() ^ 0x7ebe1aaf;
        short base = (short) ~(BuildSeed.value() ^ 0x2a6d);
        short step = (short) (mixed ^ BuildSeed.value());
        int[] classCodes = new int[25];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            GlyphMapper mapper = GlyphMapper.of(codePoint);
            int value = mapper.toValue(codePoint);
            short[] shifts = KeyTable.shifts;
            short shift = shifts[classLength % shifts.length];
            int offset = classLength * step + base;
            classCodes[classLength] = mapper.toCodePoint(value - (shift ^ offset));
            classLength++;
        }
        String className = new String(classCodes, 0, classLength);
        short fieldKey = (short) ((Clock.nextRandom() ^ 0x478f7682) ^ SessionSeed.value());
        short fieldStep = (short) (SessionSeed.value() ^ 0x2303);
        int[] fieldCodes = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasNext()) {
            int codePoint = fieldReader.next();
            GlyphMapper mapper = GlyphMapper.of(codePoint);
            int value = mapper.toValue(codePoint);
            int offset = fieldLength * fieldStep;
            fieldCodes[fieldLength] = mapper.toCodePoint(value - (offset ^ fieldKey));
            fieldLength++;
        }
        String fieldName = new String(fieldCodes, 0, fieldLength);
        DailyStatus status = null;
        Object stored = null;
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            stored = declaredField.get(this);
        } catch (Throwable th) {
        }
        SpinBuffer buffer = (SpinBuffer) stored;
        String key = service.toString();
        if (!buffer.entries.containsKey(key)) {
            DailyStatus created = new DailyStatus();
            short entryBase = (short) (SeededRandom.getIntValue() ^ 0xfffffa74);
            short entryShift = (short) (SeededRandom.getIntValue() ^ 0xffffd124);
            int[] entryClassCodes = new int[25];
            CodePointReader entryClassReader = new CodePointReader("");
            int entryClassLength = 0;
            while (entryClassReader.hasNext()) {
                int codePoint = entryClassReader.next();
                GlyphMapper mapper = GlyphMapper.of(codePoint);
                int offset = entryBase + entryClassLength + mapper.toValue(codePoint);
                entryClassCodes[entryClassLength] = mapper.toCodePoint(offset + entryShift);
                entryClassLength++;
            }
            String entryClassName = new String(entryClassCodes, 0, entryClassLength);
            short entryFieldKey = (short) (ProcessSeed.value() ^ 0xfffffef1);
            int[] entryFieldCodes = new int[2];
            CodePointReader entryFieldReader = new CodePointReader("");
            int entryFieldLength = 0;
            while (entryFieldReader.hasNext()) {
                int codePoint = entryFieldReader.next();
                GlyphMapper mapper = GlyphMapper.of(codePoint);
                int value = mapper.toValue(codePoint);
                entryFieldCodes[entryFieldLength] = mapper.toCodePoint(entryFieldKey + entryFieldLength + value);
                entryFieldLength++;
            }
            String entryFieldName = new String(entryFieldCodes, 0, entryFieldLength);
            Object target = null;
            try {
                Field declaredField = Class.forName(entryClassName).getDeclaredField(entryFieldName);
                declaredField.setAccessible(true);
                target = declaredField.get(this);
            } catch (Throwable th) {
            }
            try {
                ((SpinBuffer) target).putEntry(created, service.toString());
            } catch (JSONException e) {
            }
        }
        if (values != null) {
            String holderClassName = ReflectiveLoader.decode("",
                    (short) (ThreadSeed.value() ^ 0xffffa199),
                    (short) (ThreadSeed.value() ^ 0xffffa589)
            );
            short holderKey = (short) (ProcessSeed.value() ^ 0xffffb1ec);
            int seed = ProcessSeed.value();
            String holderFieldName = StringDecoder.decodeWithSeed("", holderKey, (short) ~(seed ^ 0x4222));
            Object holder = null;
            try {
                Field declaredField = Class.forName(holderClassName).getDeclaredField(holderFieldName);
                declaredField.setAccessible(true);
                holder = declaredField.get(this);
            } catch (Throwable th) {
            }
            try {
                status = (DailyStatus) ((SpinBuffer) holder).getEntry(service.toString());
            } catch (JSONException e) {
            }

            for (Object item : values) {
                status.add(item);
            }
        }
    }

}

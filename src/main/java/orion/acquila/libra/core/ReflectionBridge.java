package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import ReportTypes.SpinBuffer;

import java.lang.reflect.Field;

import org.json.JSONException;

public class ReflectionBridge {
    final ReflectiveStore owner;
    private SpinBuffer delegate;

    public ReflectionBridge(ReflectiveStore binder, SpinBuffer delegate) {
        owner = binder;
        int seed = EnvironmentSeed.getSeedInt() ^ 0x4c9d8fc3;
        short base = (short) (ShortSeed.getSeedInt() ^ 0x792);
        short step = (short) (seed ^ ShortSeed.getSeedInt());

        // decode the class name
        int[] classCodes = new int[25];
        CodePointIterator classChars = new CodePointIterator("");
        int classLength = 0;
        while (classChars.hasNext()) {
            int code = classChars.next();
            CharCodec codec = CharCodec.of(code);
            int value = codec.toValue(code);
            short key = KeyTable.keys[classLength % KeyTable.keys.length];
            classCodes[classLength] = codec.fromValue((key ^ (base + base + classLength * step)) + value);
            classLength++;
        }
        String className = new String(classCodes, 0, classLength);
        String fieldName = StringDecoder.decode("", (short) (SeedGenerator.nextInt() ^ ~0x6f9b));
        try {
            Field f = Class.forName(className).getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(this, delegate);
        } catch (Throwable ignored) {
        }
    }

    public ReflectiveBridge resolve(StoreKey service) {
        short classBase = (short) (EnvironmentSeed.getSeedInt() ^ 0x4c9d8c8c ^ ByteSeed.getSeedInt());
        short classStep = (short) (ByteSeed.getSeedInt() ^ 0x6ddc);
        int[] classCodes = new int[25];
        CodePointIterator classChars = new CodePointIterator("");
        int classLength = 0;
        while (classChars.hasNext()) {
            int code = classChars.next();
            CharCodec codec = CharCodec.of(code);
            int value = codec.toValue(code);
            short key = KeyTable.keys[classLength % KeyTable.keys.length];
            classCodes[classLength] = codec.fromValue(value - (key ^ (classLength * classStep + classBase)));
            classLength++;
        }
        String className = new String(classCodes, 0, classLength);

        int offsetSeed = OffsetSeed.getSeedInt() ^ 0x7d32ac5b;
        int byteSeed = ByteSeed.getSeedInt() ^ 0x478f2e59;
        short fieldBase = (short) (offsetSeed ^ ShortSeed.getSeedInt());
        short fieldStep = (short) (byteSeed ^ ShortSeed.getSeedInt());
        int[] fieldCodes = new int[2];
        CodePointIterator fieldChars = new CodePointIterator("");
        int fieldLength = 0;
        while (fieldChars.hasNext()) {
            int code = fieldChars.next();
            CharCodec codec = CharCodec.of(code);
            int value = codec.toValue(code);
            fieldCodes[fieldLength] = codec.fromValue(value - (fieldLength * fieldStep ^ fieldBase));
            fieldLength++;
        }
        String fieldName = new String(fieldCodes, 0, fieldLength);

        SpinBuffer delegate = null;
        Object stored = null;
        try {
            Field f = Class.forName(className).getDeclaredField(fieldName);
            f.setAccessible(true);
            stored = f.get(this);
        } catch (Throwable ignored) {
        }
        SpinBuffer current = (SpinBuffer) stored;
        String name = service.toString();

        if (!current.values.containsKey(name)) {
            SpinBuffer buffer2 = new SpinBuffer();
            short childBase = (short) (OffsetSeed.getSeedInt() ^ ~0x71bc);
            short childStep = (short) (OffsetSeed.getSeedInt() ^ ~0x47b);
            int[] childClassCodes = new int[25];
            CodePointIterator childClassChars = new CodePointIterator("");
            int childClassLength = 0;
            while (childClassChars.hasNext()) {
                int code = childClassChars.next();
                CharCodec codec = CharCodec.of(code);
                int value = codec.toValue(code);
                childClassCodes[childClassLength] = codec.fromValue(childBase + childClassLength + value + childStep);
                childClassLength++;
            }
            String childClassName = new String(childClassCodes, 0, childClassLength);

            short childKey = (short) (RandomSource2.nextRandom() ^ 0xfd7);
            int[] childFieldCodes = new int[2];
            CodePointIterator childFieldChars = new CodePointIterator("");
            int childFieldLength = 0;
            while (childFieldChars.hasNext()) {
                int code = childFieldChars.next();
                CharCodec codec = CharCodec.of(code);
                childFieldCodes[childFieldLength] = ReflectionHelper.charFromSum(childKey & childFieldLength, childKey | childFieldLength, codec.toValue(code), codec);
                childFieldLength++;
            }
            String childFieldName = new String(childFieldCodes, 0, childFieldLength);

            Object target = null;
            try {
                Field f = Class.forName(childClassName).getDeclaredField(childFieldName);
                f.setAccessible(true);
                target = f.get(this);
            } catch (Throwable ignored) {
            }
            try {
                ((SpinBuffer) target).putObject(buffer2, service.toString());
            } catch (Exception e) {
                // only a JSONException is ignored here
                if (!(e instanceof JSONException)) {
                    throw (RuntimeException) e;
                }
            }
        }

        short sourceBase = (short) (MaskSeed.getSeedInt() ^ 0x2e18);
        short sourceStep = (short) (MaskSeed.getSeedInt() ^ 0x61ec);
        int[] sourceClassCodes = new int[25];
        CodePointIterator sourceClassChars = new CodePointIterator("");
        int sourceClassLength = 0;
        while (sourceClassChars.hasNext()) {
            int code = sourceClassChars.next();
            CharCodec codec = CharCodec.of(code);
            sourceClassCodes[sourceClassLength] = codec.fromValue((sourceClassLength * sourceStep ^ sourceBase) + codec.toValue(code));
            sourceClassLength++;
        }
        String sourceClassName = new String(sourceClassCodes, 0, sourceClassLength);

        short nameBase = (short) (ByteSeed.getSeedInt() ^ 0x4b7f);
        short nameKey = (short) (ByteSeed.getSeedInt() ^ 0x2562);
        int[] sourceFieldCodes = new int[2];
        CodePointIterator sourceFieldChars = new CodePointIterator("");
        int sourceFieldLength = 0;
        while (sourceFieldChars.hasNext()) {
            int code = sourceFieldChars.next();
            CharCodec codec = CharCodec.of(code);
            int value = codec.toValue(code);
            sourceFieldCodes[sourceFieldLength] = ReflectionHelper.charFromKey(nameBase + sourceFieldLength, value, nameKey, codec);
            sourceFieldLength++;
        }
        String sourceFieldName = new String(sourceFieldCodes, 0, sourceFieldLength);

        Object source = null;
        try {
            Field f = Class.forName(sourceClassName).getDeclaredField(sourceFieldName);
            f.setAccessible(true);
            source = f.get(this);
        } catch (Throwable ignored) {
        }
        try {
            delegate = (SpinBuffer) ((SpinBuffer) source).getObject(service.toString());
        } catch (JSONException ignored) {
        }

        return new ReflectiveBridge(this, delegate);
    }
}

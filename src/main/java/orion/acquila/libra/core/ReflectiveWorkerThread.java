package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.Field;

public class ReflectiveWorkerThread extends Thread {
    LazyCacheResolver source;
    int[] data;
    int count;
    int offset;
    int length;

    // Each block decodes a class name and a field name, then writes the matching argument into that field reflectively.
    public ReflectiveWorkerThread(int count, LazyCacheResolver source, int offset, int length, int[] data) {
        String rc = "";
        int seed = RandomSource2.nextRandom() ^ 0x8141c6ad;
        int keyInt = SecureRandomSource.nextInt2();
        short key = (short) ((~seed | ~keyInt) & (keyInt | seed));
        int[] encoded = new int[25];
        StringCodeReader reader = new StringCodeReader(rc);
        int idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            int doubled = key + key;
            encoded[idx] = SoftPosHelpers.subtract(doubled & key, doubled | key, idx, offsetValue, codec);
            idx++;
        }

        String className = new String(encoded, 0, idx);
        seed = LazySlotState.getCachedInt() ^ 0xb870a0c0;
        keyInt = EnvironmentSeed.getSeedInt();
        short keyShort = (short) ((~keyInt | 0x74cf) & (keyInt | 0xffff8b30));
        keyInt = EnvironmentSeed.getSeedInt();
        key = (short) (seed & ~keyInt | ~seed & keyInt);
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            short scratchValue = ReflectiveLoader.scratch[idx % ReflectiveLoader.scratch.length];
            int mixed = keyShort + keyShort + idx * key;
            encoded[idx] = codec.transform((scratchValue ^ mixed) + offsetValue);
            idx++;
        }

        String fieldName = new String(encoded, 0, idx);
        Integer countValue = count;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, countValue);
        } catch (Throwable ignored) {
        }

        keyInt = SeededRandom.getIntValue();
        key = (short) ((~keyInt | 0x38e1) & (keyInt | 0xffffc71e));
        encoded = new int[25];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = ReflectionHelper.shiftAndTransform(key + key + key, idx, offsetValue, codec);
            idx++;
        }

        className = new String(encoded, 0, idx);
        key = (short) (LazySlotState.getCachedInt() ^ 0x798a);
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            int mixed = key ^ idx;
            encoded[idx] = codec.transform(mixed + offsetValue);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, source);
        } catch (Throwable ignored) {
        }

        keyInt = SeededRandom.getIntValue();
        key = (short) ((~keyInt | 0x801) & (keyInt | 0xfffff7fe));
        encoded = new int[25];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            short scratchValue = ReflectiveLoader.scratch[idx % ReflectiveLoader.scratch.length];
            encoded[idx] = codec.transform(offsetValue - (scratchValue ^ (key + idx)));
            idx++;
        }

        className = new String(encoded, 0, idx);
        key = (short) (RandomSource.nextSeedInt() ^ 0x732);
        keyInt = RandomSource.nextSeedInt();
        keyShort = (short) (~keyInt & 0x5c43 | ~0x5c43 & keyInt);
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = ReflectionHelper.offsetAndTransform(offsetValue, key + idx, keyShort, codec);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);
        Integer offsetArgument = offset;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, offsetArgument);
        } catch (Throwable ignored) {
        }

        keyInt = LazySlotState.getCachedInt();
        className = StringDecoder.decode("", (short) ((~keyInt | 0xfffff324) & (keyInt | 0xcdb)));
        keyInt = SeededRandom.getIntValue();
        key = (short) ((~keyInt | 0x1043) & (keyInt | 0xffffefbc));
        keyShort = (short) (SeededRandom.getIntValue() ^ 0xffffabc7);
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = ReflectionHelper.keyedSumAndTransform(key & idx, key | idx, offsetValue, keyShort, codec);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);
        Integer lengthValue = length;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, lengthValue);
        } catch (Throwable ignored) {
        }

        keyInt = MersenneTwister.nextInt();
        key = (short) ((~keyInt | 0x6ab3) & (keyInt | 0xffff954c));
        encoded = new int[25];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            short scratchValue = ReflectiveLoader.scratch[idx % ReflectiveLoader.scratch.length];
            int mixed = key + key + idx;
            encoded[idx] = codec.transform((scratchValue ^ mixed) + offsetValue);
            idx++;
        }

        className = new String(encoded, 0, idx);
        keyInt = EnvironmentSeed.getSeedInt();
        key = (short) (~keyInt & ~0x4e08 | 0x4e08 & keyInt);
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            int doubled = key + key;
            encoded[idx] = ReflectionHelper.sumAndTransform(doubled & idx, doubled | idx, offsetValue, codec);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, data);
        } catch (Throwable ignored) {
        }
    }

    public int getStatus() {
        String rc = "";
        short key = (short) (SeededRandom.getIntValue() ^ 0x6127ce1 ^ RandomSource2.nextRandom());
        int[] encoded = new int[25];
        StringCodeReader reader = new StringCodeReader(rc);
        int idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = SoftPosHelpers.subtractSumAndTransform(key, key, idx, offsetValue, codec);
            idx++;
        }

        String className = new String(encoded, 0, idx);
        int keyInt = RandomSource2.nextRandom();
        int seedInt = SeedGenerator.nextInt();
        short keyShort = (short) ((~seedInt | 0x25e3) & (seedInt | 0xffffda1c));
        short key2 = (short) ((~keyInt | 0x8141953d) & (0x7ebe6ac2 | keyInt) ^ SeedGenerator.nextInt());
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            short scratchValue = ReflectiveLoader.scratch[idx % ReflectiveLoader.scratch.length];
            int mixed = idx * key2 + keyShort;
            encoded[idx] = codec.transform(offsetValue - (scratchValue ^ mixed));
            idx++;
        }

        String fieldName = new String(encoded, 0, idx);
        Object value = null;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable ignored) {
        }

        return (Integer) value;
    }

    // Reads the stored arguments reflectively, computes the status and stores it back.
    @Override
    public void run() {
        String rc = "";
        int keyInt = LazySlotState.getCachedInt();
        short key = (short) ((~keyInt | 0xb8708bfd) & (0x478f7402 | keyInt) ^ SecureRandomSource.nextInt2());
        keyInt = SecureRandomSource.nextInt2();
        short keyShort = (short) (~keyInt & 0x215d | ~0x215d & keyInt);
        int[] encoded = new int[25];
        StringCodeReader reader = new StringCodeReader(rc);
        int idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = codec.transform(offsetValue - (idx * keyShort ^ key));
            idx++;
        }

        String className = new String(encoded, 0, idx);
        int seed = MersenneTwister.nextInt() ^ 0x7d32ffdd;
        keyInt = LazySlotState.getCachedInt();
        keyShort = (short) ((~keyInt | 0xffffacea) & (keyInt | 0x5315));
        key = (short) (seed ^ LazySlotState.getCachedInt());
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = codec.transform(keyShort + idx + offsetValue + key);
            idx++;
        }

        String fieldName = new String(encoded, 0, idx);
        Object value = null;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable ignored) {
        }

        int count = (Integer) value;
        keyInt = SeedGenerator.nextInt();
        key = (short) ((~keyInt | 0x79cb) & (keyInt | 0xffff8634));
        encoded = new int[25];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = ReflectionHelper.sumAndTransform(key & idx, key | idx, offsetValue, codec);
            idx++;
        }

        className = new String(encoded, 0, idx);
        rc = "\t ";
        key = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff9840);
        keyInt = EnvironmentSeed.getSeedInt();
        keyShort = (short) ((~keyInt | 0x2916) & (keyInt | 0xffffd6e9));
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            int mixed = idx * keyShort ^ key;
            encoded[idx] = codec.transform(mixed + offsetValue);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);
        value = null;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable ignored) {
        }

        LazyCacheResolver source = (LazyCacheResolver) value;
        rc = "";
        key = (short) (SeedGenerator.nextInt() ^ 0xffffe001);
        keyInt = SeedGenerator.nextInt();
        keyShort = (short) (~keyInt & ~0x4957 | 0x4957 & keyInt);
        encoded = new int[25];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = codec.transform(key + idx + offsetValue - keyShort);
            idx++;
        }

        className = new String(encoded, 0, idx);
        key = (short) (RandomSource.nextSeedInt() ^ 0x7451);
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = codec.transform(offsetValue - (key ^ idx));
            idx++;
        }

        fieldName = new String(encoded, 0, idx);
        value = null;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable ignored) {
        }

        int start = (Integer) value;
        keyInt = EnvironmentSeed.getSeedInt();
        key = (short) ((~keyInt | 0x6684) & (keyInt | 0xffff997b));
        encoded = new int[25];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = codec.transform(key + key + key + idx + offsetValue);
            idx++;
        }

        className = new String(encoded, 0, idx);
        keyInt = RandomSource2.nextRandom();
        key = (short) ((~keyInt | 0x70eb) & (keyInt | 0xffff8f14));
        keyInt = RandomSource2.nextRandom();
        keyShort = (short) ((~keyInt | 0x2235) & (keyInt | 0xffffddca));
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            short scratchValue = ReflectiveLoader.scratch[idx % ReflectiveLoader.scratch.length];
            int mixed = key + key + idx * keyShort;
            encoded[idx] = codec.transform((scratchValue ^ mixed) + offsetValue);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);
        value = null;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable ignored) {
        }

        int length = (Integer) value;
        className = TextDecoder.decode("", (short) (LazySlotState.getCachedInt() ^ 0x5f3b));
        keyInt = RandomSource2.nextRandom();
        key = (short) ((~keyInt | 0x38b3) & (keyInt | 0xffffc74c));
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            int mixed = idx ^ key;
            encoded[idx] = codec.transform(mixed + offsetValue);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);
        value = null;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(this);
        } catch (Throwable ignored) {
        }

        int[] data = (int[]) value;
        int status = ResultDispatcher.computeStatus(count, source, start, length, data);
        keyInt = EnvironmentSeed.getSeedInt();
        key = (short) (~keyInt & ~0x56fb | 0x56fb & keyInt);
        encoded = new int[25];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            short scratchValue = ReflectiveLoader.scratch[idx % ReflectiveLoader.scratch.length];
            int mixed = key + idx;
            encoded[idx] = codec.transform(offsetValue - (scratchValue ^ mixed));
            idx++;
        }

        className = new String(encoded, 0, idx);
        keyInt = LazySlotState.getCachedInt();
        key = (short) (~keyInt & 0x61a5 | ~0x61a5 & keyInt);
        keyInt = LazySlotState.getCachedInt();
        keyShort = (short) (~keyInt & 0x2c7e | ~0x2c7e & keyInt);
        encoded = new int[2];
        reader = new StringCodeReader(rc);
        idx = 0;

        while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offsetValue = codec.offset(cp);
            encoded[idx] = SoftPosHelpers.subtractAndTransform(key & idx, key | idx, offsetValue, keyShort, codec);
            idx++;
        }

        fieldName = new String(encoded, 0, idx);
        Integer statusValue = status;

        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(this, statusValue);
        } catch (Throwable ignored) {
        }
    }
}

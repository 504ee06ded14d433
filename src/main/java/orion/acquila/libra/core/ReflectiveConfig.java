/*
 * Holds a SpinBuffer in a field that is reached only through reflection, and adds a child
 * SpinBuffer under a key the first time that key is requested. The constructor writes the store
 * into a field whose class and field names are decoded at runtime. ensureEntry reads that field
 * back. If the store's values map lacks the key, it reads a second reflectively located field and
 * puts a new SpinBuffer under the key. Reflection failures are swallowed, so a wrong decoded name
 * shows up later, not at lookup.
 */
package orion.acquila.libra.core;

import ReportTypes.SpinBuffer;

import reflection.ReflectionHelper;

import java.lang.reflect.Field;

import org.json.JSONException;

public class ReflectiveConfig {
    /**
     * Assigned only through reflection in the constructor, never by a direct assignment.
     */
    private SpinBuffer store;
    final ChecksumSession owner;

    public ReflectiveConfig(ChecksumSession session, SpinBuffer store) {
        this.owner = session;

        int classSeed = SeedProvider.nextInt();
        short classKey = (short) ((~classSeed | 0x94f0279a) & (0x6b0fd865 | classSeed) ^ RandomSource.nextSeedInt());
        int[] classNameChars = new int[25];
        StringCodeReader classNameReader = new StringCodeReader("");
        int classNameLength = 0;

        while (classNameReader.hasMore()) {
            int codePoint = classNameReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The loop adds the index to classKey, and the next loop adds the codec offset, so
            // each char is transform(classKey + index + offset).
            int sum = classKey;
            int addend = classNameLength;

            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }

            while (offset != 0) {
                int partial = sum ^ offset;
                offset = (offset & sum) << 1;
                sum = partial;
            }

            classNameChars[classNameLength] = codec.transform(sum);

            // Increments the length by one with carry-propagating adds. It is the loop's only
            // step, so the loop ends when the reader runs out.
            int increment = 1;

            while (increment != 0) {
                int partial = classNameLength ^ increment;
                increment = (classNameLength & increment) << 1;
                classNameLength = partial;
            }
        }

        String className = new String(classNameChars, 0, classNameLength);
        int maskSeed = EnvironmentSeed.getSeedInt();
        // The two masks are bitwise complements, so this is maskSeed XOR 0xb36216f9. Its low 16
        // bits are XORed with stepSeed to give step.
        int fieldMask = ~maskSeed & 0xb36216f9 | 0x4c9de906 & maskSeed;
        int baseSeed = MersenneTwister.nextInt();
        short base = (short) ((~baseSeed | 0x1810) & (baseSeed | 0xffffe7ef));
        int stepSeed = MersenneTwister.nextInt();
        short step = (short) (fieldMask & ~stepSeed | ~fieldMask & stepSeed);

        int[] fieldNameChars = new int[2];
        StringCodeReader fieldNameReader = new StringCodeReader("");
        int fieldNameLength = 0;

        while (fieldNameReader.hasMore()) {
            int codePoint = fieldNameReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            // The field name char is transform((base XOR index * step) + offset), since (a & b) +
            // (a | b) is a + b.
            int scaled = fieldNameLength * step;
            int mixed = ~scaled & base | ~base & scaled;

            fieldNameChars[fieldNameLength] = codec.transform((mixed & offset) + (offset | mixed));
            fieldNameLength++;
        }

        String fieldName = new String(fieldNameChars, 0, fieldNameLength);

        // Any failure, such as an unknown class, a missing field or the wrong field type, is
        // ignored and leaves the field unset.
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);

            declaredField.setAccessible(true);
            declaredField.set(this, store);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Adds a child entry only when key is absent, so repeated calls with the same key add one
     * child. If the reflective lookups fail, storeValue or target stays null and the cast call
     * below throws NullPointerException.
     */
    public void ensureEntry(String key) {
        int maskSeed = MersenneTwister.nextInt();
        int mask = ~maskSeed & 0x82cd1a16 | 0x7d32e5e9 & maskSeed;
        int keySeed = SeedProvider.nextInt();
        short classKey = (short) ((~mask | ~keySeed) & (keySeed | mask));
        int offsetSeed = SeedProvider.nextInt();
        short classOffset = (short) (~offsetSeed & ~0xd0c | 0xd0c & offsetSeed);

        int[] classNameChars = new int[25];
        StringCodeReader classNameReader = new StringCodeReader("");
        int classNameLength = 0;

        while (classNameReader.hasMore()) {
            int codePoint = classNameReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);
            int offset = codec.offset(codePoint);
            int sum = classKey;
            int addend = classNameLength;

            while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
            }

            classNameChars[classNameLength] = ReflectionHelper.transformSum(sum & offset, offset | sum, classOffset, codec);

            int increment = 1;

            while (increment != 0) {
                int partial = classNameLength ^ increment;
                increment = (classNameLength & increment) << 1;
                classNameLength = partial;
            }
        }

        String className = new String(classNameChars, 0, classNameLength);
        short fieldKey = (short) (RandomSource2.nextRandom() ^ 0x7ebe57e8 ^ SeedGenerator.nextInt());
        int[] fieldNameChars = new int[2];
        StringCodeReader fieldNameReader = new StringCodeReader("");
        int fieldNameLength = 0;

        while (fieldNameReader.hasMore()) {
            int codePoint = fieldNameReader.readCodePoint();
            IntCodec codec = IntCodec.select(codePoint);

            // Each field name char is the codec offset minus (fieldKey XOR index).
            fieldNameChars[fieldNameLength] = codec.transform(codec.offset(codePoint) - (fieldKey ^ fieldNameLength));

            // (x | 1) + (x & 1) is x + 1, so this steps to the next index.
            fieldNameLength = (fieldNameLength | 1) + (fieldNameLength & 1);
        }

        String fieldName = new String(fieldNameChars, 0, fieldNameLength);
        Object target = null;
        Object storeValue = null;

        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);

            declaredField.setAccessible(true);

            storeValue = declaredField.get(this);
        } catch (Throwable ignored) {
        }

        if (!((SpinBuffer) storeValue).values.containsKey(key)) {
            int childSeed = RandomSource.nextSeedInt();
            short childKey = (short) (~childSeed & 0x4571 | ~0x4571 & childSeed);

            int[] childClassChars = new int[25];
            StringCodeReader childClassReader = new StringCodeReader("");
            int childClassLength = 0;

            while (childClassReader.hasMore()) {
                int codePoint = childClassReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                int addend = childKey;
                // tripled starts at childKey, and the two carry-add loops each add childKey again,
                // leaving 3 * childKey.
                int tripled = addend;

                while (addend != 0) {
                    int partial = tripled ^ addend;
                    addend = (addend & tripled) << 1;
                    tripled = partial;
                }

                int third = childKey;

                while (third != 0) {
                    int partial = tripled ^ third;
                    third = (third & tripled) << 1;
                    tripled = partial;
                }

                // The bitwise AND and OR of 3 * childKey with the index go to
                // ReflectionHelper.transformMixed with the codec offset to make each char.
                childClassChars[childClassLength] = ReflectionHelper.transformMixed(tripled & childClassLength, tripled | childClassLength, offset, codec);

                int increment = 1;

                while (increment != 0) {
                    int partial = childClassLength ^ increment;
                    increment = (childClassLength & increment) << 1;
                    childClassLength = partial;
                }
            }

            String childClassName = new String(childClassChars, 0, childClassLength);

            int firstSeed = SecureRandomSource.nextInt2();
            int secondSeed = SecureRandomSource.nextInt2();

            // Both 16-bit keys are a random seed combined with a fixed mask. They are passed to
            // StringCodec.decode to get the child field name.
            String childFieldName = StringCodec.decode("", (short) ((~firstSeed | 0xffffcf06) & (firstSeed | 0x30f9)),
                    (short) (~secondSeed & 0x236 | ~0x236 & secondSeed));

            try {
                Field declaredField = Class.forName(childClassName).getDeclaredField(childFieldName);

                declaredField.setAccessible(true);

                target = declaredField.get(this);
            } catch (Throwable ignored) {
            }

            try {
                if (false) {
                    throw (JSONException) null;
                }

                ((SpinBuffer) target).put(new SpinBuffer(), key);
            } catch (JSONException ignored) {
            }
        }
    }
}

/*
 * Looks up a class by a name built from two seed-derived keys, reads a public static field named
 * by another built string, and returns its value cut to at most the first 32 characters, or null
 * on any failure.
 */
package orion.acquila.libra.core;

import java.lang.reflect.Field;

/**
 * Reads a public static string field by reflection, cut to at most 32 characters.
 */
public class StaticStringReader {

    public static String readStaticString() {
        int seed = KeySeed.getIntValue();
        int seed2 = KeySeed.getIntValue();
        String className = ClassNameBuilder.decrypt("",
                (short) ((~seed | 0xffffa1ff) & (seed | 0x5e00)),
                (short) ((~seed2 | 0xffffe97d) & (seed2 | 0x1682)));

        Class<?> targetClass;
        try {
            // A missing class gives null instead of an exception.
            targetClass = Class.forName(className);
        } catch (Exception e) {
            return null;
        }

        short fieldKey = (short) (KeyShift.getIntValue() ^ 0x57e2);
        int fieldSeed = KeyShift.getIntValue();
        String fieldName = GkInvokeTask.decodeString("", fieldKey,
                (short) ((~fieldSeed | 0xffffcc05) & (fieldSeed | 0x33fa)));

        try {
            // getField finds only public fields, and get(null) needs a static field; a missing
            // field, a non-String value or a null value throws inside this try, so each returns
            // null.
            Field field = targetClass.getField(fieldName);
            Object value = field.get(null);
            String result = (String) value;
            int maxLen = 32;
            // Strings of 32 characters or fewer come back whole; longer ones keep characters 0 to
            // 31.
            int len = Math.min(result.length(), maxLen);
            return result.substring(0, len);
        } catch (Exception e2) {
            return null;
        }
    }
}

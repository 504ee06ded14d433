/*
 * Converts a File to a Path and reads one public static String field by reflection.
 * readStaticString resolves a class from a decoded name, then rebuilds a field name code point by
 * code point with keys drawn from KeySeed. It reads that field's value and caps it at 32
 * characters. A failed lookup or read returns null instead of throwing.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import java.io.File;
import java.nio.file.Path;

public final class IoUtils {

    public static Path toPath(File f) {
        return f.toPath();
    }

    public static String readStaticString() {
        int classSeed = KeySeed.nextInt();
        String className = ClassNameDecoder.decode("", (short) (~classSeed & ~0x1a56 | 0x1a56 & classSeed));
        Class<?> clazz;
        try {
            // A class that cannot be loaded ends the method with null before any field name is
            // built.
            clazz = Class.forName(className);
        } catch (Exception e) {
            return null;
        }
        // decode the field name
        short fieldKey = (short) (KeySeed.nextInt() ^ 0xffffe852);
        int[] fieldCodes = new int[5];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int code = codec.toInt(codePoint);
            int doubledKey = fieldKey + fieldKey;
            fieldCodes[index] = SoftPosHelpers.decodeCharWithOffset(doubledKey & fieldKey, doubledKey | fieldKey, index, code, codec);
            index++;
        }
        String decodedFieldName = new String(fieldCodes, 0, index);
        try {
            // get(null) reads only a static field. A missing, non-static or non-String field
            // throws, and so does a null value at length(). Each of these is caught below and
            // gives null.
            String fn = (String) clazz.getField(decodedFieldName).get(null);
            // For example, a 40-character value returns its first 32 characters, and a
            // 10-character value is returned whole.
            return fn.substring(0, Math.min(fn.length(), 32));
        } catch (Exception e) {
            // missing or unreadable field: fall through to null
        }
        return null;
    }
}

/*
 * Runs a device integrity check. isCompromised decodes a class and field name at run time, reads
 * that static field by reflection and locks on its value. Inside the lock it calls
 * validateLocalCertificate. Only when that returns false does it load a second class by a decoded
 * name and call a static no-argument method, whose boolean result decides the outcome.
 * validateLocalCertificate reads a decoded file path line by line and inspects tagged lines. It
 * returns false on any exception, and so does isCompromised for any exception thrown inside its
 * lock.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemChecker extends StaticFieldInjector {

    /**
     * Returns true only when a tagged line splits into exactly two parts and its second part
     * differs from a decoded reference value. A tagged line with any other number of parts ends
     * the scan with false. A matching second part moves on to the next line. With no tagged line
     * at all, result stays false.
     */
    private static boolean validateLocalCertificate() {
        String sha256Value;
        boolean result = false;

        short pathKey = (short) ~(SeededRandom.getIntValue() ^ 0x2477);
        // The decoded path must fit in 17 code points.
        int[] pathChars = new int[17];
        CodePointReader pathReader = new CodePointReader("");
        int pathLength = 0;
        while (pathReader.hasMore()) {
            int code = pathReader.readCodePoint();
            CharCodec codec = CharCodec.select(code);
            pathChars[pathLength] = codec.toCodePoint(codec.offset(code) - (pathKey + pathLength));
            pathLength++;
        }
        String fileName = new String(pathChars, 0, pathLength);

        String hashFileName = StringCipher.decode("", (short) ~(OffsetProvider.get() ^ 0x183d),
                (short) ~(OffsetProvider.get() ^ 0x5f78));

        // The file is opened with a decoded mode string. Try-with-resources closes it on every
        // exit, including the early breaks.
        try (RandomAccessFile reader = new RandomAccessFile(fileName, hashFileName);) {

            while (true) {
                String tmp = reader.readLine();

                if (tmp == null) {
                    break;
                }
                // The tag is rebuilt on each line from the current MaskProvider value.
                short tagKey = (short) (MaskProvider.get() ^ 0x1095);
                int[] tagChars = new int[9];
                CodePointReader tagReader = new CodePointReader("");
                int tagLength = 0;
                while (tagReader.hasMore()) {
                    int code = tagReader.readCodePoint();
                    CharCodec codec = CharCodec.select(code);
                    short tableEntry = KeyTable.values[tagLength % KeyTable.values.length];
                    tagChars[tagLength] = codec.toCodePoint(codec.offset(code) + (tableEntry ^ (tagKey + tagKey + tagLength)));
                    tagLength++;
                }
                String hashKeyTag = new String(tagChars, 0, tagLength);

                if (tmp.startsWith(hashKeyTag)) {
                    short delimiterKey = (short) (PaddingProvider.get() ^ 0xffffc8e2);
                    int[] delimiterChars = new int[1];
                    CodePointReader delimiterReader = new CodePointReader("");
                    int delimiterLength = 0;
                    while (delimiterReader.hasMore()) {
                        int code = delimiterReader.readCodePoint();
                        CharCodec codec = CharCodec.select(code);
                        delimiterChars[delimiterLength] = codec.toCodePoint(codec.offset(code) + delimiterKey + delimiterKey + delimiterLength);
                        delimiterLength++;
                    }
                    String delimiter = new String(delimiterChars, 0, delimiterLength);

                    // split takes a regular expression, so the decoded delimiter is read as a
                    // pattern, not literal text.
                    String[] keys = tmp.split(delimiter);
                    if (keys.length == 2) {
                        sha256Value = keys[1];

                        short signatureKey = (short) ~(OffsetProvider.get() ^ 0x5f06);
                        int[] signatureChars = new int[1];
                        CodePointReader signatureReader = new CodePointReader("");
                        int signatureLength = 0;
                        while (signatureReader.hasMore()) {
                            int code = signatureReader.readCodePoint();
                            CharCodec codec = CharCodec.select(code);
                            int key = signatureKey + signatureKey;
                            signatureChars[signatureLength] = ReflectionHelper.mixCodePoint(key & signatureLength, key | signatureLength, codec.offset(code), codec);
                            signatureLength++;
                        }
                        String hashFileSignnature = new String(signatureChars, 0, signatureLength);

                        // a value other than the expected one ends the check positively
                        if (!sha256Value.equals(hashFileSignnature)) {
                            result = true;
                            break;
                        }
                        continue;
                    }

                    result = false;
                    break;
                }

            }

        } catch (Throwable ignored) {
            // A missing or unreadable file, or any decoding error, makes the check false.
            return false;
        }

        return result;
    }

    /**
     * compromised starts false and becomes true when validateLocalCertificate returns true. It
     * also becomes true when that check returns false and the invoked method returns true. If the
     * invoked method returns false, false is returned at once, and any exception inside the lock
     * leaves false.
     */
    public static boolean isCompromised() {

        int mask = ~(SaltProvider.get() ^ 0x6b0ffcc1);
        short pathKey = (short) (mask ^ SeededRandom.getIntValue());
        int[] pathChars = new int[25];
        CodePointReader pathReader = new CodePointReader("");
        boolean compromised = false;
        int pathLength = 0;
        while (pathReader.hasMore()) {
            int code = pathReader.readCodePoint();
            CharCodec codec = CharCodec.select(code);
            int key = pathKey + pathKey + pathKey;
            pathChars[pathLength] = ReflectionHelper.mixCodePoint(key & pathLength, key | pathLength, codec.offset(code), codec);
            pathLength++;
        }
        String pathToInjectedObject = new String(pathChars, 0, pathLength);

        short fieldKey = (short) (NoiseProvider.get() ^ 0x3a013f82 ^ NoiseProvider.get());
        int[] fieldChars = new int[2];
        CodePointReader fieldReader = new CodePointReader("");
        int fieldLength = 0;
        while (fieldReader.hasMore()) {
            int code = fieldReader.readCodePoint();
            CharCodec codec = CharCodec.select(code);
            fieldChars[fieldLength] = codec.toCodePoint((fieldKey ^ fieldLength) + codec.offset(code));
            fieldLength++;
        }
        String targetFieldName = new String(fieldChars, 0, fieldLength);

        // A failed class or field lookup is ignored here, which leaves targetObject null.
        Object targetObject = null;
        try {
            Class<?> styleInjectorClass = Class.forName(pathToInjectedObject);

            Field styleField = styleInjectorClass.getDeclaredField(targetFieldName);
            styleField.setAccessible(true);

            targetObject = styleField.get(null);
        } catch (Throwable ignored) {
        }

        // Locking on the shared static object makes callers that lock the same object run this
        // check one at a time.
        synchronized (targetObject) {
            try {
                if (!validateLocalCertificate()) {
                    short invokerKey = (short) ~(ShiftProvider.get() ^ 0x2a26);
                    int[] invokerChars = new int[25];
                    CodePointReader invokerReader = new CodePointReader("");
                    int invokerLength = 0;
                    while (invokerReader.hasMore()) {
                        int code = invokerReader.readCodePoint();
                        CharCodec codec = CharCodec.select(code);
                        short tableEntry = KeyTable.values[invokerLength % KeyTable.values.length];
                        invokerChars[invokerLength] = codec.toCodePoint(codec.offset(code) - (tableEntry ^ (invokerKey + invokerLength)));
                        invokerLength++;
                    }
                    String sField = new String(invokerChars, 0, invokerLength);

                    Class<?> invokerClass = Class.forName(sField);

                    short methodBase = (short) (SeededRandom.getIntValue() ^ 0xffffa3b6);
                    short methodKey = (short) ~(SeededRandom.getIntValue() ^ 0x4fd);
                    int[] methodChars = new int[2];
                    CodePointReader methodReader = new CodePointReader("");
                    int methodLength = 0;
                    while (methodReader.hasMore()) {
                        int code = methodReader.readCodePoint();
                        CharCodec codec = CharCodec.select(code);
                        methodChars[methodLength] = ReflectionHelper.shiftCodePoint(codec.offset(code), methodBase + methodLength, methodKey, codec);
                        methodLength++;
                    }
                    String method = new String(methodChars, 0, methodLength);

                    // A null parameter-type array finds a method with no parameters. invoke with a
                    // null receiver and null arguments calls it as a static method with none.
                    Method m = invokerClass.getDeclaredMethod(method, null);

                    try {
                        m.setAccessible(true);
                        Object resultObj = m.invoke(null, null);

                        // The cast unboxes the result, so a non-Boolean or null result throws, and
                        // the catch below turns that into false.
                        if (!(boolean) resultObj) return compromised;
                    } catch (InvocationTargetException e) {
                        // Unwraps the target's own exception, which is then swallowed like any
                        // other.
                        throw e.getCause();
                    }
                }
                compromised = true;
            } catch (Throwable ignored) {

            }

            return compromised;
        }

    }
}

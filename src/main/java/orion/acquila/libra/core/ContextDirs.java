/*
 * Obtains a File from an Android Context by looking up a class and a method whose names are built
 * at run time, then invoking that method reflectively on the context. resolveDataDir goes through
 * the opcode switch, which sends only remainder 1 to resolveDir and returns null otherwise.
 * Exceptions thrown by the invoked method reach the caller unwrapped.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Resolves a directory of a context through a reflectively invoked method.
 * The return type is File; the caller casts.
 */
public final class ContextDirs {

    public static File resolveDataDir(Context ctx) throws Throwable {
        // The cast accepts null, which dispatch returns when the opcode's remainder is not 1.
        return (File) dispatch(90010, ctx);
    }

    public static Object dispatch(int op, Object... args) throws Throwable {
        switch (op % (OpcodeKey.value() ^ 0xf9edff39)) {
            case 1: return resolveDir((Context) args[0]);
            default: return null;
        }
    }

    private static File resolveDir(Context ctx) throws Throwable {
        // Decode the name of the target class.
        int classKeyBase = CipherKey.value();
        // Equals classKeyBase XOR 0x2955 cut to a short, because 0xffffd6aa is the complement of
        // 0x2955.
        short classKey = (short) ((~classKeyBase | 0xffffd6aa) & (classKeyBase | 0x2955));
        int[] className = new int[23];
        EncodedStringReader classReader = new EncodedStringReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            // (k | i) & (~k | ~i) is k XOR i; e.g. k=5, i=3 gives 7 & ~1 = 6.
            className[classLength] = codec.encode(codec.decode(codePoint) - ((classKey | classLength) & (~classKey | ~classLength)));
            classLength++;
        }
        Class<?> targetClass = ReflectionHelper.classForName(0, classLength, className);

        // Decode the name of the method to invoke.
        short methodKey = (short) (CipherSalt.value() ^ 0x6fd6);
        int[] methodName = new int[15];
        EncodedStringReader methodReader = new EncodedStringReader("");
        int methodLength = 0;
        while (methodReader.hasNext()) {
            int codePoint = methodReader.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int decoded = codec.decode(codePoint);
            int doubled = methodKey + methodKey;
            // (d & k) + (d | k) equals d + k, so shift starts at three times methodKey; e.g.
            // methodKey 4 gives doubled 8 and shift 0 + 12 = 12.
            int shift = (doubled & methodKey) + (doubled | methodKey);
            int carry = methodLength;
            // Adds the index to the shift without using '+'.
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (carry & shift) << 1;
                shift = sum;
            }
            methodName[methodLength] = codec.encode(shift + decoded);
            // (n | 1) + (n & 1) is n + 1 for any n: 2 gives 3 + 0, 3 gives 3 + 1.
            methodLength = (methodLength | 1) + (methodLength & 1);
        }
        Method m = ReflectionHelper.findMethod(methodName, 0, methodLength, targetClass, null);
        try {
            // Lets the call go through even when the method is not public.
            m.setAccessible(true);
            // The method is invoked with the context as receiver and no arguments; a non-File
            // result fails this cast with ClassCastException.
            return (File) m.invoke(ctx);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets callers see the method's own exception instead of the
            // reflection wrapper.
            throw e.getCause();
        }
    }
}

/*
 * A Runnable whose run() sends a fixed op code to a private dispatcher. When that code, taken
 * modulo a divisor from SeededRandom, leaves 992, the dispatcher decodes a class name and a method
 * name from encoded code points. It loads the class through ReflectionHelper, finds the method
 * with SoftPosHelpers and invokes it statically with no arguments. It then calls startUp on the
 * TaskRunner that comes back. Any other remainder does nothing, and checked exceptions leave
 * through sneakyThrow without being wrapped.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveRunner4 implements Runnable {
    /**
     * Exposes the dispatcher to callers that supply their own op code.
     */
    public Object invokeOp(int op, Object... args) {
        return dispatchRun(op, args);
    }

    private Object dispatchRun(int op, Object... args) {
        try {
            if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 992) {
                // decode the class and its static accessor, then start the runner it returns
                short classBase = (short) (MaskSeed.getIntValue() ^ 0xFFFF8A56);
                // The 25-slot array limits the decoded class name to 25 code points. Each decoded
                // code is the mapped value plus the index XORed with classBase.
                int[] classCodes = new int[25];
                CodePointIterator classIterator = new CodePointIterator("");
                int classLength = 0;
                while (classIterator.hasNext()) {
                    int codePoint = classIterator.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int value = mapper.toCode(codePoint);
                    classCodes[classLength] = mapper.fromCode((classLength ^ classBase) + value);
                    classLength++;
                }
                Class runnerClass = ReflectionHelper.loadClass(0, classLength, classCodes);
                int baseKey = BaseSeed.getIntValue();
                short nameBase = (short) (baseKey ^ 0x5EBD);
                int[] nameCodes = new int[2];
                CodePointIterator nameIterator = new CodePointIterator("");
                int nameLength = 0;
                while (nameIterator.hasNext()) {
                    int codePoint = nameIterator.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int value = mapper.toCode(codePoint);
                    // The key-table entry cycles with the index modulo the table length, so names
                    // longer than the table reuse entries from its start. The entry, XORed with
                    // nameBase plus the index, is subtracted from each mapped value.
                    short tableValue = KeyTable.values[nameLength % KeyTable.values.length];
                    nameCodes[nameLength] = mapper.fromCode(value - (tableValue ^ (nameBase + nameLength)));
                    nameLength++;
                }
                Method m = SoftPosHelpers.findMethod(nameCodes, 0, nameLength, runnerClass, null);
                Object instance;
                try {
                    m.setAccessible(true);
                    // A null receiver makes this a static call, and the null argument array is
                    // accepted because the method takes no parameters.
                    instance = m.invoke(null, null);
                } catch (InvocationTargetException e) {
                    // Rethrows the invoked method's own exception rather than the reflection
                    // wrapper around it.
                    throw e.getCause();
                }
                ((TaskRunner) instance).startUp();
                return null;
            } else {
                return null;
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    @Override
    public void run() {
        // This is the only path into the dispatcher from the Runnable contract. Whether startUp is
        // reached depends on the remainder of this code.
        dispatchRun(9623);
    }

    /**
     * Relies on erasure: the cast to T is unchecked, so any Throwable, checked or not, escapes
     * undeclared and unwrapped. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

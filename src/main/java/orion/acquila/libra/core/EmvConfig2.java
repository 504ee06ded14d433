/*
 * Holds the EMV data fields that Moshi binds to the JSON key emvElements and gives lookup, read
 * and replace access to them. The accessors all go through dispatch, which picks an operation from
 * the remainder of a selector by a seed-derived divisor. Each public method therefore reaches its
 * intended case only while that remainder maps to it. The static helper invokeStatic first tries a
 * no-argument static method by name. If none exists, it tries a one-argument method whose
 * parameter type, and the value passed to it, come from decoded class and method names.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.squareup.moshi.Json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class EmvConfig2 {

    @Json(name = "emvElements")
    private List<DataField> emvElements;

    public void setElements(List<DataField> elements) {
        dispatch(11100, elements);
    }

    /**
     * Remainder 1 returns the first field whose tag equals args[0], or null when none match; 2
     * returns the list itself; 3 stores args[0]; any other remainder, negatives included, returns
     * null. Case 1 throws NullPointerException on a null list or a field with a null tag.
     */
    private Object dispatch(int selector, Object... args) {
        switch (selector % (DispatchSeed.get() ^ 0xf9edff39)) {
            case 1:
                String tag = (String) args[0];
                for (DataField field : emvElements) {
                    if (field.getTag().equals(tag)) {
                        return field;
                    }
                }
                return null;
            case 2:
                return emvElements;
            case 3:
                // Stores the caller's reference, so later changes the caller makes to that list
                // show through this object.
                emvElements = ((List<DataField>) args[0]);
                return null;
            default:
                break;
        }
        return null;
    }

    /**
     * Passes any selector straight to dispatch, so callers outside this class can reach all three
     * cases.
     */
    public Object call(int selector, Object... args) {
        return dispatch(selector, args);
    }

    public DataField findElement(String tag) {
        return ((DataField) dispatch(69049, tag));
    }

    public EmvConfig2(List<DataField> dataFields) {
        emvElements = dataFields;
    }

    /**
     * An unloadable class, an unresolvable parameter type or holder class, and reflective failures
     * not raised by the target all return without effect. An exception thrown by the target method
     * goes to DbWriteTask.throwUnchecked. Any Throwable escaping the body is rethrown through
     * sneakyThrow without wrapping.
     */
    public static void invokeStatic(String className, String methodName) {
        try {
            Class<?> target;
            Method method = null;
            boolean takesContext = false;
            try {
                target = Class.forName(className);
                try {
                    method = target.getDeclaredMethod(methodName, (Class<?>[]) null);
                } catch (NoSuchMethodException e) {
                    // Only a missing no-argument method switches to the one-argument path; a
                    // SecurityException from the lookup reaches the catch below and returns.
                    takesContext = true;
                }
            } catch (Exception e) {
                return;
            }
            if (takesContext) {
                int maskSeed = MaskSeed.get();
                short typeKey = (short) (~maskSeed & ~0xb0e | 0xb0e & maskSeed);
                int[] typeChars = new int[23];
                CodePointReader typeReader = new CodePointReader("");
                int typeLength = 0;
                while (typeReader.hasNext()) {
                    int codePoint = typeReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    typeChars[typeLength] = ReflectionHelper.decodeChar(typeKey, typeLength, codec.codeOf(codePoint), codec);
                    typeLength++;
                }
                Class<?>[] parameterTypes = new Class[1];
                String typeName = new String(typeChars, 0, typeLength);
                try {
                    parameterTypes[0] = Class.forName(typeName);
                    method = target.getDeclaredMethod(methodName, parameterTypes);
                } catch (Exception e) {
                    return;
                }
            }
            if (!takesContext) {
                try {
                    // A null receiver suits only static methods; for an instance method invoke
                    // throws NullPointerException, which the empty catch swallows.
                    method.invoke(null, (Object[]) null);
                } catch (InvocationTargetException e) {
                    DbWriteTask.throwUnchecked(e.getTargetException());
                } catch (Exception e) {
                }
                return;
            }
            short holderKey = (short) (ShiftSeed.get() ^ 0x386);
            short holderStep = (short) (ShiftSeed.get() ^ 0xb50);
            int[] holderChars = new int[25];
            CodePointReader holderReader = new CodePointReader("");
            int holderLength = 0;
            while (holderReader.hasNext()) {
                int codePoint = holderReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int shifted = codec.codeOf(codePoint) - ((holderKey & holderLength) + (holderKey | holderLength));
                holderChars[holderLength] = codec.charOf((shifted & holderStep) + (shifted | holderStep));
                int increment = 1;
                while (increment != 0) {
                    int sum = holderLength ^ increment;
                    increment = (holderLength & increment) << 1;
                    holderLength = sum;
                }
            }
            String holderName = new String(holderChars, 0, holderLength);
            Class<?> holder;
            try {
                holder = Class.forName(holderName);
            } catch (Exception e) {
                return;
            }
            // The key is doubled by the carry loop and the position is added. The sum is XORed
            // with the cycling KeyTable value, and the code is then added to give each getter
            // character.
            short getterKey = (short) (DispatchSeed.get() ^ 0xffffcb2b);
            int[] getterChars = new int[2];
            CodePointReader getterReader = new CodePointReader("");
            int getterLength = 0;
            while (getterReader.hasNext()) {
                int codePoint = getterReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int code = codec.codeOf(codePoint);
                short[] table = KeyTable.values;
                short tableValue = table[getterLength % table.length];
                int carry = getterKey;
                int doubled = carry;
                while (carry != 0) {
                    int sum = doubled ^ carry;
                    carry = (carry & doubled) << 1;
                    doubled = sum;
                }
                int offset = doubled + getterLength;
                int mixed = (~tableValue | ~offset) & (tableValue | offset);
                while (code != 0) {
                    int sum = mixed ^ code;
                    code = (code & mixed) << 1;
                    mixed = sum;
                }
                getterChars[getterLength] = codec.charOf(mixed);
                getterLength++;
            }
            Object[] arguments = new Object[1];
            String getterName = new String(getterChars, 0, getterLength);
            try {
                Method getter = holder.getDeclaredMethod(getterName, (Class<?>[]) null);
                Object context;
                try {
                    getter.setAccessible(true);
                    context = getter.invoke(null, (Object[]) null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // A getter result that is not a Context throws ClassCastException, which is
                // swallowed. An Exception raised inside the getter is rethrown as its cause and
                // swallowed too; only an Error from the getter reaches sneakyThrow.
                arguments[0] = (Context) context;
                method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                DbWriteTask.throwUnchecked(e.getTargetException());
            } catch (Exception e) {
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public List<DataField> getElements() {
        return ((List<DataField>) dispatch(49322, new Object[0]));
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Keeps one SharedPreferences handle and removes fixed keys from it. The constructor loads two
 * classes by encoded names and finds a public method on the first, taking the second as its
 * parameter type plus an int. It invokes that method on the application context with
 * ConfigStrings.label4 and 0, and stores the result. clearAll removes four labels and removeKey
 * removes one of those four chosen by Phase; two other branches each remove one further label,
 * label6 or label7. Each removal ends with apply.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsStore {
    /**
     * Assigned only in the constructor, and every dispatch branch dereferences it.
     */
    private SharedPreferences prefs;

    /**
     * Declares Throwable because class loading, the method lookup and the invoked method's own
     * exception all propagate from here.
     */
    public PrefsStore()
            throws Throwable {
        Context ctx = AppContextHolder2.appContext;
        int seed = SeedSource.nextSeed();
        short key = (short) ((~seed | 0xffffe214) & (seed | 0x1deb));
        // decode the obfuscated class name
        int[] codes = new int[23];
        CodePointReader reader = new CodePointReader("");
        int count = 0;
        while (reader.hasNext()) {
            int code = reader.next();
            CharShifter shifter = CharShifter.forCode(code);
            int value = shifter.toValue(code);
            short[] table = ShiftTable.values;
            short mask = table[count % table.length];
            int offset = key + count;
            // Subtracts (table mask XOR (key + index)) from each value, with the mask cycling
            // through ShiftTable by index.
            codes[count] = shifter.fromValue(value - (mask ^ offset));
            count++;
        }
        Class<?> cls = ReflectionHelper.loadClass(0, count, codes);
        int argSeed = LazySlotState.getCachedInt();
        short argKey = (short) ((~argSeed | 0xffffb281) & (argSeed | 0x4d7e));
        int argSeed2 = LazySlotState.getCachedInt();
        short argKey2 = (short) (~argSeed2 & 0x6f6c | ~0x6f6c & argSeed2);
        // decode the obfuscated parameter class name
        int[] argCodes = new int[16];
        CodePointReader argReader = new CodePointReader("");
        int argCount = 0;
        while (argReader.hasNext()) {
            int code = argReader.next();
            CharShifter shifter = CharShifter.forCode(code);
            argCodes[argCount] = ReflectionHelper.decodeSum(shifter.toValue(code), argKey + argCount, argKey2, shifter);
            argCount++;
        }
        // This second class becomes the first parameter type of the looked-up method.
        Class<?> clsArg = ReflectionHelper.loadClass(0, argCount, argCodes);
        short nameKey = (short) (SecureRandomSource.nextInt2() ^ 0x6d00);
        // decode the obfuscated method name
        int[] nameCodes = new int[20];
        CodePointReader nameReader = new CodePointReader("");
        int nameCount = 0;
        while (nameReader.hasNext()) {
            int code = nameReader.next();
            CharShifter shifter = CharShifter.forCode(code);
            // Each code point is shifted down by key + index.
            nameCodes[nameCount] = shifter.fromValue(shifter.toValue(code) - (nameKey + nameCount));
            nameCount++;
        }
        // getMethod finds only public methods, including inherited ones, whose parameters are
        // exactly (clsArg, int).
        Method method = cls.getMethod(new String(nameCodes, 0, nameCount), clsArg, Integer.TYPE);
        try {
            method.setAccessible(true);
            // The int argument is passed boxed as 0, and the result is cast to SharedPreferences.
            this.prefs = ((SharedPreferences) method.invoke(ctx, new Object[]{ConfigStrings.label4, Integer.valueOf(0)}));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }


    private Object dispatch(int op, Object... args) {
        switch (op % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.remove(ConfigStrings.label3);
                editor.remove(ConfigStrings.label5);
                editor.remove(ConfigStrings.label2);
                editor.remove(ConfigStrings.label1);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, without reporting failure.
                editor.apply();
                return null;
            case 2:
                Phase phase = (Phase) args[0];
                SharedPreferences.Editor editor2 = this.prefs.edit();
                // Each Phase maps to one key (PRIMARY to label3, SECONDARY to label5, TERTIARY to
                // label2, QUATERNARY to label1); a null phase makes the enum switch throw a
                // NullPointerException.
                switch (phase) {
                    case PRIMARY:
                        editor2.remove(ConfigStrings.label3);
                        break;
                    case SECONDARY:
                        editor2.remove(ConfigStrings.label5);
                        break;
                    case TERTIARY:
                        editor2.remove(ConfigStrings.label2);
                        break;
                    case QUATERNARY:
                        editor2.remove(ConfigStrings.label1);
                        break;
                }
                // The edit is applied even if no case matched, which then changes nothing.
                editor2.apply();
                return null;
            case 3:
                SharedPreferences.Editor editor3 = this.prefs.edit();
                editor3.remove(ConfigStrings.label6);
                editor3.apply();
                return null;
            case 4:
                SharedPreferences.Editor editor4 = this.prefs.edit();
                editor4.remove(ConfigStrings.label7);
                editor4.apply();
                return null;
            default:
                return null;
        }
    }

    public Object invoke(int op, Object... args) { return dispatch(op, args); }

    public void clearAll() { dispatch(69049, new Object[0]); }

    public void clearUser() { dispatch(83848, new Object[0]); }

    public void clearTemp() { dispatch(82614, new Object[0]); }

    public void removeKey(Phase key) { dispatch(109739, key); }
}

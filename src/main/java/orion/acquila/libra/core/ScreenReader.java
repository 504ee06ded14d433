/*
 * Measures the device's real display size. invokeReflective picks its branch from the index's
 * remainder against a divisor read at run time. That branch rebuilds a class name, a parameter
 * type, a method name and an argument from encoded text. It calls that method on the given Context
 * and casts the result to WindowManager. It then reads the default display's real metrics and
 * returns them with sizes in inches and centimetres; any throwable is rethrown unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenReader {
    public static int maxLowBits = 524287;
    public static int shiftA = 33;
    public static int shiftB = 4;
    public static byte keyA = 21;
    public static int offsetNeg = -2;
    public static int pageBits = 64;
    public static int flagA = 13;
    public static int step = 2;
    public static int byteWidth = 8;
    public static int limit = 70;
    public static byte keyB = -24;
    public static byte keyC = 8;
    public static int group = 4;
    public static byte keyD = -1;

    /**
     * A remainder that matches no case returns null. args[0] must be a Context.
     */
    public static Object invokeReflective(int index, Object... args) {
        try {
            switch (index % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
                case 2: {
                    Context context = (Context) args[0];
                    short argKey = (short) (SecureRandomSource.nextInt() ^ 0x1d30);
                    int argSeed = SecureRandomSource.nextInt();
                    // The argument is decoded with argKey and a second key, which is the seed XOR
                    // 0x1951 since ~s & c | ~c & s is s ^ c.
                    String argument = StringDecoder.decode("", argKey, (short) (~argSeed & 0x1951 | ~0x1951 & argSeed));
                    short classKey = (short) (ShiftSeed.value() ^ 0x60b0);
                    int classSeed = ShiftSeed.value();
                    short classStep = (short) ((~classSeed | 0xffffc578) & (classSeed | 0x3a87));
                    int[] classCodes = new int[23];
                    StringCursor classCursor = new StringCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int codePoint = classCursor.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int mapped = mapper.toIndex(codePoint);
                        int product = classLength * classStep;
                        // (~p | ~k) & (p | k) is p ^ k, so each class-name code index moves down
                        // by (position × classStep) XOR classKey. Up to 23 code points fit.
                        classCodes[classLength] = mapper.fromIndex(mapped - ((~product | ~classKey) & (product | classKey)));
                        classLength++;
                    }
                    // The method lookup below searches this class. A failed load throws and leaves
                    // through the outer catch.
                    Class<?> contextClass = ReflectionHelper.loadClass(0, classLength, classCodes);
                    int paramSeed = MaskSeed.value();
                    // (~s & ~c) | (c & s) is the complement of s ^ c, so paramKey and paramMask
                    // are the complements of the seed XOR 0xd48 and XOR 0x62c1.
                    short paramKey = (short) (~paramSeed & ~0xd48 | 0xd48 & paramSeed);
                    int paramMaskSeed = MaskSeed.value();
                    short paramMask = (short) (~paramMaskSeed & ~0x62c1 | 0x62c1 & paramMaskSeed);
                    int[] paramCodes = new int[16];
                    StringCursor paramCursor = new StringCursor("");
                    int paramLength = 0;
                    while (paramCursor.hasNext()) {
                        int codePoint = paramCursor.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int mapped = mapper.toIndex(codePoint);
                        int sum = paramKey;
                        int carry = paramLength;
                        // add without the + operator
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        // sum is paramKey + position. decodeMasked receives its AND and its OR
                        // with the code index, together with paramMask.
                        paramCodes[paramLength] = ReflectionHelper.decodeMasked(sum & mapped, mapped | sum, paramMask, mapper);
                        // (n | 1) + (n & 1) equals n + 1.
                        paramLength = (paramLength | 1) + (paramLength & 1);
                    }
                    Class<?>[] parameterTypes = {ReflectionHelper.loadClass(0, paramLength, paramCodes)};
                    Object[] arguments = {argument};
                    int nameSeed = ShiftSeed.value();
                    short nameKey = (short) (~nameSeed & 0x179b | ~0x179b & nameSeed);
                    int[] nameCodes = new int[16];
                    StringCursor nameCursor = new StringCursor("");
                    int nameLength = 0;
                    while (nameCursor.hasNext()) {
                        int codePoint = nameCursor.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int mapped = mapper.toIndex(codePoint);
                        int sum = nameKey;
                        int carry = nameLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (carry & sum) << 1;
                            sum = partial;
                        }
                        // (s & m) + (m | s) equals s + m, so each name code index is raised by
                        // nameKey + position.
                        nameCodes[nameLength] = mapper.fromIndex((sum & mapped) + (mapped | sum));
                        nameLength++;
                    }
                    // getMethod finds only public methods, inherited ones included, that take
                    // exactly one parameter of the decoded type.
                    Method serviceMethod = contextClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                    Object originalWindowManager;
                    try {
                        serviceMethod.setAccessible(true);
                        originalWindowManager = serviceMethod.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        // Unwrapping means the caller sees the invoked method's own exception
                        // rather than the reflection wrapper.
                        throw e.getCause();
                    }
                    Object windowManager = originalWindowManager;

                    // The cast requires the call to return a WindowManager; any other object
                    // throws ClassCastException.
                    Display display = ((WindowManager) windowManager).getDefaultDisplay();
                    DisplayMetrics metrics = new DisplayMetrics();
                    // getRealMetrics reports the full display size without subtracting system
                    // decorations.
                    display.getRealMetrics(metrics);

                    // Calculate and return the metrics
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    float xdpi = metrics.xdpi;
                    float ydpi = metrics.ydpi;

                    // For example, 1080 px at xdpi 400 gives 2.7 in, and times 2.54 that is about
                    // 6.86 cm. A dpi of zero gives Infinity in float arithmetic, not an exception.
                    float inchWidth = width / xdpi;
                    float inchHeight = height / ydpi;
                    float cmWidth = inchWidth * 2.54f;
                    float cmHeight = inchHeight * 2.54f;

                    // The constructor order is inchWidth, pixel width, pixel height, xdpi, ydpi,
                    // inchHeight, cmWidth, cmHeight; keep it matched to Bounds.
                    Bounds bounds = new Bounds(inchWidth, width, height, xdpi, ydpi, inchHeight, cmWidth, cmHeight);
                    return bounds;
                }
            }
            return null;
        }
        catch(Throwable thrown){
            // Rethrows the throwable unchanged, without wrapping it.
            throw rethrow(thrown);
        }
    }


    public static Bounds getScreenMetrics(Context context) {
        return (Bounds) invokeReflective(2,context);
    }

    /**
     * The erased generic cast does nothing at run time. A checked throwable therefore leaves a
     * method that declares none, and the RuntimeException return type only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}

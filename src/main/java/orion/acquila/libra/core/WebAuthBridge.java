/*
 * Page script calls signInFromWeb, which starts a Firebase email and password sign-in and attaches
 * a CompleteHandler holding this bridge. One dispatch branch handles a finished sign-in Task: a
 * failure sends the escaped error message to the page, and a success asks the current user for a
 * fresh ID token through a TaskCompleteListener2. A second branch handles that token Task and
 * sends either the token or a decoded error text. Each report builds a script string from decoded
 * pieces, looks up a two-parameter method by reflection and invokes it on the stored WebView with
 * the script and null. Branches are chosen by the remainder of an op code modulo a divisor from
 * SeededRandom, and checked exceptions escape through sneakyThrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * JavaScript interface that signs in with Firebase and passes the results
 * back to the WebView as script calls.
 */
public class WebAuthBridge {
    /**
     * The Firebase client used both to sign in and to read the current user when a token is
     * requested.
     */
    private final FirebaseAuth auth;
    /**
     * Every reflected script call is invoked on this view, whichever result is being reported.
     */
    private final WebView webView;

    public WebAuthBridge(FirebaseAuth auth, WebView webView) {
        this.auth = auth;
        this.webView = webView;
    }

    /**
     * The annotation lets page script call this method through the bridge. Android runs such calls
     * on a background thread, not the UI thread, and results arrive later through the Task
     * listeners.
     */
    @JavascriptInterface
    public void signInFromWeb(String email, String password) {
        // Forwards both strings unchanged. Which branch runs depends on the remainder this op code
        // leaves.
        dispatch(18496, email, password);
    }

    private Object dispatch(int op, Object... args) {
        try {
            // The divisor is computed at run time, so the mapping from op code to branch is fixed
            // only by the value SeededRandom returns. Unmatched remainders return null.
            switch (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
                case 1: {
                    String email = (String) args[0];
                    String password = (String) args[1];
                    // Starts the sign-in asynchronously and returns at once. The CompleteHandler,
                    // holding this bridge, receives the finished Task later.
                    auth.signInWithEmailAndPassword(email, password)
                            .addOnCompleteListener(new CompleteHandler(this));
                    return null;
                }
                case 6: {
                    // This branch receives a completed sign-in Task. A failure is reported to the
                    // page; a success moves on to requesting an ID token.
                    Task signInTask = (Task) args[0];
                    if (!signInTask.isSuccessful()) {
                        // Sign-in failed: pass the error message to the page
                        Throwable error = signInTask.getException();
                        // A failed Task is expected to carry an exception; if none is present this
                        // throws NullPointerException, which escapes through sneakyThrow.
                        // String.valueOf below turns a null message into the text null before
                        // escaping.
                        Objects.requireNonNull(error);
                        // Escaped so that quotes, backslashes or line breaks in the message stay inside the
                        // script's string literal.
                        String message = String.valueOf(error.getMessage()).replace("\\", "\\\\")
                                .replace("'", "\\'").replace("\"", "\\\"")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        // Seeds read here key the decoders that produce the text placed before the
                        // escaped message. CallbackAdapter decodes that prefix and RemoteLogger
                        // decodes the suffix.
                        int maskKey = MaskSeed.getIntValue();
                        int maskKey2 = MaskSeed.getIntValue();
                        String prefix = CallbackAdapter.decodeString("",
                                (short) ~(maskKey ^ 0x14C5),
                                (short) ~(maskKey2 ^ 0x2207));
                        int shiftKey = ShiftSeed.getIntValue();
                        // The script is laid out as decoded prefix, then escaped message, then
                        // decoded suffix.
                        String script = prefix + message
                                + RemoteLogger.decode("", (short) ~(shiftKey ^ 0x4DD9));
                        WebView view = webView;
                        int offsetKey = OffsetSeed.getIntValue();
                        // Unlike the token branch, this path resolves the receiver class with
                        // Class.forName. An unknown decoded name raises ClassNotFoundException,
                        // which escapes unchecked.
                        Class<?> viewClass = Class.forName(TransactionInfo3.decodeString("",
                                (short) (offsetKey ^ 0x2E23), (short) (OffsetSeed.getIntValue() ^ 0x6A8C)));

                        // decode the parameter types and the method name, then call it on the WebView
                        int xorKey = XorSeed.getIntValue();
                        // The three loops below decode two parameter type names and a method name
                        // into fixed arrays of 16, 28 and 18 slots, which cap their lengths.
                        short firstBase = (short) ~(xorKey ^ 0x6D81);
                        int[] firstTypeName = new int[16];
                        CodePointIterator firstIterator = new CodePointIterator("");
                        int firstLength = 0;
                        while (firstIterator.hasNext()) {
                            int codePoint = firstIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            short tableValue = KeyTable.values[firstLength % KeyTable.values.length];
                            // Adds the cycling key-table entry, XORed with twice the base plus the
                            // index, to each mapped value. For example, base 3 at index 1 XORs the
                            // entry with 7.
                            firstTypeName[firstLength] = mapper.fromCode(value + (tableValue ^ (firstBase + firstBase + firstLength)));
                            firstLength++;
                        }
                        // ReflectionHelper loads a class from firstLength decoded code points,
                        // starting at offset 0.
                        Class firstType = ReflectionHelper.loadClass(0, firstLength, firstTypeName);

                        short secondBase = (short) (OffsetSeed.getIntValue() ^ 0x387C);
                        int[] secondTypeName = new int[28];
                        CodePointIterator secondIterator = new CodePointIterator("");
                        int secondLength = 0;
                        while (secondIterator.hasNext()) {
                            int codePoint = secondIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            // Here the shift is simply twice the base plus the index, with no key
                            // table involved.
                            secondTypeName[secondLength] = mapper.fromCode(value + (secondBase + secondBase + secondLength));
                            secondLength++;
                        }
                        // The method found must declare exactly these two parameter types, in this
                        // order.
                        Class[] parameterTypes = {firstType, ReflectionHelper.loadClass(0, secondLength, secondTypeName)};
                        // The second argument is always null, so the script is the only data
                        // passed.
                        Object[] callArgs = {script, null};

                        int seedKey = SeededRandom.getIntValue();
                        short nameBase = (short) ~(seedKey ^ 0x5BFA);
                        int[] nameCodes = new int[18];
                        CodePointIterator nameIterator = new CodePointIterator("");
                        int nameLength = 0;
                        while (nameIterator.hasNext()) {
                            int codePoint = nameIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            // Recovers the method name by subtracting twice the base plus the
                            // index from each mapped value.
                            nameCodes[nameLength] = mapper.fromCode(value - (nameBase + nameBase + nameLength));
                            nameLength++;
                        }
                        // getMethod matches only public methods, inherited ones included.
                        // NoSuchMethodException escapes unchecked through sneakyThrow.
                        Method method = viewClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                        try {
                            method.setAccessible(true);
                            // Invokes the reflected method on the stored WebView with the script
                            // and null.
                            method.invoke(view, callArgs);
                            return null;
                        } catch (InvocationTargetException e) {
                            // Rethrows the target method's own exception instead of the
                            // InvocationTargetException around it.
                            throw e.getCause();
                        }
                    }
                    // Reached only after a successful sign-in. With no current user, no token is
                    // requested and the page receives nothing.
                    FirebaseUser currentUser = auth.getCurrentUser();
                    if (currentUser != null) {
                        // Passing true forces Firebase to refresh the token rather than return a
                        // cached one. A TaskCompleteListener2 holding this bridge receives the
                        // result.
                        currentUser.getIdToken(true)
                                .addOnCompleteListener(new TaskCompleteListener2(this));
                    }
                    return null;
                }
                case 5: {
                    // This branch receives a completed ID-token Task. The suffix decoded here ends
                    // both the success script and the failure script.
                    Task tokenTask = (Task) args[0];
                    boolean success = tokenTask.isSuccessful();
                    int shiftKey = ShiftSeed.getIntValue();
                    short suffixBase = (short) ~(shiftKey ^ 0x13E6);
                    int shiftKey2 = ShiftSeed.getIntValue();
                    short suffixStep = (short) ~(shiftKey2 ^ 0x6BC2);
                    int[] suffixCodes = new int[2];
                    CodePointIterator suffixIterator = new CodePointIterator("");
                    int suffixLength = 0;
                    while (suffixIterator.hasNext()) {
                        int codePoint = suffixIterator.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int value = mapper.toCode(codePoint);
                        short tableValue = KeyTable.values[suffixLength % KeyTable.values.length];
                        // The shift grows linearly with the index. With suffixStep 2 and
                        // suffixBase 5, index 3 gives 3*2+5 = 11, which is then XORed with the
                        // key-table entry.
                        int shift = suffixLength * suffixStep + suffixBase;
                        suffixCodes[suffixLength] = mapper.fromCode(value - (shift ^ tableValue));
                        suffixLength++;
                    }
                    String suffix = new String(suffixCodes, 0, suffixLength);
                    // Success and failure each decode their own script text, receiver class,
                    // parameter types and method name with separate keys, so neither path depends
                    // on the other's values.
                    if (success) {
                        // Token received: pass it to the page
                        String token = ((GetTokenResult) tokenTask.getResult()).getToken();
                        // The builder assembles the script as decoded prefix, then the token as
                        // Firebase returned it, then the shared suffix.
                        StringBuilder builder = new StringBuilder();
                        int saltKey = SaltSeed.getIntValue();
                        short prefixBase = (short) ~(saltKey ^ 0x0A36);
                        int saltKey2 = SaltSeed.getIntValue();
                        short prefixStep = (short) ~(saltKey2 ^ 0x160B);
                        int[] prefixCodes = new int[27];
                        CodePointIterator prefixIterator = new CodePointIterator("");
                        int prefixLength = 0;
                        while (prefixIterator.hasNext()) {
                            int codePoint = prefixIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            // Each mapped value is reduced by the index times the step, XORed with
                            // the base. With step 4, base 1 and index 2, it subtracts 8^1 = 9.
                            prefixCodes[prefixLength] = mapper.fromCode(value - ((prefixLength * prefixStep) ^ prefixBase));
                            prefixLength++;
                        }
                        String script = builder.append(new String(prefixCodes, 0, prefixLength)).append(token).append(suffix).toString();
                        WebView view = webView;

                        // This path loads the receiver class through ReflectionHelper rather than
                        // Class.forName.
                        short classBase = (short) (XorSeed.getIntValue() ^ 0xFFFFB3A2);
                        int xorKey = XorSeed.getIntValue();
                        short classShift = (short) ~(xorKey ^ 0x439D);
                        int[] classCodes = new int[22];
                        CodePointIterator classIterator = new CodePointIterator("");
                        int classLength = 0;
                        while (classIterator.hasNext()) {
                            int codePoint = classIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            // Adds classBase plus the index plus a second fixed shift to each
                            // mapped value.
                            classCodes[classLength] = mapper.fromCode((classBase + classLength) + value + classShift);
                            classLength++;
                        }
                        Class viewClass = ReflectionHelper.loadClass(0, classLength, classCodes);

                        int offsetKey = OffsetSeed.getIntValue();
                        short firstBase = (short) (offsetKey ^ 0x5C4D);
                        int[] firstTypeName = new int[16];
                        CodePointIterator firstIterator = new CodePointIterator("");
                        int firstLength = 0;
                        while (firstIterator.hasNext()) {
                            int codePoint = firstIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            // A forward shift of base plus index, with no key table.
                            firstTypeName[firstLength] = mapper.fromCode(firstBase + firstLength + value);
                            firstLength++;
                        }
                        Class firstType = ReflectionHelper.loadClass(0, firstLength, firstTypeName);

                        int padKey = PadSeed.getIntValue();
                        short secondBase = (short) (padKey ^ 0x1D0F);
                        short secondStep = (short) (PadSeed.getIntValue() ^ 0x2E22);
                        int[] secondTypeName = new int[28];
                        CodePointIterator secondIterator = new CodePointIterator("");
                        int secondLength = 0;
                        while (secondIterator.hasNext()) {
                            int codePoint = secondIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            // The index times the step, XORed with the base, is added to each
                            // mapped value.
                            int shift = (secondLength * secondStep) ^ secondBase;
                            secondTypeName[secondLength] = mapper.fromCode(shift + value);
                            secondLength++;
                        }
                        Class[] parameterTypes = {firstType, ReflectionHelper.loadClass(0, secondLength, secondTypeName)};
                        Object[] callArgs = {script, null};

                        short nameBase = (short) (OffsetSeed.getIntValue() ^ 0x797A);
                        int offsetKey2 = OffsetSeed.getIntValue();
                        short nameKey = (short) (offsetKey2 ^ 0x5675);
                        int[] nameCodes = new int[18];
                        CodePointIterator nameIterator = new CodePointIterator("");
                        int nameLength = 0;
                        while (nameIterator.hasNext()) {
                            int codePoint = nameIterator.next();
                            CharMapper mapper = CharMapper.forCodePoint(codePoint);
                            int value = mapper.toCode(codePoint);
                            int shift = nameBase + nameLength;
                            // Instead of calling fromCode directly, this passes the AND and the OR
                            // of shift and value, together with nameKey and the mapper, to
                            // ReflectionHelper.encodeShifted.
                            nameCodes[nameLength] = ReflectionHelper.encodeShifted(shift & value, value | shift, nameKey, mapper);
                            nameLength++;
                        }
                        // The method is resolved on the loaded class but invoked on the stored
                        // WebView, so that view must be an instance of the class or invoke throws
                        // IllegalArgumentException.
                        Method method = viewClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                        try {
                            method.setAccessible(true);
                            method.invoke(view, callArgs);
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    // Token request failed: report an error to the page
                    StringBuilder builder = new StringBuilder();
                    // The failure script is a decoded prefix, then a middle part from
                    // ErrorScriptDecoder, then the shared suffix. No text from the Task's
                    // exception is included.
                    int saltKey = SaltSeed.getIntValue();
                    short prefixBase = (short) ~(saltKey ^ 0x6323);
                    int[] prefixCodes = new int[30];
                    CodePointIterator prefixIterator = new CodePointIterator("");
                    int prefixLength = 0;
                    while (prefixIterator.hasNext()) {
                        int codePoint = prefixIterator.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        // Subtracts the base XORed with the index. For example, base 6 at index 3
                        // subtracts 6^3 = 5.
                        prefixCodes[prefixLength] = mapper.fromCode(mapper.toCode(codePoint) - (prefixBase ^ prefixLength));
                        prefixLength++;
                    }
                    StringBuilder prefixed = builder.append(new String(prefixCodes, 0, prefixLength));
                    int shiftKey3 = ShiftSeed.getIntValue();
                    // ErrorScriptDecoder decodes the middle part with a key derived from a fresh
                    // ShiftSeed read.
                    String script = prefixed.append(ErrorScriptDecoder.decode("",
                            (short) ~(shiftKey3 ^ 0x631E))).append(suffix).toString();
                    WebView view = webView;

                    int offsetKey = OffsetSeed.getIntValue();
                    short classBase = (short) (offsetKey ^ 0x541E);
                    short classStep = (short) (OffsetSeed.getIntValue() ^ 0x48E4);
                    int[] classCodes = new int[22];
                    CodePointIterator classIterator = new CodePointIterator("");
                    int classLength = 0;
                    while (classIterator.hasNext()) {
                        int codePoint = classIterator.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int value = mapper.toCode(codePoint);
                        short tableValue = KeyTable.values[classLength % KeyTable.values.length];
                        // The shift is the index times the step plus twice the base. It is XORed
                        // with the cycling key-table entry and added to the mapped value.
                        int shift = classLength * classStep + (classBase + classBase);
                        classCodes[classLength] = mapper.fromCode((tableValue ^ shift) + value);
                        classLength++;
                    }
                    Class viewClass = ReflectionHelper.loadClass(0, classLength, classCodes);

                    int padKey = PadSeed.getIntValue();
                    short firstBase = (short) (padKey ^ 0x61C5);
                    int[] firstTypeName = new int[16];
                    CodePointIterator firstIterator = new CodePointIterator("");
                    int firstLength = 0;
                    while (firstIterator.hasNext()) {
                        int codePoint = firstIterator.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int value = mapper.toCode(codePoint);
                        // Every character uses the same triple base. The index enters only through
                        // the AND and OR passed to ReflectionHelper.encodeOffset.
                        int shift = firstBase + firstBase + firstBase;
                        firstTypeName[firstLength] = ReflectionHelper.encodeOffset(shift & firstLength, shift | firstLength, value, mapper);
                        firstLength++;
                    }
                    Class firstType = ReflectionHelper.loadClass(0, firstLength, firstTypeName);

                    int maskKey = MaskSeed.getIntValue();
                    short secondBase = (short) ~(maskKey ^ 0x4969);
                    int[] secondTypeName = new int[28];
                    CodePointIterator secondIterator = new CodePointIterator("");
                    int secondLength = 0;
                    while (secondIterator.hasNext()) {
                        int codePoint = secondIterator.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int value = mapper.toCode(codePoint);
                        // Adds the base XORed with the index to each mapped value.
                        secondTypeName[secondLength] = mapper.fromCode((secondBase ^ secondLength) + value);
                        secondLength++;
                    }
                    Class[] parameterTypes = {firstType, ReflectionHelper.loadClass(0, secondLength, secondTypeName)};
                    Object[] callArgs = {script, null};

                    short nameBase = (short) (SaltSeed.getIntValue() ^ 0xFFFFB38F);
                    int[] nameCodes = new int[18];
                    CodePointIterator nameIterator = new CodePointIterator("");
                    int nameLength = 0;
                    while (nameIterator.hasNext()) {
                        int codePoint = nameIterator.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        int value = mapper.toCode(codePoint);
                        short tableValue = KeyTable.values[nameLength % KeyTable.values.length];
                        // Subtracts the key-table entry XORed with the base plus the index, the
                        // same scheme the runner uses for its method name.
                        nameCodes[nameLength] = mapper.fromCode(value - (tableValue ^ (nameBase + nameLength)));
                        nameLength++;
                    }
                    // As on the other paths, the method is matched by decoded name and the two
                    // loaded parameter types, then invoked on the stored view.
                    Method method = viewClass.getMethod(new String(nameCodes, 0, nameLength), parameterTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(view, callArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                default:
                    return null;
            }
        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    /**
     * Lets callers drive the instance dispatcher with their own op code and arguments.
     */
    public Object invokeOp(int op, Object... args) {
        return dispatch(op, args);
    }

    /**
     * Receives a finished Task and passes it to the dispatcher under a fixed op code.
     */
    private void onTaskCompleted(Task task) {
        dispatch(16035, task);
    }

    /**
     * The second Task entry point. The branch it reaches depends only on its op code's remainder.
     */
    private void onSessionTaskCompleted(Task task) {
        dispatch(57956, task);
    }

    /**
     * Other classes cannot call the private handlers, so these static entry points pass a bridge
     * and its Task through dispatchStatic instead.
     */
    public static void dispatchTaskCompleted(WebAuthBridge bridge, Task task) {
        dispatchStatic(90011, bridge, task);
    }

    public static void dispatchSessionTaskCompleted(WebAuthBridge bridge, Task task) {
        dispatchStatic(33294, bridge, task);
    }

    public static Object dispatchStatic(int op, Object... args) {
        // Remainder 3 calls onTaskCompleted and remainder 2 calls onSessionTaskCompleted on the
        // bridge in args[0], passing the Task in args[1]. Any other remainder does nothing, and
        // there is no sneakyThrow wrapper here.
        switch (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 3:
                WebAuthBridge bridge = (WebAuthBridge) args[0];
                Task task = (Task) args[1];
                bridge.onTaskCompleted(task);
                return null;
            case 2:
                WebAuthBridge bridge2 = (WebAuthBridge) args[0];
                Task task2 = (Task) args[1];
                bridge2.onSessionTaskCompleted(task2);
                return null;
            default:
                return null;
        }
    }

    /**
     * The unchecked cast to an erased type parameter lets any Throwable, checked ones included,
     * leave dispatch undeclared and unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Checks whether Google Play services are usable and, if so, asks the Play Integrity API for a
 * token. The token's nonce is derived from a caller's string, and the outcome reaches an ErrorSink
 * through listener objects attached to the returned Task. A shared instance lives in
 * Singletons.integrityChecker, and two dispatch methods route integer selectors to the static and
 * instance operations. Both isEnabled and requestToken rebuild class and method names from code
 * sequences at run time and call them by reflection on SoftPosSession.appContext, so that field
 * must be set before either runs. startAsync hands the checker to a DeviceInfoUploader on a new
 * thread.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;


/**
 * This class requests integrity tokens
 * */
public class IntegrityChecker6 {

    public IntegrityChecker6() {
    }

    /**
     * This method creates and returns current {@link IntegrityChecker6} instance
     * */
    public static synchronized IntegrityChecker6 getInstance() {
        // The class-object lock covers the null check, so concurrent first calls create a single
        // shared instance and later calls return the stored one.
        IntegrityChecker6 instance;
        synchronized (IntegrityChecker6.class) {
            if (Singletons.integrityChecker == null) {
                Singletons.integrityChecker = new IntegrityChecker6();
            }
            instance = Singletons.integrityChecker;
        }
        return instance;
    }

    /**
     * Runs the static operation chosen by the remainder of the selector.
     * */
    public static Object staticDispatch(int selector, Object... args) {
        // Remainder 5 returns the shared instance, and remainder 4 expects args[0] to be an
        // IntegrityChecker6. Any other remainder returns null. In Java a negative selector gives a
        // remainder of zero or below, so it never matches 4 or 5.
        int operation = selector % (DispatchKey.value() ^ 0xf9edff39);
        if (operation != 4) {
            if (operation != 5) {
                return null;
            }
            return getInstance();
        }
        return isActive((IntegrityChecker6) args[0]);
    }

    /**
     * Runs the instance operation chosen by the remainder of the selector.
     * */
    public Object dispatch(int selector, Object... args) {
        // Remainders 1 and 2 start the token request and the background upload and return null.
        // Remainder 6 returns the availability check as a Boolean. The args must hold the types
        // cast here, or a ClassCastException or ArrayIndexOutOfBoundsException escapes.
        int operation = selector % (DispatchKey.value() ^ 0xf9edff39);
        if (operation == 1) {
            requestToken((String) args[0], (ErrorSink) args[1]);
            return null;
        }
        if (operation == 2) {
            startAsync((ErrorSink) args[0]);
            return null;
        }
        if (operation == 6) {
            return isEnabled();
        }
        return null;
    }

    /**
     * Checks whether Google Play services are available for the application context.
     * */
    private boolean isEnabled() {
        // The inner try turns any Exception into the error log and a false result. The outer catch
        // rethrows everything else unchecked through rethrow, such as an Error or a non-Exception
        // cause unwrapped at the invoke below.
        try {
            try {
                GoogleApiAvailabilityLight availability = GoogleApiAvailability.getInstance();
                Context context = SoftPosSession.appContext;

                int classSeed = RandomSource.nextSeedInt();
                // The expression keeps the bits of the seed XOR 0x19f5, truncated to 16 bits; for
                // example, a seed of 0 gives the key 0x19f5.
                short classKey = (short) (~classSeed & 0x19f5 | ~0x19f5 & classSeed);
                int[] classCodes = new int[23];
                CodeReader classReader = new CodeReader("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    CharCodec codec = CharCodec.of(code);
                    int value = codec.toValue(code);
                    int doubledKey = classKey + classKey;
                    // Each decoded code depends on both the doubled key and its position, because
                    // both are combined in the first two arguments.
                    classCodes[classLength] = ReflectionHelper.decodeCharSummed(doubledKey & classLength, doubledKey | classLength, value, codec);
                    classLength++;
                }
                // The decoded name can be at most 23 characters long, the size of classCodes; a
                // ClassNotFoundException here lands in the inner catch and yields false.
                Class contextClass = Class.forName(new String(classCodes, 0, classLength));

                int offsetSeed = RandomSource2.nextRandom();
                // Where the mask has a bit set, the seed's bit is kept, and elsewhere it is
                // flipped, which makes the result seed XOR ~0x7f16; the step key on the next lines
                // is built the same way with 0x5530.
                short offsetKey = (short) (~offsetSeed & ~0x7f16 | 0x7f16 & offsetSeed);
                int stepSeed = RandomSource2.nextRandom();
                short stepKey = (short) ((~stepSeed | 0x5530) & (stepSeed | 0xffffaacf));
                int[] methodCodes = new int[21];
                CodeReader methodReader = new CodeReader("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int code = methodReader.next();
                    CharCodec codec = CharCodec.of(code);
                    int value = codec.toValue(code);
                    short[] table = KeyTable.values;
                    // Each code has subtracted from it a table entry, picked by index modulo the
                    // table length, XORed with index*stepKey+offsetKey; for example, at index 2
                    // that is values[2 % length] XOR (2*stepKey+offsetKey).
                    short tableKey = table[methodLength % table.length];
                    int mixed = methodLength * stepKey + offsetKey;
                    methodCodes[methodLength] = codec.fromValue(value - (tableKey ^ mixed));
                    methodLength++;
                }
                // With null parameter types, getMethod looks up a public method that takes no
                // arguments on the rebuilt class.
                Method getter = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
                Object appContext;
                try {
                    getter.setAccessible(true);
                    // The invoke is unwrapped so the called method's own exception reaches the
                    // catches: an Exception gives false, and anything else is rethrown.
                    appContext = getter.invoke(context, null);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }

                // The object returned by the getter must be a Context. Any status other than 0,
                // which is ConnectionResult.SUCCESS, counts as unavailable and is checked against
                // the version code the client library was built with.
                if (availability.isGooglePlayServicesAvailable((Context) appContext, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 0) {
                    String tag = getClass().getSimpleName();
                    int firstSeed = RandomSource.nextSeedInt();
                    short firstKey = (short) (~firstSeed & 0x1819 | ~0x1819 & firstSeed);
                    short secondKey = (short) (RandomSource.nextSeedInt() ^ 0x4d25);
                    int[] messageCodes = new int[38];
                    CodeReader messageReader = new CodeReader("");
                    int messageLength = 0;
                    while (messageReader.hasNext()) {
                        int code = messageReader.next();
                        CharCodec codec = CharCodec.of(code);
                        // The error is logged under getClass().getSimpleName(), so a subclass
                        // would log under its own name.
                        messageCodes[messageLength] = SoftPosHelpers.decodeKeyedChar(firstKey, messageLength, codec.toValue(code), secondKey, codec);
                        messageLength++;
                    }
                    SoftPosLogger.e(tag, new String(messageCodes, 0, messageLength));
                    return false;
                }

                int baseSeed = SeedGenerator.nextInt();
                short baseKey = (short) ((~baseSeed | 0x41c) & (baseSeed | 0xfffffbe3));
                int factorSeed = SeedGenerator.nextInt();
                short factorKey = (short) ((~factorSeed | 0x6a41) & (factorSeed | 0xffff95be));
                int[] infoCodes = new int[46];
                CodeReader infoReader = new CodeReader("");
                int infoLength = 0;
                while (infoReader.hasNext()) {
                    int code = infoReader.next();
                    CharCodec codec = CharCodec.of(code);
                    int value = codec.toValue(code);
                    int mixed = infoLength * factorKey;
                    // (~m | ~b) & (m | b) equals m XOR baseKey, where m is index*factorKey, and
                    // this amount is subtracted from each code value.
                    infoCodes[infoLength] = codec.fromValue(value - ((~mixed | ~baseKey) & (mixed | baseKey)));
                    infoLength++;
                }
                // The success path logs an informational message with no tag, so each call leaves
                // exactly one log line, whether it succeeds or not.
                SoftPosLogger.i(new String(infoCodes, 0, infoLength));
                return true;
            } catch (Exception e) {
                // the failure itself is not logged here, only the message below
            }
            // This point is reached only when the inner try threw an Exception. The cause is
            // dropped, and the method logs an error and returns false.
            String tag = getClass().getSimpleName();
            int errorSeed = RandomSource.nextSeedInt();
            short errorKey = (short) (~errorSeed & 0x2143 | ~0x2143 & errorSeed);
            int[] errorCodes = new int[38];
            CodeReader errorReader = new CodeReader("");
            int errorLength = 0;
            while (errorReader.hasNext()) {
                int code = errorReader.next();
                CharCodec codec = CharCodec.of(code);
                errorCodes[errorLength] = ReflectionHelper.decodeChar(errorKey, errorLength, codec.toValue(code), codec);
                errorLength++;
            }
            SoftPosLogger.e(tag, new String(errorCodes, 0, errorLength));
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * This static entry lets staticDispatch reach the private check; a null appModel throws
     * NullPointerException.
     */
    public static boolean isActive(IntegrityChecker6 appModel) {
        return appModel.isEnabled();
    }

    public void startAsync(ErrorSink errorListener) {
        // startAsync returns at once, and the uploader runs with this checker and errorListener on
        // its own thread, which is neither kept nor joined.
        new Thread(new DeviceInfoUploader(this, errorListener)).start();
    }

    /**
     * If isEnabled returns false, or any setup step throws an Exception, errorListener receives
     * E119 with an empty message. Otherwise the method returns once the listeners are attached,
     * and the result arrives later through them.
     */
    public void requestToken(final String param, ErrorSink errorListener) {
        try {
            if (isEnabled()) {
                Exception failure;
                try {
                    Context context = SoftPosSession.appContext;
                    int firstSeed = RandomSource.nextSeedInt();
                    int secondSeed = RandomSource.nextSeedInt();
                    // ReflectiveLauncher.decode builds the class name from a stored string and two
                    // 16-bit keys that come from separate seeds.
                    String contextClassName = ReflectiveLauncher.decode("",
                            (short) ((~firstSeed | 0xffffe146) & (firstSeed | 0x1eb9)),
                            (short) ((~secondSeed | 0xffffb768) & (secondSeed | 0x4897)));
                    Class contextClass = Class.forName(contextClassName);

                    int offsetSeed = MersenneTwister.nextInt();
                    short offsetKey = (short) ((~offsetSeed | 0x3c9f) & (offsetSeed | 0xffffc360));
                    int extraSeed = MersenneTwister.nextInt();
                    short extraKey = (short) (~extraSeed & ~0x27b9 | 0x27b9 & extraSeed);
                    int[] getterCodes = new int[21];
                    CodeReader getterReader = new CodeReader("");
                    int getterLength = 0;
                    while (getterReader.hasNext()) {
                        int code = getterReader.next();
                        CharCodec codec = CharCodec.of(code);
                        int value = codec.toValue(code);
                        // The offset passed for each code grows by one with its position, so equal
                        // codes at different indexes decode with different keys.
                        getterCodes[getterLength] = ReflectionHelper.decodeCharKeyed(offsetKey + getterLength, value, extraKey, codec);
                        getterLength++;
                    }
                    String getterName = new String(getterCodes, 0, getterLength);

                    Method getter = contextClass.getMethod(getterName, null);
                    Object appContext;
                    try {
                        getter.setAccessible(true);
                        appContext = getter.invoke(context, null);
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    // The manager is bound to the getter's result cast to Context; a different
                    // type throws ClassCastException, which is caught below and reported as E119.
                    IntegrityManager manager = IntegrityManagerFactory.create((Context) appContext);
                    // The nonce comes from the UTF-8 bytes of param; a null param throws
                    // NullPointerException here, which is caught and reported as E119.
                    byte[] nonceBytes = param.getBytes(StandardCharsets.UTF_8);

                    int encoderClassSeed = RandomSource.nextSeedInt();
                    short encoderClassKey = (short) ((~encoderClassSeed | 0xffffc46d) & (encoderClassSeed | 0x3b92));
                    int[] encoderClassCodes = new int[19];
                    CodeReader encoderClassReader = new CodeReader("");
                    int encoderClassLength = 0;
                    while (encoderClassReader.hasNext()) {
                        int code = encoderClassReader.next();
                        CharCodec codec = CharCodec.of(code);
                        // Each code value has the index XOR the key subtracted from it before it
                        // is turned back into a character.
                        encoderClassCodes[encoderClassLength] = codec.fromValue(codec.toValue(code) - (~encoderClassLength & encoderClassKey | ~encoderClassKey & encoderClassLength));
                        encoderClassLength++;
                    }
                    Class encoderClass = Class.forName(new String(encoderClassCodes, 0, encoderClassLength));
                    Class[] encoderParameterTypes = new Class[]{byte[].class, int.class};
                    // The encoder is called as a static method, since the target passed to invoke
                    // is null, with the byte array and the int 10; its result must be a String
                    // because it is cast below.
                    Object[] encoderArguments = new Object[]{nonceBytes, 10};

                    int encoderMethodSeed = SecureRandomSource.nextInt2();
                    short encoderMethodKey = (short) (~encoderMethodSeed & 0xdc4 | ~0xdc4 & encoderMethodSeed);
                    int[] encoderMethodCodes = new int[14];
                    CodeReader encoderMethodReader = new CodeReader("");
                    int encoderMethodLength = 0;
                    while (encoderMethodReader.hasNext()) {
                        int code = encoderMethodReader.next();
                        CharCodec codec = CharCodec.of(code);
                        int value = codec.toValue(code);
                        int tripledKey = encoderMethodKey + encoderMethodKey + encoderMethodKey;
                        encoderMethodCodes[encoderMethodLength] = ReflectionHelper.decodeChar(tripledKey & encoderMethodLength, tripledKey | encoderMethodLength, value, codec);
                        encoderMethodLength++;
                    }
                    String encoderMethodName = new String(encoderMethodCodes, 0, encoderMethodLength);

                    // getDeclaredMethod also finds non-public methods, which is why setAccessible
                    // follows, but it searches only the class itself and not its superclasses.
                    Method encoder = encoderClass.getDeclaredMethod(encoderMethodName, encoderParameterTypes);
                    encoder.setAccessible(true);
                    Object encoded;
                    try {
                        encoded = encoder.invoke(null, encoderArguments);
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                    String nonce = (String) encoded;
                    // The request carries only the nonce, and the Task completes later; nothing
                    // here waits for its outcome.
                    Task task = manager.requestIntegrityToken(IntegrityTokenRequest.builder()
                            .setNonce(nonce).build());

                    IntegrityTokenCallback tokenCallback = new IntegrityTokenCallback(this, errorListener, param);
                    // The success and cancel listeners run on the main thread. The failure
                    // listener has no executor, so Play Tasks also call it on the main thread. The
                    // success callback also gets param.
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, tokenCallback);
                    task.addOnFailureListener(new FailureLogger(this, errorListener));
                    ErrorReporter2 errorReporter = new ErrorReporter2(this, errorListener);
                    task.addOnCanceledListener(TaskExecutors.MAIN_THREAD, errorReporter);
                    // Returning here skips the E119 report below, so a setup that succeeds never
                    // reports a failure from inside this method.
                    return;
                } catch (Exception e) {
                    failure = e;
                }

                int baseSeed = RandomSource.nextSeedInt();
                short baseKey = (short) ((~baseSeed | 0xffffed7d) & (baseSeed | 0x1282));
                int factorSeed = RandomSource.nextSeedInt();
                short factorKey = (short) (~factorSeed & 0x2a80 | ~0x2a80 & factorSeed);
                int[] errorCodes = new int[26];
                CodeReader errorReader = new CodeReader("");
                int errorLength = 0;
                while (errorReader.hasNext()) {
                    int code = errorReader.next();
                    CharCodec codec = CharCodec.of(code);
                    int value = codec.toValue(code);
                    short[] table = KeyTable.values;
                    short tableKey = table[errorLength % table.length];
                    // Here mixed is 2*baseKey + index*factorKey; its XOR with the table entry is
                    // added to the code value, not subtracted.
                    int mixed = baseKey + baseKey + errorLength * factorKey;
                    errorCodes[errorLength] = codec.fromValue((~tableKey & mixed | ~mixed & tableKey) + value);
                    errorLength++;
                }
                SoftPosLogger.e(new String(errorCodes, 0, errorLength));
                // After the message and the stack trace are logged, control falls through to the
                // E119 report.
                SoftPosLogger.logStackTrace(failure, false);
            }
            // This line is reached both when isEnabled returned false, which has already logged
            // its own error, and after a caught setup failure; a null errorListener throws
            // NullPointerException here.
            errorListener.reportFailure(InternalErrorCodes.E119, "");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     * */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. Callers write
        // throw rethrow(x) so the compiler treats that branch as ending.
        throw (T) thrown;
    }

}

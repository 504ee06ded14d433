/*
 * Starts a SoftPOS card transaction as a Runnable. It first checks the license-dependent
 * configuration, several device capabilities reached through reflective calls on the application
 * context, card reader readiness, location and, for contact mode, the POS check. The first check
 * that fails is reported to the manager's listener as a SoftPosError with its own internal code.
 * When every check passes, the task prepares the contactless or contact session and the kernel,
 * attaches the activity, stores the request and its timestamp on the manager, installs a
 * KernelEventHandler and starts the reader's transaction. Both run and dispatch route into
 * execute, which returns null on every path that does not throw.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.enums.SCAType;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StartTransactionTask2 implements Runnable {
    /**
     * Manager whose static accessors supply the listener, card reader, configuration, device state
     * and transaction options used throughout execute.
     */
    final TransactionManager2 service;
    final CardAppInfo cardAppInfo;
    final Activity activity;
    /**
     * The request's timestamp is used twice: once as the manager's transaction time and once as
     * the first argument to startTransaction.
     */
    final ScaRequest transactionRequest;

    final TransactionType transactionType;

    /**
     * Chooses between the contactless and contact branches near the end of execute, including
     * whether the POS check is required and which session is prepared.
     */
    final boolean isContactless;

    /**
     * Passed through unchanged to the card reader's startTransaction.
     */
    final int requestId;

    /**
     * Only stores the arguments and validates none of them; a null transactionRequest fails only
     * later, when its timestamp is read inside the guarded block, and is then reported as E100.
     */
    public StartTransactionTask2(TransactionManager2 parent, ScaRequest transactionRequest2, TransactionType type,
                                 CardAppInfo info, boolean contactless, Activity activity, int requestId) {
        this.service = parent;
        this.transactionRequest = transactionRequest2;
        this.transactionType = type;
        this.cardAppInfo = info;
        this.isContactless = contactless;
        this.activity = activity;
        this.requestId = requestId;
    }

    private Object execute(int operation, Object... args) {
        try {
            // Gate on the operation code: any value that does not pass this modulo test returns
            // null at once, without notifying the listener.
            if (operation % (GuardSeed.nextInt() ^ 0xf9edff39) != 992) {
                return null;
            }
            // Builds a string one code point at a time, decoding each with a key advanced by the
            // character's position. The array holds four entries, so a longer sequence throws
            // ArrayIndexOutOfBoundsException, which escapes through the outer catch rather than
            // becoming a listener error.
            short signatureKey = (short) (MersenneTwister.nextInt() ^ 0xffffa200);
            short signatureSalt = (short) (MersenneTwister.nextInt() ^ 0xfffff0e5);
            int[] array = new int[4];
            CodePointReader t = new CodePointReader("");
            int length = 0;
            while (t.hasMore()) {
                int cp = t.readCodePoint();
                IntCodec reader = IntCodec.select(cp);
                int val = reader.offset(cp);
                array[length] = ReflectionHelper.decodeShifted(val, signatureKey + length, signatureSalt, reader);
                length += 1;
            }
            String signature = new String(array, 0, length);
            // Decodes the comparison sequence by subtracting the key plus the position from each
            // offset value.
            short expectedKey = (short) (CheckSeed.nextInt() ^ 0xffff8ee6);
            int[] array2 = new int[4];
            CodePointReader t2 = new CodePointReader("");
            int length2 = 0;
            while (t2.hasMore()) {
                int cp = t2.readCodePoint();
                IntCodec reader = IntCodec.select(cp);
                int val = reader.offset(cp);
                array2[length2] = reader.transform(val - (expectedKey + length2));
                length2 += 1;
            }
            // Integrity check before the transaction is started
            if (!SoftPosHelpers.equalsDecodedIgnoreCase(0, length2, signature, array2)
                    && DeviceInfo4.getInstance().isCharging()) {
                // This exit does not call the listener, unlike every later failure path.
                IntegrityGuard.trigger();
                return null;
            }

            // From here on, any Exception becomes an E100 listener error, and the pending
            // transaction is cleared.
            try {
                TransactionManager2.getDeviceState(this.service);
                // Configuration is required when the license is STRICT or VERIFIED; only in those
                // cases does a missing configuration give E132.
                boolean configurationRequired = AppConfig2.getInstance().getLicense() == DefaultLicense.STRICT;
                if (!configurationRequired) {
                    TransactionManager2.getDeviceState(this.service);
                    configurationRequired = AppConfig2.getInstance().getLicense() == DefaultLicense.VERIFIED;
                }
                if (configurationRequired) {
                    if (TransactionManager2.getConfiguration(this.service) == null) {
                        SoftPosError error = new SoftPosError();
                        error.setErrorCode(InternalErrorCodes.E132);

                        TransactionManager2.getListener(this.service).onStartTransactionError(error);
                        return null;
                    }
                }

                // Terminal preparation happens only while TerminalBridge reports a connection;
                // otherwise the step is skipped without any error.
                if (TerminalBridge.getInstance().isConnected()) {
                    this.service.prepareTerminal();
                }

                // A null cardAppInfo leaves whatever card app info the manager already holds
                // unchanged.
                if (cardAppInfo != null) {
                    TransactionManager2.setCardAppInfo(this.service, cardAppInfo);
                }

                // Resolves a class by name, looks up a no-argument method on it and invokes it on
                // the application context. The result is cast to PackageManager, and a
                // ClassCastException there is reported as E100.
                Context context = AppContextHolder2.appContext;
                short contextClassKey = (short) (LazySlotState.getCachedInt() ^ 0x4a85);
                short contextClassSalt = (short) (LazySlotState.getCachedInt() ^ 0x85b);
                int[] contextClassChars = new int[23];
                CodePointReader contextClassReader = new CodePointReader("");
                int contextClassLength = 0;
                while (contextClassReader.hasMore()) {
                    int cp = contextClassReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    contextClassChars[contextClassLength] = ReflectionHelper.decodeMixed(val, contextClassKey + contextClassLength, contextClassSalt, reader);
                    contextClassLength++;
                }
                Class<?> contextClass = Class.forName(new String(contextClassChars, 0, contextClassLength));
                Method getPackageManagerMethod = contextClass.getMethod(StringCipher.decrypt("", (short) (RandomSource2.nextRandom() ^ 0xffff9ecc)), null);
                PackageManager packageManager;
                try {
                    getPackageManagerMethod.setAccessible(true);
                    Object result = getPackageManagerMethod.invoke(context, null);

                    packageManager = (PackageManager) result;
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the target's own exception reaches the
                    // catch blocks. An Exception cause becomes E100, while an Error cause is
                    // rethrown by the outer catch.
                    throw e.getCause();
                }

                // The only element of the argument array for the capability query below.
                String featureName = StringDecoder.decodeWithOffset("", (short) (RandomSource2.nextRandom() ^ 0xffffb3d4));
                short managerClassKey = (short) (RandomSource.nextSeedInt() ^ 0x65a1);
                int[] managerClassChars = new int[33];
                CodePointReader managerClassReader = new CodePointReader("");
                int managerClassLength = 0;
                while (managerClassReader.hasMore()) {
                    int cp = managerClassReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    int doubledKey = managerClassKey + managerClassKey;
                    // Each character is decoded from the doubled key combined with its position by
                    // AND and by OR, together with the offset value.
                    managerClassChars[managerClassLength] = ReflectionHelper.decodeSplit(doubledKey & managerClassLength, doubledKey | managerClassLength, val, reader);
                    managerClassLength++;
                }
                Class<?> packageManagerClass = Class.forName(new String(managerClassChars, 0, managerClassLength));

                short typeKey = (short) (RandomSource2.nextRandom() ^ 0xffffccac);
                short typeStep = (short) (RandomSource2.nextRandom() ^ 0xffffeb66);
                int[] typeChars = new int[16];
                CodePointReader typeReader = new CodePointReader("");
                int typeLength = 0;
                while (typeReader.hasMore()) {
                    int cp = typeReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    // The key table is cycled by position. For example, position 5 with a
                    // four-entry table uses entry 1. An empty table would make the modulo throw
                    // ArithmeticException, which is reported as E100.
                    short[] table = ShortKeyTable.values;
                    short tableKey = table[typeLength % table.length];
                    typeChars[typeLength] = reader.transform(val - (tableKey ^ (typeLength * typeStep + typeKey)));
                    typeLength++;
                }
                // The queried method takes exactly one parameter, whose type is the class resolved
                // just above.
                Class<?>[] parameterTypes = new Class<?>[1];
                parameterTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
                Object[] arguments = new Object[]{featureName};

                short methodKey = (short) (SaltSeed.nextInt() ^ 0xf50);
                short methodStep = (short) (SaltSeed.nextInt() ^ 0x2837);
                int[] methodChars = new int[16];
                CodePointReader methodReader = new CodePointReader("");
                int methodLength = 0;
                while (methodReader.hasMore()) {
                    int cp = methodReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    // Each character subtracts methodKey XOR (position times methodStep) from its
                    // offset value. For example, position 0 subtracts methodKey alone.
                    methodChars[methodLength] = reader.transform(val - (methodKey ^ (methodLength * methodStep)));
                    methodLength++;
                }
                Method hasSystemFeatureMethod = packageManagerClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
                Object result2;
                try {
                    hasSystemFeatureMethod.setAccessible(true);
                    result2 = hasSystemFeatureMethod.invoke(packageManager, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The reflective result is unboxed as Boolean, so false gives E110, and a null
                // result throws NullPointerException, which is reported as E100.
                if (!(Boolean) result2) {
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E110);

                    TransactionManager2.getListener(this.service).onStartTransactionError(error);
                    return null;
                }

                // Obtains a Context reflectively from the application context.
                // NfcAdapter.getDefaultAdapter returns null on a device without NFC, and that case
                // is reported as E110.
                Context context1 = AppContextHolder2.appContext;
                short ownerKey = (short) (SaltSeed.nextInt() ^ 0x5a4b);
                short ownerSalt = (short) (SaltSeed.nextInt() ^ 0x48eb);
                int[] ownerChars = new int[23];
                CodePointReader ownerReader = new CodePointReader("");
                int ownerLength = 0;
                while (ownerReader.hasMore()) {
                    int cp = ownerReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    ownerChars[ownerLength] = reader.transform(val + ownerKey + ownerLength + ownerSalt);
                    ownerLength++;
                }
                Class<?> contextOwnerClass = Class.forName(new String(ownerChars, 0, ownerLength));
                Method getContextMethod = contextOwnerClass.getMethod(TextCipher.decode("", (short) (RandomSource2.nextRandom() ^ 0xffffd4d1)), null);
                Object result3;
                try {
                    getContextMethod.setAccessible(true);
                    result3 = getContextMethod.invoke(context1, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (NfcAdapter.getDefaultAdapter((Context) result3) == null) {
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E110);

                    TransactionManager2.getListener(this.service).onStartTransactionError(error);
                    return null;
                }

                // Decodes the string argument for the next reflective call by adding (position
                // times step) XOR key to each offset value. The array holds three entries.
                Context context2 = AppContextHolder2.appContext;
                short argumentKey = (short) (LazySlotState.getCachedInt() ^ 0x64a7);
                short argumentStep = (short) (LazySlotState.getCachedInt() ^ 0x2345);
                int[] argumentChars = new int[3];
                CodePointReader argumentReader = new CodePointReader("");
                int argumentLength = 0;
                while (argumentReader.hasMore()) {
                    int cp = argumentReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    argumentChars[argumentLength] = reader.transform(val + ((argumentLength * argumentStep) ^ argumentKey));
                    argumentLength++;
                }
                String lookupArgument = new String(argumentChars, 0, argumentLength);

                short lookupClassKey = (short) (GuardSeed.nextInt() ^ 0xffffdd0e);
                short lookupClassSalt = (short) (GuardSeed.nextInt() ^ 0xfffff4b0);
                int[] lookupClassChars = new int[23];
                CodePointReader lookupClassReader = new CodePointReader("");
                int lookupClassLength = 0;
                while (lookupClassReader.hasMore()) {
                    int cp = lookupClassReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    int keyed = lookupClassKey + lookupClassLength;
                    // Each character is decoded from the keyed position combined with the offset
                    // value by AND and by OR, plus the salt.
                    lookupClassChars[lookupClassLength] = ReflectionHelper.decodeSalted(keyed & val, val | keyed, lookupClassSalt, reader);
                    lookupClassLength++;
                }
                Class<?> lookupOwnerClass = Class.forName(new String(lookupClassChars, 0, lookupClassLength));

                short lookupTypeKey = (short) (MaskSeed.nextInt() ^ 0xfffffcc6);
                int[] lookupTypeChars = new int[16];
                CodePointReader lookupTypeReader = new CodePointReader("");
                int lookupTypeLength = 0;
                while (lookupTypeReader.hasMore()) {
                    int cp = lookupTypeReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    // Each character subtracts lookupTypeKey XOR position from its offset value.
                    lookupTypeChars[lookupTypeLength] = reader.transform(reader.offset(cp) - (lookupTypeKey ^ lookupTypeLength));
                    lookupTypeLength++;
                }
                Class<?>[] lookupParameterTypes = new Class<?>[1];
                lookupParameterTypes[0] = Class.forName(new String(lookupTypeChars, 0, lookupTypeLength));
                Object[] lookupArguments = new Object[]{lookupArgument};

                short lookupKey = (short) (CheckSeed.nextInt() ^ 0xffffe628);
                int[] lookupMethodChars = new int[16];
                CodePointReader lookupMethodReader = new CodePointReader("");
                int lookupMethodLength = 0;
                while (lookupMethodReader.hasMore()) {
                    int cp = lookupMethodReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    // The key is tripled and then combined with the position by AND and by OR.
                    int tripledKey = lookupKey + lookupKey + lookupKey;
                    lookupMethodChars[lookupMethodLength] = ReflectionHelper.decodeOffset(tripledKey & lookupMethodLength, tripledKey | lookupMethodLength, val, reader);
                    lookupMethodLength++;
                }
                Method lookupMethod = lookupOwnerClass.getMethod(new String(lookupMethodChars, 0, lookupMethodLength), lookupParameterTypes);
                Object result4;
                try {
                    lookupMethod.setAccessible(true);
                    // Invoked on the application context with the single decoded argument. A null
                    // result is reported with the same E110 code used by the two device checks
                    // before it, so the listener cannot tell these three failures apart by code.
                    result4 = lookupMethod.invoke(context2, lookupArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (result4 == null) {
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E110);

                    TransactionManager2.getListener(this.service).onStartTransactionError(error);
                    return null;
                }

                // The card reader must already be initialized; this task never initializes it, it
                // only reports E127.
                if (!TransactionManager2.getCardReader(this.service).isInitialized()) {
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E127);

                    TransactionManager2.getListener(this.service).onStartTransactionError(error);
                    return null;
                }

                // Location readiness is checked only when SoftPosInfo asks for geo coordinates;
                // otherwise the gateway is never consulted.
                if (SoftPosInfo.isGeoCoordinates()) {
                    if (!TransactionManager2.getDeviceState(this.service).getGateway().isLocationReady()) {
                        SoftPosError error = new SoftPosError();
                        error.setErrorCode(InternalErrorCodes.E102);

                        TransactionManager2.getListener(this.service).onStartTransactionError(error);
                        return null;
                    }
                }

                // Contact transactions need a successful POS check, read from a static flag on
                // SoftPosService; contactless transactions skip this check.
                if (!isContactless && !SoftPosService.isCheckPOSSuccess) {
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(InternalErrorCodes.E105);

                    TransactionManager2.getListener(this.service).onStartTransactionError(error);
                    return null;
                }

                // Logs and prepares the contactless session before the SCA type is decided below.
                if (isContactless) {
                    SoftPosLogger.i(StringCodec.decode("", (short) (SaltSeed.nextInt() ^ 0x8ae), (short) (SaltSeed.nextInt() ^ 0x4107)));
                    TransactionManager2.prepareContactlessSession(this.service);
                }

                // Contact transactions always reset the SCA type to noSCA. Contactless ones keep
                // the current type only while an SCA is pending on the manager.
                if (!isContactless || !TransactionManager2.isScaPending(this.service)) {
                    TransactionManager2.setScaType(this.service, SCAType.noSCA);
                }

                // A contact session is prepared only when the terminal bridge reports ready. If it
                // is not ready, the transaction still continues to kernel preparation.
                if (!isContactless && TerminalBridge.getInstance().isReady()) {
                    SoftPosLogger.i(MessageDecoder.decode("", (short) (LazySlotState.getCachedInt() ^ 0x5eb0)));
                    TransactionManager2.prepareContactSession(this.service);
                }

                // Kernel preparation runs in both modes, after any session preparation above.
                TransactionManager2.prepareKernel(this.service);

                // Decodes a debug log message by adding messageKey XOR position to each offset
                // value.
                short messageKey = (short) (RandomSource2.nextRandom() ^ 0xffffbf9f);
                int[] messageChars = new int[24];
                CodePointReader messageReader = new CodePointReader("");
                int messageLength = 0;
                while (messageReader.hasMore()) {
                    int cp = messageReader.readCodePoint();
                    IntCodec reader = IntCodec.select(cp);
                    int val = reader.offset(cp);
                    messageChars[messageLength] = reader.transform(val + (messageKey ^ messageLength));
                    messageLength++;
                }
                SoftPosLogger.d("", new String(messageChars, 0, messageLength));

                // An open PIN app session is closed only when integration is enabled and the
                // session reports it is available. The ErrorReporter is bound to this task.
                if (AppConfig2.getInstance().isIntegrationEnabled() && PinAppSession.getInstance().isAvailable()) {
                    PinAppSession.getInstance().closeSession(new ErrorReporter(this), true);
                }

                SoftPosLogger.d("", WorkerTask.decode("", (short) (SaltSeed.nextInt() ^ 0x180)));

                // The activity, request, transaction time and kernel event handler are all set on
                // the reader and manager before startTransaction is called.
                TransactionManager2.getCardReader(this.service).attachActivity(activity);

                this.service.setTransactionRequest(transactionRequest);

                TransactionManager2.setTransactionTime(this.service, this.transactionRequest.getTimestamp());

                TransactionManager2.setKernelEventHandler(this.service, new KernelEventHandler(this));

                // Starts the reader with the request timestamp, transaction type, request id and
                // the manager's current transaction options; execute then returns without waiting
                // for any result.
                TransactionManager2.getCardReader(this.service).startTransaction(this.transactionRequest.getTimestamp(), this.transactionType, this.requestId, TransactionManager2.getTransactionOptions(this.service));
                return null;
            } catch (Exception e) {
                // Any Exception from the checks or setup lands here. The message is copied into
                // the error, and the pending transaction is cleared before the listener is told.
                SoftPosLogger.logStackTrace(e, false);
                SoftPosError error = new SoftPosError();
                error.setErrorCode(InternalErrorCodes.E100);
                error.setInternalErrorMessage(e.getLocalizedMessage());

                TransactionManager2.setPendingTransaction(this.service, null);

                TransactionManager2.getListener(this.service).onStartTransactionError(error);
                return null;
            }
        } catch (Throwable thrown) {
            // Catches throwables that the inner catch does not handle, such as Errors or failures
            // before the guarded block, and throws them on unchanged and undeclared.
            throw rethrow(thrown);
        }
    }

    /**
     * Static and independent of any task instance; the decode key is the XOR of two seed values
     * and a constant.
     */
    public static String getTransactionTag() {
        int seed = RandomSource.nextSeedInt() ^ 0xcec939a3;
        return WorkerTask.decode("", (short) (seed ^ LazySlotState.getCachedInt()));
    }

    /**
     * Public entry to execute with a caller-chosen operation code, so the gate at the top of
     * execute decides whether anything runs.
     */
    public Object dispatch(int operation, Object... args) {
        return execute(operation, args);
    }

    @Override
    public void run() {
        // Runs execute with a fixed operation code and ignores its result; failures reach callers
        // only through the listener or a thrown exception.
        execute(9623);
    }

    // Rethrows checked throwables from reflective calls without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets callers write throw rethrow(...) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}

/*
 * Reacts to kernel callbacks for a TransactionManager2 session. For PIN blocks, internal errors
 * and kernel errors it reports an outcome ordinal back to the session's L2KernelNative2Java
 * kernel, through a method looked up by reflection. Each PosCallback method forwards to one
 * dispatcher, keyed by a code reduced modulo a run-time value from SeededRandom. Error paths clear
 * session state, record a SoftPosError and pick the outcome. Paths that reach the end of the
 * switch finish by calling onInputCompleted on the shared instance's internal input listener, and
 * any checked throwable is rethrown unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.enums.SCAType;
import com.pelriren.softpos.kernel.L2KernelNative2Java;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * {@link PosCallback} implementation for {@link TransactionManager2}. Handles kernel
 * outcomes, internal errors and kernel errors, and reports the resulting outcome
 * ordinal back to the kernel through a reflectively resolved method.
 */
public class KernelEventHandler2 implements PosCallback {

    final TransactionManager2 session;

    public KernelEventHandler2(TransactionManager2 manager) {
        this.session = manager;
    }

    private Object dispatchAction(int actionCode, Object... args) {
        // The whole body sits inside a try, so checked exceptions from reflection and from invoked
        // methods leave through sneakyThrow without being wrapped or declared.
        try {
            int op = actionCode % (SeededRandom.getIntValue() ^ 0xf9edff39);
            // int.class is the single parameter type of every reporting method looked up below.
            Class<Integer> intType = int.class;
            switch(op) {
                case 900: {
                    Object output2 = args[0];
                    ActionType action = (ActionType)args[1];
                    switch(action) {
                        case RESTART: {
                            TransactionManager2 sessionReceivedToContinue = this.session;
                            // Restarts with three inputs: the stored request's payload, a request
                            // the card controller builds for the same request id, and the status
                            // the session resolves. This branch returns before onInputCompleted.
                            TransactionManager2.restartTransaction(sessionReceivedToContinue,
                                    TransactionManager2.getRequest(sessionReceivedToContinue).getPayload(),
                                    TransactionManager2.getCardController(this.session).buildRequest(TransactionManager2.getRequest(this.session).getRequestId()),
                                    TransactionManager2.resolveStatus(this.session));
                            return null;
                        }
                        case PIN_BLOCK: {
                            // The PIN app is told it closed only when a card listener exists and
                            // the started flag is set; the transaction-started flag is cleared
                            // either way.
                            if (TransactionManager2.getCardListener(session) != null && TransactionManager2.isStartedFlag(session)) {
                                TransactionManager2.getCardListener(session).onPinAppClosed();
                            }
                            TransactionManager2.setTransactionStarted(session, false);
                            // output2 is cast to PinBlockRequest, so a PIN_BLOCK outcome must
                            // carry one. It is submitted on the manager's shared executor before
                            // the kernel is marked active.
                            TransactionManager2.submitPinBlock(TransactionManager2.getExecutor(), (PinBlockRequest)output2);
                            TransactionManager2.setKernelActive(session, true);
                            L2KernelNative2Java kernel = TransactionManager2.getCardController(session).getKernel();
                            Object[] invokeArgs = new Object[1];
                            // The kernel receives PIN_SUBMITTED's ordinal, so reordering
                            // OutcomeType2 constants changes the value sent.
                            int ordinal = OutcomeType2.PIN_SUBMITTED.ordinal();
                            int classSeedA = LazySlotState.getCachedInt();
                            int classSeedB = LazySlotState.getCachedInt();
                            // The two mask constants in each key are complements in their low 16
                            // bits, so each key is a fresh LazySlotState value XOR 0x729d or
                            // 0x7245, cut to 16 bits.
                            Class<?> kernelClass = Class.forName(ClassNameDecoder.decode("",
                                    (short) ((~classSeedA | 0xffff8d62) & (classSeedA | 0x729d)),
                                    (short) ((~classSeedB | 0xffff8dba) & (classSeedB | 0x7245))));
                            Class[] paramTypes = {intType};
                            invokeArgs[0] = ordinal;
                            short nameKey = (short) (RandomSource2.nextRandom() ^ 0xffffc911);
                            int[] nameChars = new int[12];
                            StringCodeReader reader = new StringCodeReader("");
                            int index = 0;
                            while (reader.hasMore()) {
                                int codePoint = reader.readCodePoint();
                                IntCodec codec = IntCodec.select(codePoint);
                                // Each character is the codec offset minus (index XOR nameKey),
                                // passed through the transform; nameChars holds 12 entries.
                                nameChars[index] = codec.transform(codec.offset(codePoint) - ((~index | ~nameKey) & (nameKey | index)));
                                index++;
                            }
                            // report the outcome ordinal to the kernel
                            Method method = kernelClass.getMethod(new String(nameChars, 0, index), paramTypes);
                            try {
                                method.setAccessible(true);
                                // The method is invoked on the kernel instance, so the resolved
                                // class must be the kernel's class or one of its supertypes;
                                // otherwise invoke throws IllegalArgumentException.
                                method.invoke(kernel, invokeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            // The break leads to the onInputCompleted call after the switch.
                            break;
                        }
                        default:
                            return null;
                    }
                    break;
                }
                case 623: {
                    InternalErrorCodes internalErrorCodes = (InternalErrorCodes) args[0];
                    String errorMsg = (String) args[1];
                    // Clears the PIN request and marks the session completed before closing the
                    // PIN app and clearing state, so these flags are already set when the error is
                    // recorded.
                    TransactionManager2.setPinRequested(session, false);
                    TransactionManager2.setCompleted(session, true);
                    if (TransactionManager2.getCardListener(session) != null && TransactionManager2.isStartedFlag(session)) {
                        TransactionManager2.getCardListener(session).onPinAppClosed();
                    }
                    TransactionManager2.setTransactionStarted(session, false);
                    TransactionManager2.clearState(session);

                    // Only the error code and message are stored on this path; unlike kernel
                    // errors, no internal code or subcode is set.
                    SoftPosError error = new SoftPosError();
                    error.setErrorCode(internalErrorCodes);
                    error.setInternalErrorMessage(errorMsg);
                    TransactionManager2.setError(session, error);

                    L2KernelNative2Java kernel = TransactionManager2.getCardController(session).getKernel();
                    int ordinal = OutcomeType2.INTERNAL_ERROR.ordinal();
                    int classSeed = RandomSource.nextSeedInt();
                    // classKey is classSeed XOR 0x7524, cut to 16 bits;
                    // ReflectionHelper.decodeShifted combines it with each index and codec offset.
                    short classKey = (short) (~classSeed & 0x7524 | ~0x7524 & classSeed);
                    int[] classChars = new int[46];
                    StringCodeReader reader = new StringCodeReader("");
                    int index = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        classChars[index] = ReflectionHelper.decodeShifted(classKey, index, codec.offset(codePoint), codec);
                        index++;
                    }
                    Class kernelClass = ReflectionHelper.buildClass(0, index, classChars);
                    Class[] paramTypes = {intType};
                    Object[] invokeArgs = {ordinal};
                    int nameSeedA = LazySlotState.getCachedInt();
                    int nameSeedB = LazySlotState.getCachedInt();
                    // report the outcome ordinal to the kernel
                    Method method = kernelClass.getMethod(MethodNameDecoder.decode("",
                            (short) ((~nameSeedA | 0xffff9bfe) & (nameSeedA | 0x6401)),
                            (short) ((~nameSeedB | 0xfffff193) & (nameSeedB | 0xe6c))), paramTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(kernel, invokeArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getCause();
                    }
                    // With no stored request, or an expired one, the handler returns before
                    // onInputCompleted; otherwise it breaks to that call.
                    if (TransactionManager2.getRequest(session) == null || TransactionManager2.getRequest(session).isExpired()) {
                        return null;
                    }
                    break;
                }
                case 145: {
                    int type = (int) args[0];
                    int code = (int) args[1];
                    String message = (String) args[2];
                    TransactionManager2.setPinRequested(session, false);
                    if (TransactionManager2.getCardListener(session) != null && TransactionManager2.isStartedFlag(session)) {
                        TransactionManager2.getCardListener(session).onPinAppClosed();
                    }
                    TransactionManager2.setTransactionStarted(session, false);
                    TransactionManager2.clearState(session);
                    // The status flag is set for three subcodes: FLAGGED_SUBCODE, ABORT_SUBCODE,
                    // and the value getStatusKey returns.
                    if ((code == TransactionManager2.FLAGGED_SUBCODE) || (code == TransactionManager2.ABORT_SUBCODE) || (code == TransactionManager2.getStatusKey())) {
                        TransactionManager2.setStatusFlag(session, true);
                    }
                    SoftPosError softPosError = new SoftPosError();
                    // Kernel errors are always stored as E122, with the kernel's type and code
                    // kept as the internal code and subcode.
                    softPosError.setErrorCode(InternalErrorCodes.E122);
                    softPosError.setInternalErrorCode(type);
                    softPosError.setInternalErrorSubCode(code);
                    softPosError.setInternalErrorMessage(message);
                    TransactionManager2.setError(session, softPosError);

                    L2KernelNative2Java kernel = TransactionManager2.getCardController(session).getKernel();
                    // Only a code equal to ABORT_SUBCODE reports ABORTED. For example, a code
                    // equal to FLAGGED_SUBCODE but not ABORT_SUBCODE sets the status flag above
                    // yet still sends KERNEL_ERROR's ordinal.
                    OutcomeType2 outcomeType = code == TransactionManager2.ABORT_SUBCODE ? OutcomeType2.ABORTED : OutcomeType2.KERNEL_ERROR;
                    int ordinal = outcomeType.ordinal();
                    int classSeed = SeedProvider.getSeed();
                    // classKey is classSeed XOR 0x199e, and classStep is a second seed XOR 0x1489,
                    // each cut to 16 bits.
                    short classKey = (short) (~classSeed & 0x199e | ~0x199e & classSeed);
                    short classStep = (short) (SeedProvider.getSeed() ^ 0x1489);
                    int[] classChars = new int[46];
                    StringCodeReader reader = new StringCodeReader("");
                    int index = 0;
                    while (reader.hasMore()) {
                        int codePoint = reader.readCodePoint();
                        IntCodec codec = IntCodec.select(codePoint);
                        int offset = codec.offset(codePoint);
                        int scaled = index * classStep;
                        // Each character is the offset minus (classKey XOR index times classStep),
                        // passed through the transform.
                        classChars[index] = codec.transform(offset - ((~classKey | ~scaled) & (scaled | classKey)));
                        index++;
                    }
                    Class kernelClass = ReflectionHelper.buildClass(0, index, classChars);
                    Class[] paramTypes = {intType};
                    Object[] invokeArgs = {ordinal};
                    int nameSeedA = RandomSource.nextSeedInt();
                    // nameKeyA and nameKeyB are fresh RandomSource values XOR 0x55af and 0x6a1e;
                    // each name character adds both keys, its index and its offset.
                    short nameKeyA = (short) (~nameSeedA & 0x55af | ~0x55af & nameSeedA);
                    int nameSeedB = RandomSource.nextSeedInt();
                    short nameKeyB = (short) (~nameSeedB & 0x6a1e | ~0x6a1e & nameSeedB);
                    int[] nameChars = new int[12];
                    StringCodeReader nameReader = new StringCodeReader("");
                    int nameIndex = 0;
                    while (nameReader.hasMore()) {
                        int nameCodePoint = nameReader.readCodePoint();
                        IntCodec nameCodec = IntCodec.select(nameCodePoint);
                        int nameOffset = nameCodec.offset(nameCodePoint);
                        nameChars[nameIndex] = nameCodec.transform(nameKeyA + nameIndex + nameOffset + nameKeyB);
                        nameIndex++;
                    }
                    // report the outcome ordinal to the kernel
                    Method method = kernelClass.getMethod(new String(nameChars, 0, nameIndex), paramTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(kernel, invokeArgs);
                    } catch (InvocationTargetException e2) {
                        throw e2.getCause();
                    }
                    // onInputCompleted runs here and, unless the early return below is taken, runs
                    // a second time after the switch.
                    TransactionManager2.getInstance().getInternalInputListener().onInputCompleted();
                    // With a pending PIN under PIN SCA, the listener is also told of a timeout or
                    // cancellation, and the handler returns before the second onInputCompleted.
                    if (TransactionManager2.hasPendingPin(session) && TransactionManager2.getScaType(session) == SCAType.PIN) {
                        TransactionManager2.getInstance().getInternalInputListener().onTimeoutOrCancelled();
                        return null;
                    }
                    break;
                }
                default:
                    return null;
            }

            TransactionManager2.getInstance().getInternalInputListener().onInputCompleted();
            return null;
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only ends this path for Java's
            // definite-return rule.
            throw sneakyThrow(thrown);
        }
    }

    public Object callDispatch(int actionCode, Object... args) {
        return dispatchAction(actionCode, args);
    }

    @Override
    public void onSuccess(Object output, ActionType action) {
        dispatchAction(13230, output, action);
    }

    @Override
    public void onError(InternalErrorCodes error, String msg) {
        dispatchAction(10487, error, msg);
    }

    @Override
    public void onProgress(int progress, int percent, String message) {
        dispatchAction(69193, progress, percent, message);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged, even
        // when it is a checked exception.
        throw (T) thrown;
    }
}

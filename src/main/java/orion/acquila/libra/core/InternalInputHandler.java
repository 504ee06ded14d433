/*
 * Reacts to PIN input ending, either completing or timing out, for a transaction run by a
 * TransactionManager2, and bootstraps background services. Both listener callbacks pass a fixed op
 * code to dispatch, which picks a case from the op modulo a SeedGenerator-derived value. One case
 * decides whether to continue a pending transaction or treat the input as abandoned. The other
 * reports an online-PIN TransactionResult to the transaction listener and to LogEventDispatcher.
 * Static init runs bootstrap, which starts logging, cleanup and starter work.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.interfaces.InternalInputListener;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.outcome.CVMType;
import com.pelriren.softpos.results.PinResult;
import com.pelriren.softpos.results.TransactionResult;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InternalInputHandler implements InternalInputListener {
    final TransactionManager2 owner;

    public InternalInputHandler(TransactionManager2 manager) {
        this.owner = manager;
    }

    public static void init() {
        bootstrap(107273);
    }

    @Override
    public void onInputCompleted() {
        dispatch(57483);
    }

    /**
     * Returns null in every case, and does nothing when the reduced op matches neither 765 nor
     * 838.
     */
    private Object dispatch(int op, Object... args) {
        int hash = op % (SeedGenerator.nextInt() ^ 0xf9edff39);

        if (hash != 765) {
            if (hash == 838) {
                TransactionResult result = new TransactionResult();
                // The PinResult combines the manager's PIN block, key serial number and PIN data.
                // The result is always marked EMV-accepted with online-PIN CVM.
                result.setPinResult(new PinResult(TransactionManager2.getPinBlock(this.owner), TransactionManager2.getKeySerialNumber(this.owner), TransactionManager2.getPinData(this.owner)));
                result.setWithPin(TransactionManager2.isWithPin(this.owner));
                result.setEMVAccepted(true);
                result.setCvmType(CVMType.CVM_type_OnlinePin);
                result.setAmount(TransactionManager2.getAmount(this.owner));
                result.setCurrencyCode(TransactionManager2.getCurrency(this.owner).getCode());

                // The transaction listener is notified before the result is sent to
                // LogEventDispatcher.
                TransactionManager2.getTransactionListener(this.owner).onCompleted(result);
                LogEventDispatcher.getInstance().onTransactionResult(result);

                return null;
            }

            return null;
        }

        // Input is marked inactive before any branch, so it is cleared even when neither follow-up
        // below applies.
        TransactionManager2.setInputActive(this.owner, false);

        if (TransactionManager2.getPendingTransaction(this.owner) == null) {
            // With no pending transaction, a request that exists, is not yet handled and has PIN
            // data is ended through onTimeoutOrCancelled. That call re-enters dispatch with
            // another op code.
            if (TransactionManager2.getRequest(this.owner) != null && !TransactionManager2.getRequest(this.owner).isHandled() && TransactionManager2.getPinData(this.owner) != null) {
                onTimeoutOrCancelled();

                return null;
            }
        } else if (!TransactionManager2.getKernel(this.owner).getKernelId().equalsIgnoreCase(CardType.Pagobancomat.toString()) || TransactionManager2.isContinueAllowed(this.owner)) {
            TransactionManager2.continueTransaction(this.owner, TransactionManager2.getPendingTransaction(this.owner), TransactionManager2.getTransactionListener(this.owner));

            return null;
        }

        return null;
    }

    @Override
    public void onTimeoutOrCancelled() {
        dispatch(40294);
    }

    /**
     * Runs only when op modulo the SeedGenerator-derived value equals 2. Once that check passes it
     * never returns normally: it ends by throwing the object the reflective call returns, and any
     * checked exception is rethrown unchecked.
     */
    public static Object bootstrap(int op, Object... args) {
        try {
            if (op % (SeedGenerator.nextInt() ^ 0xf9edff39) != 2) {
                return null;
            }

            // The log flush, Bootstrap3, the DatabaseCleaner thread and the Starter run in order.
            // An exception stops the remaining steps, is logged, and does not stop the reflective
            // part below.
            try {
                LogWorker.immediateSendLog();
                new Bootstrap3().execute();
                new Thread(new DatabaseCleaner()).start();
                new Starter(SoftPosSession.appContext).start();
            } catch (Exception e) {
                SoftPosLogger.logStackTrace(e, false);
            }

            ExceptionPool pool = new ExceptionPool();

            Class clazz = Class.forName(EndianInputStream.decodeText("", (short) (SeedGenerator.nextInt() ^ 0xffffd699)));
            short key = (short) (SeedGenerator.nextInt() ^ 0xffffd1d2);

            int[] methodNameChars = new int[3];
            StringCodeReader reader = new StringCodeReader("");
            int index = 0;

            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                // doubled is 2 * key and tripled is 3 * key, since (a & b) + (a | b) is a + b. sum
                // then adds the index, and the loop adds the codec offset, so each char is
                // transform(3 * key + index + offset).
                int doubled = key + key;
                int tripled = (doubled & key) + (doubled | key);
                int sum = (tripled & index) + (tripled | index);

                while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                }

                methodNameChars[index] = codec.transform(sum);

                index++;
            }

            Method method = ReflectionHelper.findMethod(methodNameChars, 0, index, clazz, null);
            Object exception;

            try {
                method.setAccessible(true);

                // The method is looked up by a name decoded at runtime and called on a new
                // ExceptionPool with no arguments. Its result is cast to RuntimeException and
                // thrown.
                exception = method.invoke(pool, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            throw (RuntimeException) exception;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

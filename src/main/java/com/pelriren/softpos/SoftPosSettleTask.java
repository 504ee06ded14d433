/*
 * As a Runnable, it logs a decoded message, checks that the service is initialized, then asks the
 * service's SDK context to settle for the stored VKN and username. Results come back through a
 * SoftPosSettleCallback that reports to the same listener. An uninitialized service yields E120.
 * Exceptions raised up to and during that call are logged and reported as E100 with the
 * exception's message.
 */
package com.pelriren.softpos;

import com.pelriren.softpos.interfaces.SettleListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.RandomSource2;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.StringCodeReader;

class SoftPosSettleTask implements Runnable {
        final SoftPosService service;
        final String entityUsername;
        final String entityVKN;
        final SettleListener listener;

        public Object dispatch(int op, Object... args) {
            return handle(op, args);
        }

    public SoftPosSettleTask(SoftPosService service, SettleListener listener, String entityVKN, String entityUsername) {
        this.service = service;
        this.listener = listener;
        this.entityVKN = entityVKN;
        this.entityUsername = entityUsername;
    }

    @Override
    public void run() {
        handle(95933, new Object[0]);
    }

    // Only the selector that belongs to this handler does any work.
    private Object handle(int op, Object... args) {
        // Only an op whose remainder is 992 does work; run passes a fixed op and an empty argument
        // array.
        if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        Throwable failure;
        // The labeled block lets both catch paths set failure and go on to the shared error report
        // after it; the successful paths return from inside.
        attempt: {
            String simpleName;
            try {
                simpleName = getClass().getSimpleName();
            } catch (Exception e) {
                failure = e;
                break attempt;
            }
            int seed = RandomSource2.nextRandom();
            short base = (short) (~seed & ~0x7474 | 0x7474 & seed);
            short mask = (short) (RandomSource2.nextRandom() ^ 0xffff855a);
            int[] messageCodes = new int[36];
            StringCodeReader stringCodeReader = new StringCodeReader("");
            int length = 0;
            while (stringCodeReader.hasMore()) {
                int readCodePoint = stringCodeReader.readCodePoint();
                IntCodec select = IntCodec.select(readCodePoint);
                // shifted is offset - (base + position), and the next line adds mask to it, since
                // (a & b) + (a | b) = a + b.
                int shifted = select.offset(readCodePoint) - ((base & length) + (base | length));
                messageCodes[length] = select.transform((shifted & mask) + (shifted | mask));
                length++;
            }
            String message = new String(messageCodes, 0, length);
            try {
                SoftPosLogger.i(simpleName, message);
                if (!SoftPosService.isInitialized(this.service)) {
                    SoftPosError softPosError = new SoftPosError();
                    softPosError.setErrorCode(InternalErrorCodes.E120);
                    // If the listener throws here, the exception is caught below and reported
                    // again as E100.
                    this.listener.onError(softPosError);
                    return null;
                }
                // Results arrive later through the callback, not as a return value here.
                SoftPosService.getSdkContext(this.service).settle(this.entityVKN, this.entityUsername, new SoftPosSettleCallback(this));
                return null;
            } catch (Exception e) {
                failure = e;
            }
        }
        // Logs the stack trace first, then sends E100 carrying the localized message, which may be
        // null.
        SoftPosLogger.logStackTrace(failure, false);
        SoftPosError softPosError2 = new SoftPosError();
        softPosError2.setErrorCode(InternalErrorCodes.E100);
        softPosError2.setInternalErrorMessage(failure.getLocalizedMessage());
        this.listener.onError(softPosError2);
        return null;
    }
}

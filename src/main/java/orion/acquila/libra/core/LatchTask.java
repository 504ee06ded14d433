/*
 * Runnable that passes its stored registrar and latch to SoftPosRegistrar.awaitLatch when its
 * keyed check passes.
 */
package orion.acquila.libra.core;

import java.util.concurrent.CountDownLatch;

public final class LatchTask implements Runnable {
    public final SoftPosRegistrar worker;
    public final CountDownLatch latch;

    public LatchTask(SoftPosRegistrar worker, CountDownLatch latch) {
        this.worker = worker;
        this.latch = latch;
    }

    @Override
    public final void run() {
        runWithLatch(78671);
    }

    /**
     * Calls awaitLatch only when the key's remainder by the SaltSource-derived divisor is 992; the
     * result is always null.
     */
    private Object runWithLatch(int key, Object... outEnc) {
        Object result = null;
        int cond = key % (SaltSource.nextInt() ^ 0xf9edff39);
        if (cond == 992) {
            SoftPosRegistrar.awaitLatch(worker, latch);
        }
        return result;
    }

    public Object dispatch(int __alt, Object... __vargs) {
        return runWithLatch(__alt, __vargs);
    }
}

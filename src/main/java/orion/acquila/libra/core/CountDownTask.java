/*
 * Runnable that, when run, hands its latch to the owning SdkInitializer for release, so a thread
 * waiting on that latch can continue.
 */
package orion.acquila.libra.core;

import java.util.concurrent.CountDownLatch;

public final class CountDownTask implements Runnable {
    public final SdkInitializer owner;
    public final CountDownLatch latch;

    /**
     * Acts only when the selector modulo a divisor derived at runtime equals 992; any other
     * selector does nothing and returns null.
     */
    private Object runWithLatch(int selector, Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
            return null;
        }
        SdkInitializer.releaseLatch(owner, latch);
        return null;
    }

    /**
     * Calls a static method through EmvConfig2 with two strings decoded at runtime; nothing is
     * returned.
     */
    public static void reportEvent() {
        EmvConfig2.invokeStatic(CallbackAdapter.decodeString("", (short) (LazySlotState.getCachedInt() ^ 0x1940), (short) (LazySlotState.getCachedInt() ^ 0x6dbc)),
                StringDecoder2.decode("", (short) (SeedGenerator.nextInt() ^ 0x6b0faf56 ^ ProcessSeed.get())));
    }

    public CountDownTask(final SdkInitializer owner, final CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    public Object invoke(int selector, Object... args) {
        return runWithLatch(selector, args);
    }

    @Override
    public final void run() {
        runWithLatch(88535);
    }
}

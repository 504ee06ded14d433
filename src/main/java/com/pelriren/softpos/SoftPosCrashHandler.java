/*
 * Hands an uncaught exception and its thread to SoftPosService.handleCrash when the op code passes
 * handle's selector test; dispatch reaches that same test with any op.
 */
package com.pelriren.softpos;

import orion.acquila.libra.core.SeededRandom;

public final class SoftPosCrashHandler implements Thread.UncaughtExceptionHandler {
    // Only the selector that belongs to this handler does any work.
    private Object handle(int op, Object... args) {
        if (op % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1156) {
            return null;
        }
        Thread thread = (Thread) args[0];
        SoftPosService.handleCrash(thread, (Throwable) args[1]);
        return null;
    }

    public Object dispatch(int op, Object... args) {
        return handle(op, args);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Order matters: handle casts args[0] to Thread and args[1] to Throwable.
        handle(103495, thread, throwable);
    }
}

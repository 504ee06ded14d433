package com.pelriren.softpos;

import orion.acquila.libra.core.SeededRandom;

public final class SoftPosCrashHandler implements Thread.UncaughtExceptionHandler {
    // Only the selector that belongs to this handler does any work.
    private Object handle(int i, Object... objArr) {
        if (i % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1156) {
            return null;
        }
        Thread thread = (Thread) objArr[0];
        SoftPosService.handleCrash(thread, (Throwable) objArr[1]);
        return null;
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        handle(103495, thread, th);
    }
}

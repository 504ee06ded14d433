package com.bellera.app.top;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Retrofit answers on the main thread on a device ("Dalvik" VM), on OkHttp's own thread elsewhere; the app's
 * callbacks touch views, so a test gives Retrofit the device's platform while it runs and its own one after. The
 * pom's argLine keeps the JIT from compiling Platform.get, which would fold the field's value at that time for good.
 */
public final class RetrofitOnDevice {
    private RetrofitOnDevice() {
    }

    /** Puts the device's platform in place; returns the one there was, for {@link #restore}. */
    public static Object install() throws Exception {
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        return swap(android.newInstance());
    }

    public static void restore(Object platform) throws Exception {
        swap(platform);
    }

    private static Object swap(Object platform) throws Exception {
        Field field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Object base = unsafe.staticFieldBase(field);
        long offset = unsafe.staticFieldOffset(field);
        Object previous = unsafe.getObject(base, offset);
        unsafe.putObject(base, offset, platform);
        return previous;
    }
}

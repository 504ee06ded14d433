/*
 * Loads one stored configuration record and copies it into a shared AppProfile when run. A Context
 * is obtained reflectively and a raw SQL query runs through the database DAO. The row is converted
 * through the repository's bridge; four of its JSON strings are then parsed with Gson into the
 * profile's option objects and two bound values are copied over. Completion is reported through
 * the shared lock and finished array, and it is signalled even when loading throws. lookupHandle
 * separately reads a static field picked by name through reflection.
 */
package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;
import com.pelriren.softpos.model.App2AppConfigurations;
import com.pelriren.softpos.model.AppProfile;
import com.pelriren.softpos.model.MenuOptions;
import com.pelriren.softpos.model.ReceiptOptions;
import com.pelriren.softpos.model.TipOptions;
import com.google.gson.Gson;

import androidx.sqlite.db.SimpleSQLiteQuery;
import reflection.ReflectionHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConfigLoader implements Runnable {

    final TerminalBridge repository;
    /**
     * Single-slot output: records[0] receives the converted row, which may be null.
     */
    final ConfigBundle[] records;
    final AppProfile profile;
    /**
     * Monitor shared with the caller; finished[0] is written only while holding it.
     */
    final Object lock;
    final boolean[] finished;

    public ConfigLoader(TerminalBridge repository , ConfigBundle[] configRecords,
                        AppProfile profile,Object lock ,
                        boolean[] finished
    ) {
        this.repository = repository;
        this.records = configRecords;
        this.profile = profile;
        this.lock =lock;
        this.finished = finished;
    }

    /**
     * All the work runs only when op modulo the seed-derived divisor equals 992; otherwise nothing
     * is loaded and finished is left unset. The return value is always null.
     */
    private Object loadConfig(int op, Object... p) {
        if (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39) == 992) {
            short key = (short) (RandomSource.nextSeedInt() ^ 0x6c5f);
            StringCodeReader reader = new StringCodeReader("");
            int i = 0;
            int[] chars = new int[30];
            while (reader.hasMore()) {
                int cp = reader.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int raw = codec.offset(cp);
                // decodeChar builds each code point from the doubled key, the index and the reader
                // offset.
                chars[i] = ReflectionHelper.decodeChar(key + key, i, raw, codec);
                i += 1;
            }
            String query = new String(chars, 0, i);

            try {
                Class<?> doctorClass;

                short nameKey = (short) (RandomSource.nextSeedInt() ^ 0x5f88);
                int seed = RandomSource.nextSeedInt();
                // If the class cannot be loaded, control goes to the catch below.
                doctorClass = Class.forName(SpecHelper.decode("",
                        nameKey,
                        (short) ((~seed | 0xffffe7d4) & (seed | 0x182b))));

                key = (short) (LazySlotState.getCachedInt() ^ 0x7823);
                int slot = LazySlotState.getCachedInt();
                short k = (short) (~slot & 0x1d4c | ~0x1d4c & slot);
                reader = new StringCodeReader("");
                i = 0;
                chars = new int[21];
                while (reader.hasMore()) {
                    int cp = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(cp);
                    int raw = codec.offset(cp);
                    int tmp = i*k;
                    // Equals tmp XOR key.
                    int b = (tmp | key) & (~key | ~tmp);
                    chars[i] = codec.transform(raw - b);
                    // Equals i + 1.
                    i = (i & 1) + (i | 1);
                }
                String methodName = new String(chars, 0, i);
                // Looks up a public no-argument method by name; it is called with appContext as
                // the receiver, and its result is used as the Android Context.
                Method method = doctorClass.getMethod(methodName);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(SoftPosSession.appContext);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so that the catch below sees the real cause.
                    Throwable cause = e.getCause();
                    throw rethrow(cause);
                }
                // Runs the raw query through the DAO of the database singleton and converts the
                // result through the repository's bridge.
                records[0] = TerminalBridge
                        .extractBridge(repository)
                        .toBundle(SoftPosDatabase.getInstance((Context) result)
                                .getSoftPosDao()
                                .queryAppProfile(new SimpleSQLiteQuery(query)));
                // No record means nothing is copied into the profile.
                if (records[0] != null) {
                    profile.setApp2AppConfigurations(new Gson().fromJson(records[0].getReceiptJson(), App2AppConfigurations.class));
                    profile.setMenuOptions(new Gson().fromJson(records[0].getAppToAppJson(), MenuOptions.class));
                    profile.setReceiptOptions(new Gson().fromJson(records[0].getMenuJson(), ReceiptOptions.class));
                    profile.setTipOptions(new Gson().fromJson(records[0].getTipJson(), TipOptions.class));
                    profile.setReceiptButtonsPermission(records[0].lowerBound);
                    profile.setPaymentOptionsFlag(records[0].upperBound);
                }

            } catch (Exception e) {
                // Exceptions are printed and swallowed, so the completion signal below is still
                // sent.
                e.printStackTrace();
            }
            // notifyAll must run while lock is held or it throws IllegalMonitorStateException; the
            // flag is set first so waiters can tell a real completion from a spurious wakeup.
            synchronized (lock) {
                finished[0] = true;
                lock.notifyAll();
            }

        }
        return null;
    }

    /**
     * Builds a class name and a field name, then returns that class's static field value; any
     * reflection failure gives null, but a value of the wrong type throws ClassCastException at
     * the cast.
     */
    public static ServiceHandle lookupHandle() {
        String targetClassName;
        short[] names = ReflectiveLoader.table;
        StringCodeReader reader = new StringCodeReader("");
        int index = 0;
        // Fits at most 25 code points.
        int[] codeArray = new int[25];
        int seed = EnvironmentSeed.getSeedInt();
        short keyB1 = (short) (seed ^ 0xffff8fac);
        while (reader.hasMore()) {
            int c = reader.readCodePoint();
            IntCodec codec = IntCodec.select(c);
            int raw = codec.offset(c);
            short sd = names[index % names.length];
            int d = keyB1 + keyB1 + index;
            // Equals d XOR sd, where sd is an entry of the shared table taken in cycle by index.
            d = ~d & sd | ~sd & d;
            // (d & raw) + (raw | d) equals d + raw.
            int result = codec.transform((d & raw) + (raw | d));
            codeArray[index] = result;
            index++;
        }
        targetClassName = new String(codeArray, 0, index);

        String fieldName;

        int i = 0;
        reader = new StringCodeReader("");
        codeArray = new int[2];
        seed = SeedMixer.nextInt();
        seed = (seed & 0x82cd4078) | (~seed & 0x7d32bf87);
        int key2 = LazySlotState.getCachedInt();
        // Equals seed XOR key2.
        short keyB2 = (short) ((~seed | ~key2) & (key2 | seed));

        while (reader.hasMore()) {
            int c = reader.readCodePoint();
            IntCodec codec = IntCodec.select(c);
            int raw = codec.offset(c);
            int d = keyB2 + keyB2 + i + raw;
            int result = codec.transform(d);
            codeArray[i] = result;
            i++;
        }
        fieldName = new String(codeArray, 0, i);

        Object result = null;
        try {
            Class<?> clazz = Class.forName(targetClassName);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null receiver works only for a static field; otherwise the call throws and result
            // stays null.
            result = field.get(null);
        } catch (Throwable ignored) {
        }
        return (ServiceHandle) result;
    }

    public Object dispatch(int op, Object... p) {
        // Public entry that passes op on to the gated loader.
        return this.loadConfig(op, p);
    }

    @Override
    public void run() {
        // Fixed op value tested by the gate in loadConfig.
        this.loadConfig(5924);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked causes pass through
        // unchecked; the return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseLoadAltTask implements Runnable {

    final TerminalBridge owner;
    final int[] ids;
    final Object lock;
    final boolean[] done;

    public DatabaseLoadAltTask(final TerminalBridge owner, final int[] ids, final Object lock, final boolean[] done) {
        this.owner = owner;
        this.ids = ids;
        this.lock = lock;
        this.done = done;
    }

    private Object loadOtherRecord(int n, Object... array) {
        try {
            if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            short key = (short) (SecureRandomSource.nextInt2() ^ 0x3cf0);
            int[] queryCodes = new int[60];
            StringCodeReader queryReader = new StringCodeReader("");
            int queryLength = 0;
            while (queryReader.hasMore()) {
                int codePoint = queryReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                queryCodes[queryLength] = codec.transform((key ^ queryLength) + offset);
                queryLength++;
            }
            String dbName = new String(queryCodes, 0, queryLength);
            SimpleSQLiteQuery pk = new SimpleSQLiteQuery(dbName);
            int[] ids = this.ids;
            Context context = AppContextHolder2.appContext;
            int seed = RandomSource2.nextRandom();
            short key2 = (short) (~seed & ~0x5118 | 0x5118 & seed);
            int[] classCodes = new int[23];
            StringCodeReader classReader = new StringCodeReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                int codePoint = classReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                short[] keys = KeyTable.values;
                classCodes[classLength] = codec.transform(offset - (keys[classLength % keys.length] ^ (key2 + classLength)));
                classLength++;
            }
            Class dbClass = ReflectionHelper.loadClass(0, classLength, classCodes);
            int seed1 = EnvironmentSeed.getSeedInt();
            short key3 = (short) ((~seed1 | 0x6691) & (seed1 | 0xffff996e));
            int seed2 = EnvironmentSeed.getSeedInt();
            short key4 = (short) ((~seed2 | 0xafc) & (seed2 | 0xfffff503));
            int[] methodCodes = new int[21];
            StringCodeReader methodReader = new StringCodeReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                methodCodes[methodLength] = SoftPosHelpers.shiftCodePoint(key3 & methodLength, key3 | methodLength, codec.offset(codePoint), key4, codec);
                methodLength++;
            }
            Method dbInstanceMethod = ReflectionHelper.findMethod(methodCodes, 0, methodLength, dbClass, null);
            Object obtainDbInstance;
            try {
                dbInstanceMethod.setAccessible(true);
                obtainDbInstance = dbInstanceMethod.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ids[0] = SoftPosDatabase.getInstance((Context) obtainDbInstance).getSoftPosDao().findOtherRecord(pk);
            synchronized (this.lock) {
                done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public Object dispatch(int selector, Object... args) {
        return loadOtherRecord(selector, args);
    }

    @Override
    public void run() {
        loadOtherRecord(91001);
    }

    // Relanza cualquier Throwable sin declararlo
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

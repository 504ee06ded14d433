package orion.acquila.libra.core;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConfigStateLoadTask implements Runnable {

    final TerminalBridge owner;
    final ConfigState[] records;
    final Object lock;
    final boolean[] done;

    public ConfigStateLoadTask(final TerminalBridge owner, final ConfigState[] records, final Object lock, final boolean[] done) {
        this.owner = owner;
        this.records = records;
        this.lock = lock;
        this.done = done;
    }

    public static String decrypt(String s, short s2, short s3) {
        int[] array = new int[s.length()];
        StringCodeReader stringCodeReader = new StringCodeReader(s);
        int i = 0;
        while (stringCodeReader.hasMore()) {
            int readCodePoint = stringCodeReader.readCodePoint();
            IntCodec select = IntCodec.select(readCodePoint);
            int offset = select.offset(readCodePoint);
            array[i] = select.transform(offset - ((s3 * i) ^ s2));
            i++;
        }
        return new String(array, 0, i);
    }

    private Object loadRecord(int n, Object... array) {
        try {
            if (n % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            int seed = SeedGenerator.nextInt();
            short key = (short) (~seed & ~0x39d8 | 0x39d8 & seed);
            int seed1 = SeedGenerator.nextInt();
            short key1 = (short) ((~seed1 | 0x6fb0) & (seed1 | 0xffff904f));
            int[] queryCodes = new int[44];
            StringCodeReader queryReader = new StringCodeReader("");
            int queryLength = 0;
            while (queryReader.hasMore()) {
                int codePoint = queryReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                queryCodes[queryLength] = ReflectionHelper.offsetCodePoint(key + queryLength, offset, key1, codec);
                queryLength++;
            }
            String queryText = new String(queryCodes, 0, queryLength);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(queryText);
            ConfigState[] records = this.records;
            Context context = AppContextHolder2.appContext;
            int seed2 = AppShared.seedInt();
            short key2 = (short) (~seed2 & 0x6429 | ~0x6429 & seed2);
            int[] classCodes = new int[23];
            StringCodeReader classReader = new StringCodeReader("");
            int classLength = 0;
            while (classReader.hasMore()) {
                int codePoint = classReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                classCodes[classLength] = codec.transform(codec.offset(codePoint) - (classLength ^ key2));
                classLength++;
            }
            Class dbClass = ReflectionHelper.loadClass(0, classLength, classCodes);
            int seed3 = SecureRandomSource.nextInt2();
            short key3 = (short) ((~seed3 | 0xfffffe08) & (seed3 | 0x1f7));
            int[] methodCodes = new int[21];
            StringCodeReader methodReader = new StringCodeReader("");
            int methodLength = 0;
            while (methodReader.hasMore()) {
                int codePoint = methodReader.readCodePoint();
                IntCodec codec = IntCodec.select(codePoint);
                int offset = codec.offset(codePoint);
                methodCodes[methodLength] = codec.transform(key3 + key3 + key3 + methodLength + offset);
                methodLength++;
            }
            Method dbInstanceMethod = ReflectionHelper.findMethod(methodCodes, 0, methodLength, dbClass, null);
            Object obtainDbInstance;
            try {
                dbInstanceMethod.setAccessible(true);
                obtainDbInstance = dbInstanceMethod.invoke(context, (Object[]) null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            records[0] = SoftPosDatabase.getInstance((Context) obtainDbInstance).getSoftPosDao().findRecord(query);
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
        return loadRecord(selector, args);
    }

    @Override
    public void run() {
        loadRecord(4691);
    }

    // Relanza cualquier Throwable sin declararlo
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

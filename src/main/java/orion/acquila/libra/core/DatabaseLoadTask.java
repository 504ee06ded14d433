package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseLoadTask implements Runnable {

    final TerminalBridge owner;
    final ByteFrame[] results;
    final Object lock;
    final boolean[] done;

    public DatabaseLoadTask(TerminalBridge owner, ByteFrame[] results, Object lock, boolean[] done) {
        this.owner = owner;
        this.results = results;
        this.lock = lock;
        this.done = done;
    }

    private Object execute(int taskId, Object... args) {
        try {
            if (taskId % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }

            int seed = LazySlotState.getCachedInt();
            short c = (short) ((~seed | 0xffffa70a) & (seed | 0x58f5));
            int[] chars = new int[46];
            CodePointReader reader = new CodePointReader("");
            int index = 0;

            // Decode the query text
            while (reader.hasMore()) {
                int codePoint = reader.readCodePoint();
                CharCodec codec = CharCodec.select(codePoint);
                int codeVal = codec.offset(codePoint);
                int doubled = c + c;
                chars[index] = ReflectionHelper.subtractSumAndTransform(doubled & index, doubled | index, codeVal, codec);
                index++;
            }

            String str = new String(chars, 0, index);

            SimpleSQLiteQuery query = new SimpleSQLiteQuery(str);
            Context context = SoftPosSession.appContext;
            int classSeed = SecureRandomSource.nextInt2();
            int classSeed2 = SecureRandomSource.nextInt2();
            Class<?> contextClass = Class.forName(SpecHelper.decode("",
                    (short) (~classSeed & 0x202a | ~0x202a & classSeed),
                    (short) ((~classSeed2 | 0xffffb196) & (classSeed2 | 0x4e69))));
            int methodSeed = RandomSource.nextSeedInt();
            Method method = contextClass.getMethod(ConfigStateLoadTask.decrypt("",
                    (short) (~methodSeed & 0x30ce | ~0x30ce & methodSeed),
                    (short) (RandomSource.nextSeedInt() ^ 0x5e60)), (Class<?>[]) null);
            Object appContext;

            try {
                method.setAccessible(true);
                appContext = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }

            results[0] = SoftPosDatabase.getInstance((Context) appContext).getSoftPosDao().queryFrame(query);

            synchronized (lock) {
                done[0] = true;
                lock.notifyAll();
                return null;
            }
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    public Object dispatch(int taskId, Object... args) {
        return execute(taskId, args);
    }

    @Override
    public void run() {
        execute(42914);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

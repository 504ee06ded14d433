/*
 * Runnable that, when run, gets a Context by invoking a no-argument method, found by reflection,
 * on the stored app context. It deletes its ConfigState through that context's database DAO, then
 * sets done[0] and wakes every thread waiting on lock. The creator shares lock and the one-element
 * done array with the task. A waiter should test done[0] inside a block synchronized on the same
 * lock, or it can miss the notification.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EntityDeleteTask implements Runnable {
    final TerminalBridge bridge;
    final Object lock;
    /**
     * Single-element array, so the flag written here is visible to whoever created it; only index
     * 0 is used.
     */
    final boolean[] done;
    final ConfigState config;

    public EntityDeleteTask(TerminalBridge terminalBridge, ConfigState configState, Object obj, boolean[] zArr) {
        this.bridge = terminalBridge;
        this.config = configState;
        this.lock = obj;
        this.done = zArr;
    }

    private Object handle(int i, Object... objArr) {
        try {
            // Acts only when the id, taken modulo a value derived from SeededRandom, leaves 992;
            // any other id returns null without touching the database or the flag.
            if (i % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
                return null;
            }
            Context context = SoftPosSession.appContext;
            int key = MersenneTwister.nextInt();
            // The class name is built at runtime from two keys drawn from MersenneTwister.
            Class cls = Class.forName(ConfigStateLoadTask.decrypt("",
                    (short) (~key & ~0x714b | 0x714b & key), (short) (MersenneTwister.nextInt() ^ 0xffffa800)));
            int key1 = SeedGenerator.nextInt();
            short base = (short) ((~key1 | 0xffffdae5) & (key1 | 0x251a));
            int key2 = SeedGenerator.nextInt();
            short mask = (short) ((~key2 | 0xfffff8f1) & (key2 | 0x70e));
            int[] codes = new int[21];
            CharStream stream = new CharStream("");
            int length = 0;
            while (true) {
                boolean hasNext = stream.hasNext();
                int carry = 1;
                if (!hasNext) {
                    break;
                }
                int ch = stream.next();
                CharCodec codec = CharCodec.of(ch);
                int code = codec.toCode(ch);
                // (base & length) + (base | length) equals base + length, so each character's
                // offset grows with its position; e.g. base 3, length 2 gives 2 + 3 = 5.
                int offset = (base & length) + (base | length);
                codes[length] = ReflectionHelper.combineChar(offset & code, code | offset, mask, codec);
                // adds one to length without the plus operator
                while (carry != 0) {
                    int sum = length ^ carry;
                    carry = (length & carry) << 1;
                    length = sum;
                }
            }
            // Finds, on cls, the method whose name is held in codes[0..length); it is then invoked
            // with no arguments on the app context.
            Method method = ReflectionHelper.findMethod(codes, 0, length, cls, null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Rethrows the invoked method's own exception rather than the reflection wrapper,
                // so callers see the real cause.
                throw e.getCause();
            }
            SoftPosDatabase.getInstance((Context) result).getSoftPosDao().delete(this.config);
            // wakes the threads waiting for the delete to finish
            synchronized (this.lock) {
                // Reached only after the delete returns; if any earlier step throws, done stays
                // false and no waiter is notified.
                this.done[0] = true;
                this.lock.notifyAll();
                return null;
            }
        } catch (Throwable thrown) {
            // Passes any throwable, checked ones included, to the caller unchanged and undeclared,
            // through the unchecked generic cast in sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return handle(i, objArr);
    }

    @Override
    public void run() {
        handle(65108, new Object[0]);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

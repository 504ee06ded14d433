/*
 * Runs a raw SQL query through the DAO on a worker thread, stores the resulting entity in the
 * caller's array, then signals a waiting thread. handle() first builds the query text into a
 * SimpleSQLiteQuery. It then loads a class through Class.forName with a built name, finds a method
 * on it and invokes that method with the app context as receiver to get a Context for the
 * database. results[0] is written before loaded[0] is set under the monitor, so a waiter that sees
 * the flag also sees the result.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DaoQueryTask implements Runnable {
  final TerminalBridge owner;
  /**
   * Caller-owned output array; only element 0 is written.
   */
  final PersistedEntity[] results;
  final Object lock;
  final boolean[] loaded;

  public DaoQueryTask(TerminalBridge owner, PersistedEntity[] out, Object monitor,
      boolean[] loaded) {
    this.owner = owner;
    this.results = out;
    this.lock = monitor;
    this.loaded = loaded;
  }

  // Runs the body only when the selector matches the runtime key.
  private Object handle(int selector, Object... args) {
    try {
      if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
        return null;
      }
      int seed = SeedGenerator.nextInt();
      short key = (short) (~seed & ~0x4259 | 0x4259 & seed);
      int[] buf = new int[51];
      StringCodeReader reader = new StringCodeReader("");
      int pos = 0;
      while (reader.hasMore()) {
        int increment = 1;
        int codePoint = reader.readCodePoint();

        IntCodec codec = IntCodec.select(codePoint);
        int codeUnit = codec.offset(codePoint);
        // The carry loop adds key to itself, so x ends as 2 * key; the next step's (x & key) + (x
        // | key) equals x + key, for example key 2 gives x 4 and shift 6.
        int carry = key;
        int x = carry;
        while (carry != 0) {
          int partial = x ^ carry;
          carry = (carry & x) << 1;
          x = partial;
        }
        int shift = (x & key) + (x | key);
        // shift & pos and shift | pos add up to shift + pos, so the helper gets that sum split in
        // two along with the code unit and its codec.
        buf[pos] = ReflectionHelper.decodeCharSplit(shift & pos, shift | pos, codeUnit, codec);
        while (increment != 0) {
          int partial = pos ^ increment;
          increment = (pos & increment) << 1;
          pos = partial;
        }
      }
      // The characters built here become the SQL text of the query object below, whatever the
      // variable's name.
      String dbName = new String(buf, 0, pos);

      SimpleSQLiteQuery receiver = new SimpleSQLiteQuery(dbName);

      PersistedEntity[] ref = results;
      Context context1 = AppContextHolder2.appContext;

      Class<?> clazz = Class.forName(TextDecoder.decode("",
          (short) (RandomSource2.nextRandom() ^ 0xffffc7db),
          (short) (RandomSource2.nextRandom() ^ 0xffffbd1f)));
      short length = (short) (MaskSeed.current() ^ 0xffffd7fb);
      int[] buf1 = new int[21];
      StringCodeReader reader1 = new StringCodeReader("");
      int pos1 = 0;
      while (reader1.hasMore()) {
        int codePoint = reader1.readCodePoint();

        IntCodec codec = IntCodec.select(codePoint);
        int codeUnit1 = codec.offset(codePoint);

        // x is 2 * length, so the two values passed add up to 3 * length; (pos1 | 1) + (pos1 & 1)
        // below is simply pos1 + 1.
        int x = length + length;
        buf1[pos1] = SoftPosHelpers.subtractSumAndTransform(x & length, x | length, pos1,
            codeUnit1, codec);
        pos1 = (pos1 | 1) + (pos1 & 1);
      }
      Method method = ReflectionHelper.findMethod(buf1, 0, pos1, clazz, null);

      Object value;
      try {
        method.setAccessible(true);
        value = method.invoke(context1, null);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }

      // ref is a local alias of results, so the queried entity lands in the caller's array before
      // the flag is raised.
      ref[0] = SoftPosDatabase
          .getInstance((Context) value)
          .getSoftPosDao()
          .queryEntity(
              receiver);

      synchronized (lock) {
        loaded[0] = true;
        lock.notifyAll();
        return null;
      }
    } catch (Throwable undeclared) {
      // A failure anywhere above propagates unchanged and leaves loaded[0] false and results[0]
      // untouched.
      throw rethrow(undeclared);
    }
  }

  public Object dispatch(int selector, Object... args) {
    return handle(selector, args);
  }

  @Override
  public void run() {
    handle(50312);
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

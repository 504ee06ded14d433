/*
 * Deletes a list of entities through the DAO on a worker thread, then wakes a waiting thread. The
 * caller passes in the list, a monitor and a one-element boolean array. run() sends a fixed
 * selector to handle(). There it builds a class name and a method name from character buffers and
 * calls that method reflectively with the app context as receiver. The returned Context opens the
 * database for deleteAll. Afterwards loaded[0] is set under the monitor and notifyAll is called,
 * so a waiter should loop on loaded[0] while holding the same monitor.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class DaoDeleteTask implements Runnable {
  final TerminalBridge owner;
  final List deletedData;
  final Object lock;
  /**
   * One-element array shared with the waiting thread; element 0 turns true once the delete has
   * finished and is the wait condition for the monitor in lock.
   */
  final boolean[] loaded;

  public DaoDeleteTask(TerminalBridge f, List dataList, Object monitor, boolean[] loaded) {
    this.owner = f;
    this.deletedData = dataList;
    this.lock = monitor;
    this.loaded = loaded;
  }

  // Runs the body only when the selector matches the runtime key.
  private Object handle(int selector, Object... args) {
    try {
      // A selector whose remainder modulo the runtime key is not 992 returns null with no side
      // effects, so run() acts only when its fixed selector meets that rule.
      if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
        return null;
      }
      Context context1 = AppContextHolder2.appContext;

      int seed = SeedGenerator.nextInt();
      // (~seed & ~m) | (m & seed) is the bitwise complement of seed XOR m, kept to its low 16 bits
      // by the short cast.
      short x = (short) (~seed & ~0x679a | 0x679a & seed);
      int seed1 = SeedGenerator.nextInt();
      short y = (short) (~seed1 & ~0x2e7 | 0x2e7 & seed1);
      int[] buf = new int[23];
      StringCodeReader reader = new StringCodeReader("");
      int pos = 0;
      while (reader.hasMore()) {
        int increment = 1;
        int codePoint = reader.readCodePoint();

        IntCodec codec = IntCodec.select(codePoint);
        // Subtracts x plus the current index from the code unit; the carry loop below then adds y,
        // using XOR for the bit sum and AND-shift for the carry until no carry is left.
        int sum = codec.offset(codePoint) - (x + pos);
        int carry = y;
        while (carry != 0) {
          int partial = sum ^ carry;
          carry = (sum & carry) << 1;
          sum = partial;
        }
        buf[pos] = codec.transform(sum);
        // Adds 1 to pos with the same XOR/carry loop, so pos ends as the count of characters
        // filled, which loadClass takes as the end bound.
        while (increment != 0) {
          int partial = pos ^ increment;
          increment = (pos & increment) << 1;
          pos = partial;
        }
      }
      Class<?> clazz = ReflectionHelper.loadClass(0, pos, buf);

      int seed2 = MaskSeed.current();
      short x2 = (short) (~seed2 & ~0x52a1 | 0x52a1 & seed2);
      int[] buf1 = new int[21];
      StringCodeReader reader1 = new StringCodeReader("");
      int pos1 = 0;
      while (reader1.hasMore()) {
        int codePoint = reader1.readCodePoint();

        IntCodec codec = IntCodec.select(codePoint);
        int codeUnit1 = codec.offset(codePoint);

        short[] scratch = ReflectiveLoader.scratch;
        // + binds tighter than ^, so this is scratch[...] XOR (x2 + x2 + pos1); the next line's
        // (mask & u) + (mask | u) equals mask + u, for example 5 and 3 give 1 + 7 = 8.
        int mask = scratch[pos1 % scratch.length] ^ x2 + x2 + pos1;
        buf1[pos1] = codec.transform((mask & codeUnit1) + (codeUnit1 | mask));
        pos1++;
      }
      Method method = ReflectionHelper.findMethod(buf1, 0, pos1, clazz, null);

      Object value;
      try {
        method.setAccessible(true);
        // Calls the found method on context1 with no arguments; an InvocationTargetException is
        // unwrapped so the callee's own exception propagates.
        value = method.invoke(context1, null);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }

      SoftPosDatabase
          .getInstance((Context) value)
          .getSoftPosDao()
          .deleteAll(deletedData);

      // Setting the flag and notifying inside the monitor means a thread waiting on lock cannot
      // miss the signal between checking loaded[0] and calling wait.
      synchronized (lock) {
        loaded[0] = true;
        lock.notifyAll();
        return null;
      }
    } catch (Throwable undeclared) {
      // Every throwable, checked or not, propagates unchanged, and loaded[0] stays false, so this
      // task does not wake a waiter on failure.
      throw rethrow(undeclared);
    }
  }

  public Object dispatch(int selector, Object... args) {
    return handle(selector, args);
  }

  @Override
  public void run() {
    handle(84836);
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
    // return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}

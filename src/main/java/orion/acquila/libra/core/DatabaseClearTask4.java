/*
 * Runnable that deletes the rows of every table in the SoftPosDatabase singleton when run, plus a
 * static helper that fetches a long through reflection. run passes a fixed selector to dispatch,
 * which acts only when the selector's remainder against a runtime value is 992; otherwise run
 * returns without effect.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseClearTask4 implements Runnable {
   final SessionOwner owner;

   public DatabaseClearTask4(SessionOwner owner) {
      this.owner = owner;
   }

   private Object dispatch(int selector, Object... args) {
      if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
         return null;
      }
      // clearAllTables removes all rows from the Room tables but keeps their schema.
      SoftPosDatabase.getInstance(SoftPosSession.appContext).clearAllTables();
      return null;
   }

   public static long reflectLong() throws Throwable {
      int seed = MersenneTwister.nextInt();
      short base = (short) ((~seed | 0x6adc) & (seed | 0xffff9523));
      seed = MersenneTwister.nextInt();
      short step = (short) ((~seed | 0x7bc1) & (seed | 0xffff843e));
      int[] chars = new int[25];
      CharScratchBuilder builder = new CharScratchBuilder("");
      int idx = 0;

      while (builder.hasMore()) {
         int cp = builder.readCodePoint();
         CharCodec codec = CharCodec.select(cp);
         chars[idx] = codec.transform((idx * step ^ base) + codec.offset(cp));
         ++idx;
      }

      Class<?> target = ReflectionHelper.loadClass(0, idx, chars);
      int first = MersenneTwister.nextInt();
      int second = MersenneTwister.nextInt();
      Method method = target.getDeclaredMethod(StringDecoder.decodeWithKey("",
            (short) ((~second | 0x47a6) & (second | 0xffffb859)),
            (short) ((~first | 0x7d32cbc7) & (0x82cd3438 | first) ^ MersenneTwister.nextInt())), new Class[0]);

      Object result;
      try {
         method.setAccessible(true);
         // A null receiver and no arguments, so the target must be a static method with no
         // parameters.
         result = method.invoke((Object) null, (Object[]) null);
      } catch (InvocationTargetException e) {
         // Rethrows the exception raised inside the invoked method, so callers see it instead of
         // the reflection wrapper.
         throw e.getCause();
      }

      // The result is unboxed: a null return throws NullPointerException and a non-Long throws
      // ClassCastException.
      return (Long) result;
   }

   public Object invoke(int selector, Object... args) {
      return this.dispatch(selector, args);
   }

   @Override
   public void run() {
      this.dispatch(73739);
   }
}

/*
 * Adapts a PinAppSession to Runnable: run passes a fixed id to dispatch, which calls
 * PinAppSession.release on the owner only when that id modulo the seeded value equals 992.
 */
package orion.acquila.libra.core;

public class PinRequestPreparer implements Runnable {
   final PinAppSession owner;

   public PinRequestPreparer(PinAppSession owner) {
      this.owner = owner;
   }

   private Object dispatch(int id, Object... params) {
      if (id % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
         return null;
      } else {
         PinAppSession.release(this.owner);
         return null;
      }
   }

   public Object invoke(int id, Object... params) {
      return this.dispatch(id, params);
   }

   @Override
   public void run() {
      this.dispatch(14555);
   }
}

/*
 * Runnable that hands its stored SdkInitializer, update listener and result listener to
 * SdkInitializer.initAndNotify when run. run passes a fixed selector to dispatch, which does
 * nothing unless the selector's remainder against a runtime value is 992.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.CustomUpdateListener;

public final class UpdateTask2 implements Runnable {
   public final SdkInitializer service;
   public final ResultListener request;
   public final CustomUpdateListener listener;

   public UpdateTask2(SdkInitializer service, CustomUpdateListener listener, ResultListener request) {
      this.service = service;
      this.listener = listener;
      this.request = request;
   }

   private Object dispatch(int selector, Object... args) {
      if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
         return null;
      }
      SdkInitializer.initAndNotify(this.service, this.listener, this.request);
      return null;
   }

   public Object invoke(int selector, Object... args) {
      return this.dispatch(selector, args);
   }

   @Override
   public final void run() {
      this.dispatch(74972);
   }
}

/*
 * Wraps a SoftPosCallback so that the outcome of a preparation step updates the StateHandler's
 * state before any work continues. Each callback method forwards to dispatch with a fixed id, and
 * that id modulo a seeded value picks the branch. The error and failure branches set the state to
 * NOT_READY and pass the error on to the wrapped callback. The success branch sets the state to
 * READY and starts the operation named by the Session mode, reading its arguments by position from
 * args.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.constants.MtiType;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.List;
import java.util.Map;

public class ServiceCallDispatcher implements SoftPosCallback {
   final StateHandler service;
   final Session mode;
   final SoftPosCallback callback;
   /**
    * Positional arguments for the pending operation; their count and types must match what the
    * chosen mode's case reads, or a cast or index exception follows.
    */
   final List args;

   public ServiceCallDispatcher(StateHandler service, Session mode, SoftPosCallback callback, List args) {
      this.service = service;
      this.mode = mode;
      this.callback = callback;
      this.args = args;
   }

   private Object dispatch(final int id, Object... params) {
      // The divisor comes from SeededRandom, so which fixed id reaches which branch depends on
      // that value.
      final int code = id % (SeededRandom.getIntValue() ^ 0xf9edff39);
      if (code != 145) {
         if (code == 623) {
            InternalErrorCodes errorCode = (InternalErrorCodes)params[0];
            String message = (String)params[1];
            // State is set before the callback runs, so a callback that checks the handler already
            // sees NOT_READY.
            this.service.state = State.NOT_READY;
            this.callback.onFailure(errorCode, message);
         }
      } else {
         int errorType = (Integer)params[0];
         int errorCode = (Integer)params[1];
         String message = (String)params[2];
         this.service.state = State.NOT_READY;
         this.callback.onError(errorType, errorCode, message);
      }

      // The error branches fall through to here, and since their codes differ from 76 they return
      // null without starting anything.
      if (code != 76) {
         return null;
      } else {
         Object result = params[0];
         this.service.state = State.READY;
         // Runs the pending operation once the service is ready.
         switch(this.mode) {
         case BATCH:
            StateHandler.getHandler(this.service).processBatch((List)this.args.get(0), this.callback);
            break;
         case REGISTER:
            StateHandler.getHandler(this.service).register((String)this.args.get(0), (String)this.args.get(1), this.callback);
            break;
         case REFRESH:
            StateHandler.getHandler(this.service).refresh(this.callback);
            break;
         case CONFIGURE:
            StateHandler.getHandler(this.service).configure(this.args.get(0), (String)this.args.get(1), this.callback);
            break;
         case STOP:
            StateHandler.getHandler(this.service).stop(this.callback);
            break;
         case LOGIN:
            StateHandler.getHandler(this.service).login((String)this.args.get(0), (String)this.args.get(1), this.callback);
            break;
         // ONLINE_SUBMISSION, CUSTOM_REQUEST, TRANSACTION and API_REQUEST call singletons instead
         // of the handler returned by StateHandler.getHandler.
         case ONLINE_SUBMISSION:
            TransactionManager2.getInstance().submitOnline((PinPayload)this.args.get(0), this.callback);
            break;
         case CUSTOM_REQUEST:
            TransactionManager2.getInstance().requestCustom((String)this.args.get(0), (String)this.args.get(1), this.callback);
            break;
         case START:
            StateHandler.getHandler(this.service).start(this.callback);
            break;
         case TRANSACTION:
            TransactionService.getInstance().executeTransaction((String)this.args.get(0), (MtiType)this.args.get(1), (String)this.args.get(2), (Map)this.args.get(3), this.callback);
            break;
         case API_REQUEST:
            ApiClient.getInstance().submitRequest((TransactionData)this.args.get(0), this.callback);
            break;
         // A mode with no case leaves the state READY, starts nothing and never calls the
         // callback.
         default:
            break;
         }

         return null;
      }
   }

   public Object invoke(int id, Object... params) {
      return this.dispatch(id, params);
   }

   @Override
   public void onSuccess2(Object value) {
      this.dispatch(2542, value);
   }

   @Override
   public void onError(int errorType, int errorCode, String message) {
      this.dispatch('\ua453', errorType, errorCode, message);
   }

   @Override
   public void onFailure(InternalErrorCodes errorCode, String message) {
      this.dispatch(43778, errorCode, message);
   }
}

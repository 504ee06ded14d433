/*
 * Finishes a transaction on a TransactionManager2 once a follow-up call reports back. On success
 * it clears the in-progress flag, marks the session completed and passes the stored
 * TransactionResult to the session's outcome callback. On either kind of error it stores a
 * SoftPosError on the session and calls onFail with the same result and an empty message.
 * handleOutcome picks the arm from a fixed selector and a runtime divisor.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class OutcomeListener implements SoftPosCallback {

  final TransactionManager2 controller;
  /**
   * Result handed back unchanged to both the success and the failure callback.
   */
  final TransactionResult result;

  public OutcomeListener(TransactionManager2 session, TransactionResult result) {
    this.controller = session;
    this.result = result;
  }

  @Override
  public void onSuccess2(Object outcome) {
    handleOutcome(122143, outcome);
  }

  @Override
  public void onError(int errorCode, int errorSubCode, String errorMessage) {
    handleOutcome(23572, errorCode, errorSubCode, errorMessage);
  }

  @Override
  public void onFailure(InternalErrorCodes errorCode, String errorMsg) {
    handleOutcome(67205, errorCode, errorMsg);
  }

  // Routes the call by selector.
  private Object handleOutcome(int selector, Object... args) {
    // The remainder against a runtime SeededRandom value XORed with a constant decides the arm;
    // remainders other than 76, 145 and 623 return null.
    int switchKey = selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
    switch (switchKey) {
      case 76: {
        Object outcome = args[0];
        // The in-progress flag is cleared and completed is set before the callback fires, so a
        // callback that inspects the session sees it finished.
        TransactionManager2.setInProgress(controller, false);
        TransactionManager2.setCompleted(controller, true);
        TransactionManager2.getOutcomeCallback(controller).onSuccess(result);
        return null;
      }
      case 145: {
        int errorCode = (int) args[0];
        int subCode = (int) args[1];
        String message = (String) args[2];
        // Numeric errors are wrapped under E104, with the raw code, sub-code and message kept as
        // internal details.
        SoftPosError error = new SoftPosError(InternalErrorCodes.E104);
        error.setInternalErrorCode(errorCode);
        error.setInternalErrorSubCode(subCode);
        error.setInternalErrorMessage(message);
        // The error is stored on the session before onFail, so the callback can read it.
        TransactionManager2.setError(controller, error);
        TransactionManager2.getOutcomeCallback(controller).onFail(result, "");
        return null;
      }
      case 623: {
        InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
        String message = (String) args[1];
        // Enum errors keep their own code; for example, onFailure(E101, msg) routed here yields a
        // SoftPosError with E101 and msg as its internal message.
        SoftPosError error = new SoftPosError(errorCode);
        error.setInternalErrorMessage(message);
        TransactionManager2.setError(controller, error);
        TransactionManager2.getOutcomeCallback(controller).onFail(result, "");
        return null;
      }
      default:
        return null;
    }
  }

  public Object dispatch(int selector, Object... args) {
    return handleOutcome(selector, args);
  }
}

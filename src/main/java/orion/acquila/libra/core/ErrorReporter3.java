package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

/**
 * A Runnable that forwards its owner, error code and message to CallbackForwarder.postError when
 * run. It only does so when id 61409 modulo a value derived from SeededRandom is 992; any other
 * remainder makes run a no-op.
 */
public final class ErrorReporter3
    implements Runnable {

  public final CallbackForwarder owner;

  public final InternalErrorCodes errorCode;

  public final String message;

  public ErrorReporter3(final CallbackForwarder owner, final InternalErrorCodes errorCode,
      final String message) {
    super();
    this.owner = owner;
    this.errorCode = errorCode;
    this.message = message;
  }

  public Object invoke(int i, Object... args) {return dispatch(i, args);}

  private Object dispatch(int p, Object... args) {
    switch(p % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
      case 992:CallbackForwarder.postError(owner, errorCode, message);
        return null;
    }
    return null;
  }

  @Override
  public final void run() {
    dispatch(61409);
  }

}

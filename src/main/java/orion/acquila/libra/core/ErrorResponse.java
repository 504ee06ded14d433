/*
 * Holds an error code, a sub-code and a message, each bound by a Moshi @Json annotation to a JSON
 * key of the same name. Every public getter and setter passes a fixed op code to one private
 * dispatcher. The dispatcher takes that code modulo a divisor computed at run time from
 * SeededRandom, and the remainder decides which field is read or written.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class ErrorResponse {
    @Json(name = "errorCode")
    int errorCode;

    @Json(name = "errorSubCode")
    int errorSubCode;

    @Json(name = "message")
    String message;

    private Object dispatchAccess(int op, Object... args) {
        // A remainder of 4, 5 or 6 stores args[0] into errorCode, errorSubCode or message, and 1,
        // 2 or 3 reads them back. Any other remainder returns null. The casts throw
        // ClassCastException when the argument has another type.
        switch (op % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 4:
                Integer ec = (Integer) args[0];
                errorCode = ec;
                return null;
            case 5:
                Integer sc = (Integer) args[0];
                errorSubCode  = sc;
                return null;
            case 6:
                String msg = (String) args[0];
                message = msg;
                return null;
            case 1:
                return errorCode;
            case 2:
                return errorSubCode;
            case 3:
                return message;
            default:
                return null;
        }
    }

    /**
     * Lets callers drive the dispatcher with their own op code and arguments.
     */
    public Object invokeOp(int op, Object... args) {
        return dispatchAccess(op, args);
    }

    public String getMessage() {
        return (String) dispatchAccess(40692);
    }

    public void setMessage(String msg) {
        dispatchAccess(28365, msg);
    }

    public int getErrorCode() {
        // The Integer result is unboxed here, so a null result from an unmatched remainder throws
        // NullPointerException.
        return (Integer) dispatchAccess(81379);
    }

    public void setErrorCode(int ec) {
        dispatchAccess(17266, ec);
    }

    public int getErrorSubCode() {
        return (Integer) dispatchAccess(120836);
    }

    public void setErrorSubCode(int sc) {
        dispatchAccess(17267, sc);
    }
}

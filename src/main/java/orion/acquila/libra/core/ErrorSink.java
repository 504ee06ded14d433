/*
 * Receives failures in three forms: a code with sub-code, an InternalErrorCodes value, or a tagged
 * message.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface ErrorSink {
    void reportCodeError(int errorCode, int subCode, String message);

    void reportFailure(InternalErrorCodes internalErrorCode, String message);

    void reportMessage(String tag, String message);
}

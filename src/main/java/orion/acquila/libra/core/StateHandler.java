/*
 * Maps an error response from the service to a recovery step and starts that step. process picks a
 * state from the error's sub-code and code, wraps the caller's callback, session and input in a
 * ServiceCallDispatcher, and hands it to the matching AppConfig2 operation or to the PinAppSession
 * singleton. The state field remembers the last step chosen, so the same error arriving again
 * while that step is current falls through to REPORT_ERROR instead of looping; refresh clears it.
 * handleError, handle, deliverError and reportError each just call process.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.List;

public class StateHandler {
    /**
     * Last state chosen by resolveState; null before the first error and after refresh.
     */
    State state;
    private final AppConfig2 handler;

    public StateHandler(AppConfig2 appConfig) {
        handler = appConfig;
    }

    /**
     * Checks the error pairs in a fixed order and stores and returns the first target state that
     * differs from the current one. Example: DEVICE/KEYS_OUTDATED gives RENEW_KEYS; if the same
     * error comes again while state is still RENEW_KEYS, no later branch matches and REPORT_ERROR
     * is returned.
     */
    private State resolveState(ErrorResponse errorResponse) {
        // SESSION with either EXPIRED or INVALID leads to REAUTHENTICATE.
        if ((errorResponse.getErrorSubCode() == ErrorSubCodes.SESSION && errorResponse.getErrorCode() == ErrorCodes.EXPIRED) && this.state != State.REAUTHENTICATE
                || (errorResponse.getErrorSubCode() == ErrorSubCodes.SESSION && errorResponse.getErrorCode() == ErrorCodes.INVALID) && this.state != State.REAUTHENTICATE
        ) {
            state = State.REAUTHENTICATE;
            return this.state;
        }
        if (errorResponse.getErrorSubCode() == ErrorSubCodes.DEVICE && errorResponse.getErrorCode() == ErrorCodes.KEYS_OUTDATED) {
            var state1 = this.state;
            if (state1 != State.RENEW_KEYS) {
                state = State.RENEW_KEYS;
                return this.state;
            }
        }
        if (errorResponse.getErrorSubCode() == ErrorSubCodes.TOKEN && errorResponse.getErrorCode() == ErrorCodes.NOT_FOUND) {
            var state1 = this.state;
            if (state1 != State.REFRESH_TOKEN) {
                state = State.REFRESH_TOKEN;
                return this.state;
            }
        }
        if (errorResponse.getErrorSubCode() == ErrorSubCodes.PIN_APP && errorResponse.getErrorCode() == ErrorCodes.NOT_FOUND) {
            var state1 = this.state;
            if (state1 != State.PIN_APP_RECOVERY) {
                state = State.PIN_APP_RECOVERY;
                return this.state;
            }
        }
        if (errorResponse.getErrorSubCode() == ErrorSubCodes.DEVICE && errorResponse.getErrorCode() == ErrorCodes.NOT_REGISTERED) {
            var state1 = this.state;
            if (state1 != State.REGISTER_DEVICE) {
                state = State.REGISTER_DEVICE;
                return this.state;
            }
        }
        // IGNORE has no case in process, so a first TRANSACTION/ALREADY_COMPLETED error is dropped
        // without any callback.
        if (errorResponse.getErrorSubCode() == ErrorSubCodes.TRANSACTION && errorResponse.getErrorCode() == ErrorCodes.ALREADY_COMPLETED) {
            var state1 = this.state;
            if (state1 != State.IGNORE) {
                state = State.IGNORE;
                return this.state;
            }
        }

        state = State.REPORT_ERROR;
        return this.state;
    }

    /**
     * Static accessor through which other classes reach the AppConfig2 this handler was built
     * with.
     */
    public static AppConfig2 getHandler(StateHandler stateHandler) {
        return stateHandler.handler;
    }

    public void process(ErrorResponse errorResponse, Session session, List<Object> input, SoftPosCallback callback) {
        SoftPosCallback serviceListener = new ServiceCallDispatcher(this, session, callback, input);

        try {
            // Each recovery case returns at once; its outcome reaches the caller only through
            // serviceListener.
            switch (resolveState(errorResponse)) {
                case REFRESH_TOKEN:
                    handler.refreshToken(serviceListener);
                    return;
                case REAUTHENTICATE:
                    handler.reauthenticate(serviceListener);
                    return;
                case RENEW_KEYS:
                    handler.renewKeys(serviceListener);
                    return;
                case PIN_APP_RECOVERY:
                    PinAppSession.getInstance().setTransactionListener(serviceListener);
                    return;
                case REGISTER_DEVICE:
                    handler.registerDevice(serviceListener);
                    return;
                case REPORT_ERROR:
                    serviceListener.onError(errorResponse.getErrorSubCode(), errorResponse.getErrorCode(), errorResponse.getMessage());
            }
        } catch (Throwable th) {
            SoftPosLogger.e(getClass().getSimpleName(), th.getLocalizedMessage());
            serviceListener.onFailure(InternalErrorCodes.E100, th.getLocalizedMessage());
        }
    }

    // Other names its callers use for process.
    public void handleError(ErrorResponse errorResponse, Session session, List<Object> input, SoftPosCallback callback) {
        process(errorResponse, session, input, callback);
    }

    public void handle(ErrorResponse errorResponse, Session session, List<Object> input, SoftPosCallback callback) {
        process(errorResponse, session, input, callback);
    }

    public void deliverError(ErrorResponse errorResponse, Session session, List<Object> input, SoftPosCallback callback) {
        process(errorResponse, session, input, callback);
    }

    // A call went through: the next error may start its recovery again.
    public void refresh() {
        state = null;
    }

    public void reportError(ErrorResponse errorResponse, Session session, List<Object> input, SoftPosCallback callback) {
        process(errorResponse, session, input, callback);
    }
}

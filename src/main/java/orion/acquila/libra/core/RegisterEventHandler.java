/*
 * Routes registration service callbacks to a RegisterListener and to SoftPosRegistrar actions.
 * Each ServiceCallback method passes a fixed event number and its arguments to dispatch. dispatch
 * picks a branch from the event's remainder modulo a value derived from SeededRandom, and a
 * remainder with no case does nothing. Responses drive the registration flow by ResultCode, while
 * HTTP and internal errors become SoftPosError objects passed to onRegisterError.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.RegisterListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class RegisterEventHandler implements ServiceCallback {

    final SoftPosRegistrar registrationManager;
    final TerminalConfig3 registerRequest;
    final RegisterListener listener;

    public RegisterEventHandler(SoftPosRegistrar registrationManager, TerminalConfig3 registerRequest, RegisterListener listener) {
        this.registrationManager = registrationManager;
        this.registerRequest = registerRequest;
        this.listener = listener;
    }

    private Object dispatch(int event, Object... args) {
        // The layout of args differs by case and matches the callback that sent the event, so a
        // mismatched event number causes cast failures.
        switch (event % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 96: {
                Object response = args[0];
                ResultCode result = (ResultCode) args[1];
                switch (result) {
                    case START_REGISTRATION:
                        // Starts registration with the stored request and the registrar's current
                        // session.
                        SoftPosRegistrar.startRegistration(this.registrationManager, this.registerRequest, SoftPosRegistrar.getSession(this.registrationManager));
                        return null;
                    case CHECK_FALLBACK:
                        // With fallback on, only a timeout check runs; otherwise this
                        // re-dispatches as SUCCESS, which reaches onRegisterSuccess.
                        if (SoftPosRegistrar.isFallbackEnabled(this.registrationManager)) {
                            SoftPosRegistrar.checkTimeout(this.registrationManager);
                            break;
                        } else {
                            this.onResponse(null, ResultCode.SUCCESS);
                            return null;
                        }
                    case RECONNECT:
                        // The static flag is set before reconnect is called.
                        SoftPosRegistrar.inProgress = true;
                        SoftPosRegistrar.reconnect(this.registrationManager);
                        break;
                    case STOPPED:
                        SoftPosRegistrar.stopExecutor(this.registrationManager);
                        break;
                    case SUCCESS:
                        this.listener.onRegisterSuccess();
                        // Success is reported first; the PIN app check then runs only if fallback
                        // is enabled and the session reports itself available.
                        if (SoftPosRegistrar.isFallbackEnabled(this.registrationManager) && PinAppSession.getInstance().isAvailable()) {
                            PinAppSession.getInstance().checkPinApp();
                            break;
                        }
                        break;
                    // Result codes not listed here pass through the switch with no action.
                    case FLUSH:
                        SoftPosRegistrar.flush(this.registrationManager);
                }

                return null;
            }
            case 145: {
                int code = (Integer) args[0];
                int subCode = (Integer) args[1];
                String message = (String) args[2];
                SoftPosError error = new SoftPosError();
                // The public code is mapped from code and subCode, and the raw values and message
                // are kept as internal details.
                error.setErrorCode(ApiUtils.mapErrorCode(code, subCode));
                error.setInternalErrorCode(code);
                error.setInternalErrorSubCode(subCode);
                error.setInternalErrorMessage(message);
                this.listener.onRegisterError(error);
                return null;
            }
            case 623: {
                // Unlike the HTTP branch, no internal code or subcode is set here.
                InternalErrorCodes errorCode = (InternalErrorCodes) args[0];
                String message = (String) args[1];
                SoftPosError error = new SoftPosError();
                error.setErrorCode(errorCode);
                error.setInternalErrorMessage(message);
                this.listener.onRegisterError(error);
            }
        }

        return null;
    }

    /**
     * Exposes dispatch with caller-chosen event numbers, so args must match the selected case's
     * layout.
     */
    public Object invokeEvent(int event, Object... args) {
        return dispatch(event, args);
    }

    @Override
    public void onResponse(Object response, ResultCode result) {
        this.dispatch(92571, response, result);
    }

    @Override
    public void onHttpError(int code, int subCode, String message) {
        this.dispatch(122212, code, subCode, message);
    }

    @Override
    public void onInternalError(InternalErrorCodes errorCode, String message) {
        this.dispatch(83234, errorCode, message);
    }
}

package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public final class ErrorCodeMapper {

    private ErrorCodeMapper() {}

    // The public error for a server error code and sub-code.
    public static InternalErrorCodes toErrorCode(int code, int subCode) {
        switch (subCode) {
            case ErrorSubCodes.SESSION:
                if (code == ErrorCodes.EXPIRED || code == ErrorCodes.INVALID) {
                    return InternalErrorCodes.E129;
                }
                break;
            case ErrorSubCodes.DEVICE:
                if (code == ErrorCodes.NOT_REGISTERED) {
                    return InternalErrorCodes.E128;
                }
                if (code == ErrorCodes.KEYS_OUTDATED) {
                    return InternalErrorCodes.E111;
                }
                break;
            case ErrorSubCodes.TOKEN:
                if (code == ErrorCodes.NOT_FOUND) {
                    return InternalErrorCodes.E130;
                }
                break;
            case ErrorSubCodes.PIN_APP:
                if (code == ErrorCodes.NOT_FOUND) {
                    return InternalErrorCodes.E125;
                }
                break;
            case ErrorSubCodes.TRANSACTION:
                if (code == ErrorCodes.ALREADY_COMPLETED) {
                    return InternalErrorCodes.E107;
                }
                break;
        }
        return InternalErrorCodes.E104;
    }
}

package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public final class ErrorParser {

    public static String lastMessage;

    private ErrorParser() {}

    public static InternalErrorCodes mapErrorCode(int code, int subCode) {
        return ErrorCodeMapper.toErrorCode(code, subCode);
    }
}

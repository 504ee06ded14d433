package orion.acquila.libra.core;

import android.util.Log;

import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.model.request.LogEventRequest;

import java.util.HashMap;

// Queues one error event (code, sub-code, message) of the dispatcher for upload.
public final class LogEventTask implements Runnable {
    final LogEventDispatcher dispatcher;
    final int code;
    final int subCode;
    final String message;

    public LogEventTask(LogEventDispatcher dispatcher, int code, int subCode, String message) {
        this.dispatcher = dispatcher;
        this.code = code;
        this.subCode = subCode;
        this.message = message;
    }

    /** An opaque predicate of the protector's inserted code: true for multiples of 32. */
    public static boolean isMatchingHash(int hash) {
        return (hash & 31) == 0;
    }

    @Override
    public void run() {
        LogWorker.addLog(new LogEventRequest(EventNames.decode(LogLevelMapper.toLevel(Log.ERROR)),
                code + "/" + subCode + ": " + message,
                new HashMap<>(), LogEventDispatcher.getLogTag(), DeviceInfo4.getInstance().getSecureId()));
    }
}

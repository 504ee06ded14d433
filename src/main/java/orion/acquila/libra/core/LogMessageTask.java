package orion.acquila.libra.core;

import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.model.request.LogEventRequest;

import java.util.HashMap;

// Queues one log line of the dispatcher for upload.
public class LogMessageTask implements Runnable {
    final LogEventDispatcher dispatcher;
    final int priority;
    final String tag;
    final String text;

    public LogMessageTask(LogEventDispatcher dispatcher, int priority, String tag, String text) {
        this.dispatcher = dispatcher;
        this.priority = priority;
        this.tag = tag;
        this.text = text;
    }

    @Override
    public void run() {
        LogWorker.addLog(new LogEventRequest(EventNames.decode(LogLevelMapper.toLevel(priority)), tag + ": " + text,
                new HashMap<>(), LogEventDispatcher.getLogTag(), DeviceInfo4.getInstance().getSecureId()));
    }
}

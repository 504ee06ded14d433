package orion.acquila.libra.core;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.pelriren.softpos.log.LogWorker;

// Starts the log upload worker; each run of it schedules the next.
public final class LogFlushTask {

    public void execute() {
        WorkManager.getInstance(AppContextHolder.appContext).enqueue(new OneTimeWorkRequest.Builder(LogWorker.class).build());
    }
}

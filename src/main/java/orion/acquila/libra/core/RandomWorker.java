package orion.acquila.libra.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** A worker that runs its step on a thread of its own: first after a delay, then at each interval, until stopped. */
public abstract class RandomWorker {
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    public abstract void execute();

    public void tick() {
        execute();
    }

    public void start4(int initialDelaySeconds, int intervalSeconds) {
        stopped.set(false);
        Thread thread = new Thread(new PeriodicZipTask(this, initialDelaySeconds, intervalSeconds));
        thread.setDaemon(true);
        thread.start();
    }

    // The periodic runs end after the current step.
    public void refresh() {
        stopped.set(true);
    }

    public static int resolveDelay(RandomWorker worker, int seconds) {
        return seconds;
    }

    public static AtomicBoolean stoppedFlag(RandomWorker worker) {
        return worker.stopped;
    }
}

package tasks;

import android.content.Context;

import com.bellera.app.top.uilayer.taskScheduler.ScheduledTaskReceiver;

/** Runs the scheduled settlement check (kind 12) off the main thread. */
public final class HostLookupTask implements Runnable {
    public final ScheduledTaskReceiver receiver;
    public final int kind;
    public final Context context;

    public HostLookupTask(ScheduledTaskReceiver receiver, int kind, Context context) {
        this.receiver = receiver;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        ScheduledTaskReceiver.runTaskBody(this.receiver, this.context);
    }
}

package orion.acquila.libra.core;

/** The task the launchers post after a random delay: BackgroundTask's responder under the name they use. */
public class DelayedTask extends BackgroundTask {
    public static final Object lock = new Object();
}

package orion.acquila.libra.core;

/** Closes the PIN app session on its executor (the PIN app stopped when asked) and tells the target. */
public final class SessionCloseTask implements Runnable {
    final PinAppSession owner;
    final PosCallback target;
    final boolean kill;

    public SessionCloseTask(PinAppSession owner, PosCallback target, boolean kill) {
        this.owner = owner;
        this.target = target;
        this.kill = kill;
    }

    @Override
    public void run() {
        if (kill) {
            owner.checkPinApp();
        }
        target.onSuccess(null, ActionType.COMPLETED);
    }
}

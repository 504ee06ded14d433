package orion.acquila.libra.core;

/** Closes the PIN app session on the handler's executor (killing the PIN app when asked) and tells the target. */
public final class SessionCloseTask implements Runnable {
    final HandlerOwner owner;
    final PosCallback target;
    final boolean kill;

    public SessionCloseTask(HandlerOwner owner, PosCallback target, boolean kill) {
        this.owner = owner;
        this.target = target;
        this.kill = kill;
    }

    @Override
    public void run() {
        if (kill) {
            owner.killPinApp();
        }
        target.onSuccess(null, ActionType.COMPLETED);
    }
}

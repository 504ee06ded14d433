package orion.acquila.libra.core;

public final class CompletionTask implements Runnable {

    public final UpdateCallbackRelay worker;

    public CompletionTask(UpdateCallbackRelay worker) {
        this.worker = worker;
    }

    private Object execute(int state, Object... os) {
        Object result;
        // the opcode is reduced by a runtime key to pick the branch
        var selector = state % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        switch (selector) {
            case 992:
                UpdateCallbackRelay.releaseStatic(this.worker);
                result = null;
                break;
            default:
                result = null;
        }

        return result;
    }

    public Object dispatch(int opcode, Object... os) {
        return this.execute(opcode, os);
    }

    @Override
    public final void run() {
        this.execute(18254);
    }
}

/*
 * Event sink that does no work: each call goes through dispatchCall, where the selector's
 * remainder picks a branch. isActive unboxes the Boolean.FALSE that branch 73 returns, and
 * dispatchEvent's branch reads the name and arguments, then returns null.
 */
package orion.acquila.libra.core;

public class NullTracker implements EventSink {
    private Object dispatchCall(int selector, Object... args) {
        int branch = selector % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (branch != 73) {
            if (branch != 620) {
                return null;
            }
            String eventName = (String) args[0];
            Object[] eventArgs = (Object[]) args[1];
            return null;
        }
        return Boolean.FALSE;
    }

    public Object invokeDispatch(int selector, Object... args) {
        return dispatchCall(selector, args);
    }

    @Override
    public boolean isActive() {
        return ((Boolean) dispatchCall(29665)).booleanValue();
    }

    @Override
    public void dispatchEvent(String eventName, Object... args) {
        dispatchCall(72134, eventName, args);
    }
}

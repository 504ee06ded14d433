package orion.acquila.libra.core;

import java.util.List;

public final class ListDispatchTask implements Runnable
{
    public final AppConfig2 handler;
    public final List items;
    public final SoftPosCallback listener;
    
    public ListDispatchTask(final AppConfig2 handler, final List items, final SoftPosCallback listener) {
        this.handler = handler;
        this.items = items;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        this.perform(113195, new Object[0]);
    }
    
    private Object perform(final int n, final Object... array) {
        if (n % (0xf9edff39 ^ SeededRandom.getIntValue()) != 0x3e0) {
            return null;
        }
        AppConfig2.notifyListeners(this.handler, this.items, this.listener);
        return null;
    }
    
    public Object dispatch(final int n, final Object... array) {
        return this.perform(n, array);
    }
}

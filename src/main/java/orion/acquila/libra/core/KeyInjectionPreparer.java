package orion.acquila.libra.core;

public class KeyInjectionPreparer implements Runnable {
    final PinAppSession target;

    public KeyInjectionPreparer(final PinAppSession target) {
        this.target = target;
    }

    private Object dispatchCall(final int mode, final Object... args) {
        switch (mode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {

            case 992: {
                PinAppSession.release(this.target);
                return null;
            }
            default: {
                return null;
            }
        }
    }

    public Object invoke(final int mode, final Object... args) {
        return dispatchCall(mode, args);
    }

    @Override
    public void run() {
        this.dispatchCall(78671, new Object[0]);
    }
}

package orion.acquila.libra.core;

// PinAppSession's shared instance, and the PIN SDK error code that tells the PIN try limit was reached.
final class HandlerHolder {

    static PinAppSession instance;
    static final int maxRetries = 3;

    private HandlerHolder() {}
}

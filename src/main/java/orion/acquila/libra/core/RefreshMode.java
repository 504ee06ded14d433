package orion.acquila.libra.core;

public enum RefreshMode {
    DEFAULT, READY, UPDATE, RETRY;
}

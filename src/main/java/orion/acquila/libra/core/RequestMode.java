package orion.acquila.libra.core;

public enum RequestMode {
    PREFERRED;
}

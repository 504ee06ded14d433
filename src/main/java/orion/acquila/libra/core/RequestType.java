package orion.acquila.libra.core;

public enum RequestType {
    REGISTER;
}

package orion.acquila.libra.core;

public enum ResultType {
    FAILURE, PRIMARY, SECONDARY, SUCCESS;
}

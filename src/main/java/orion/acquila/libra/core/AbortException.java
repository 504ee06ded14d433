package orion.acquila.libra.core;

public class AbortException extends RuntimeException {
}

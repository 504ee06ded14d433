package orion.acquila.libra.core;

public class NotFoundException extends RuntimeException {
}

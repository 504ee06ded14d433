package orion.acquila.libra.core;

public final class Utils3 {

    private Utils3() {
    }
}

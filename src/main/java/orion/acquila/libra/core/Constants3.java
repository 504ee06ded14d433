package orion.acquila.libra.core;

public final class Constants3 {

    private Constants3() {
    }

}

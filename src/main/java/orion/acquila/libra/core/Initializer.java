package orion.acquila.libra.core;

// Keeps the instance the protector's inserted code hands it.
public final class Initializer {

    public static Object instance;

    private Initializer() {}

    public static void init(Object value) {
        instance = value;
    }
}

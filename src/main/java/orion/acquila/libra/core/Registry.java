package orion.acquila.libra.core;

/** The object the filler code hands to Initializer; none is set when the SDK starts. */
public class Registry {
    public static Object instance;
}

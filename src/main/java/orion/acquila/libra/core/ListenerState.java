package orion.acquila.libra.core;

// A label the protector's inserted code keeps between calls.
public final class ListenerState {

    public static String label = "";

    private ListenerState() {}
}

package orion.acquila.libra.core;

// A tag and a count the protector's inserted code keeps between calls.
public final class LaunchState {

    public static String tag = "";
    public static int attempts = 0;

    private LaunchState() {}
}

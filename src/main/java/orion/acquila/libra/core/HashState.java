package orion.acquila.libra.core;

// Text and hash values the protector's inserted code keeps between calls.
public final class HashState {

    public static String text = "";
    public static int hash = 0;
    public static int value = 0;

    private HashState() {}
}

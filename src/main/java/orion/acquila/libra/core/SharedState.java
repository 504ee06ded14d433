package orion.acquila.libra.core;

// Static values shared by other classes.
public class SharedState {

    public static double ratio = 0;
    public static int counter = 0;

}

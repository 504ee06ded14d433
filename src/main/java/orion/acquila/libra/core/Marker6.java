package orion.acquila.libra.core;

public class Marker6 {
    public Marker6() {
    }
}

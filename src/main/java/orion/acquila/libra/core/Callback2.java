package orion.acquila.libra.core;

public class Callback2 {
}

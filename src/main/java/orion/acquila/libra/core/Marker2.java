package orion.acquila.libra.core;

public class Marker2 {}

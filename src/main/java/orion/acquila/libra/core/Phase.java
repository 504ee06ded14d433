package orion.acquila.libra.core;

public enum Phase {
    PRIMARY, SECONDARY, TERTIARY, QUATERNARY;
}

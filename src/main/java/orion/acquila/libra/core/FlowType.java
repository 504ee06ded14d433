package orion.acquila.libra.core;

public enum FlowType {
    PRIMARY, SECONDARY, TERTIARY;
}

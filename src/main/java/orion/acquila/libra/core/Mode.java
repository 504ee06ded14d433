package orion.acquila.libra.core;

public enum Mode {
    ALPHA, BETA, DELTA, EPSILON, GAMMA;
}

package orion.acquila.libra.core;

public final class NamesHolder {
    private NamesHolder() {}
}

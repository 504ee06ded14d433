package orion.acquila.libra.core;

public final class ConstantsHolder {

    private ConstantsHolder() {}
}

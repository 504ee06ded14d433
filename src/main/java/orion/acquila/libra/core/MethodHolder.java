package orion.acquila.libra.core;

// The digest method (its name in hex) and flag that FileIntegrityChecker hands to the checker it calls.
public class MethodHolder {
    public final String methodHex;
    public final boolean flag;

    public MethodHolder(String methodHex, boolean flag) {
        this.methodHex = methodHex;
        this.flag = flag;
    }
}

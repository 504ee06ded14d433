package orion.acquila.libra.core;

public class HookHandle {
}

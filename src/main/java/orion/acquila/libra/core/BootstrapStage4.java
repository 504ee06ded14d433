package orion.acquila.libra.core;

public class BootstrapStage4 {
}

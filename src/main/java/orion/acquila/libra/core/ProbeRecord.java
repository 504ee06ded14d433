package orion.acquila.libra.core;

/** The value LevelState's reflective probe is handed; it marks whether the probe runs from the root. */
public class ProbeRecord {
    private boolean root;

    public void setRoot(boolean root) {
        this.root = root;
    }
}

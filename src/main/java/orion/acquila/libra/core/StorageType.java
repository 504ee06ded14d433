package orion.acquila.libra.core;

public enum StorageType {
    EXTERNAL, MEMORY;
}

package orion.acquila.libra.core;

public interface EntryResolver {
}

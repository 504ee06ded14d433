package orion.acquila.libra.core;

import java.util.HashMap;
import java.util.Map;

/** An entry of the lookup cache: the values registered under it, by id. */
public class CacheEntry {
    private final Map<Integer, CacheValue> values = new HashMap<>();

    public void register(CacheValue value, int id) {
        values.put(id, value);
    }
}

package orion.acquila.libra.core;

import java.util.HashMap;
import java.util.Map;

// The protector's registry of bindings: a formatted checksum to the holder of its two field names. Its entries
// are hidden strings, so it starts empty here.
public class HandlerRegistry {
    private final Map<String, ReflectiveFieldHolder> bindings = new HashMap<>();

    public Map<String, ReflectiveFieldHolder> getBindings() {
        return bindings;
    }
}

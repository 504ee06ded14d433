/*
 * Presents the owner's HashMap as a Map whose get returns live wrapped collections from the owner
 * rather than the stored ones, while size, containsKey, hashCode and toString read the HashMap
 * directly.
 */
package app.collect;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MultiValueMapView extends AbstractMap {

    public final transient Map map;

    public final MultiValueMapBase owner;

    public MultiValueMapView(MultiValueMapBase _parent, final HashMap _map) {
        super();
        this.owner = _parent;
        this.map = _map;
    }

    @Override
    public final void clear() {
        owner.getMap().clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public final Set entrySet() {
        // Each call builds a new MultiValueEntrySet over this view rather than caching one.
        return new MultiValueEntrySet((MultiValueMapView) this);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        return map.equals(object);
    }

    @Override
    public final Object get(Object key) {
        Collection coll = (Collection) map.get(key);
        if (coll == null) {
            // Absent keys give null rather than an empty wrapper, as Map.get does for a missing
            // mapping.
            return null;
        }
        return owner.wrapCollection(key);
    }

    @Override
    public final int hashCode() {
        return map.hashCode();
    }

    @Override
    public final Set keySet() {
        return owner.getMap().keySet();
    }

    @Override
    public final Object remove(Object key) {
        Collection coll = (Collection) map.remove(key);
        if (coll == null) {
            return null;
        }
        // The removed values are copied into a new collection from createCollection and the stored
        // one is cleared, so any caller still holding the old collection sees it empty.
        Collection res = owner.createCollection();
        res.addAll(coll);
        coll.clear();
        return res;
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final String toString() {
        return map.toString();
    }
}

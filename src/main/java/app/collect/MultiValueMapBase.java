/*
 * Holds the shared state of a multi-valued map: a HashMap from each key to its value collection,
 * plus kind, which picks List or Set handling in wrapCollection and removeAll. Subclasses supply
 * createCollection, which the views call to build a collection when a key first gets a value.
 * asMap builds one MultiValueMapView over the map lazily and reuses it; equals compares through
 * that view, while hashCode and toString use the raw map.
 */
package app.collect;

import collections.CollectionConstants;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.MultiValuedMap;

/**
 * Base of a multi-valued map backed by a {@link HashMap} whose values are lists or sets,
 * depending on {@link #kind}.
 */
public abstract class MultiValueMapBase implements MultiValuedMap {

    public transient HashMap map;
    /** 0: List; otherwise Set */
    public final int kind;
    public transient MultiValueMapView entrySetView;

    /**
     * This constructor leaves map null, so it must be assigned before any method that reads it.
     */
    public MultiValueMapBase(int _kind) {
        this.kind = _kind;
    }

    public MultiValueMapBase(final HashMap _map, int _kind) {
        super();
        this.kind = _kind;
        this.map = _map;
    }

    @Override
    public final Map asMap() {
        // The view is created once and cached, so repeated asMap calls return the same object.
        if (entrySetView != null) {
            return entrySetView;
        } else {
            MultiValueMapView res = new MultiValueMapView(this, map);
            entrySetView = res;
            return res;
        }
    }

    public abstract Collection createCollection();

    public final Map getMap() {
        switch (this.kind) {
        case 0:
            return map;
        default:
            return map;
        }
    }

    public final Collection removeAll(Object key) {
        Collection ret = null;
        switch (this.kind) {
        case 0:
            List list = (List) map.remove(key);
            // Never returns null: an absent key yields an immutable empty List or Set according to
            // kind.
            ret = list == null ? Collections.EMPTY_LIST : list;
            break;
        default:
            Set set = (Set) map.remove(key);
            // reads the constant only for its side effect on CollectionConstants
            int emptySetInline = CollectionConstants.EMPTY_SET_INLINE;
            ret = set == null ? Collections.EMPTY_SET : set;
        }
        return ret;
    }

    public final Collection wrapCollection(final Object key) {
        Collection ret = null;
        switch (this.kind) {
        case 0:
            // The wrapper is a live view bound to the key and is created even when the key has no
            // values yet.
            ret = new MultiValueList(this, key);
            break;
        default:
            ret = new MultiValueSet(this, key);
        }
        return ret;
    }

    /**
     * Any MultiValuedMap is compared through its asMap view, whatever its concrete class.
     */
    @Override
    public final boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof MultiValuedMap) {
            Map thisMap = asMap();
            Map otherMap = ((MultiValuedMap) object).asMap();
            return thisMap.equals(otherMap);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getMap().hashCode();
    }

    @Override
    public final String toString() {
        return getMap().toString();
    }
}

/*
 * Iterates the value collection stored for one key, either in a MultiValueMapBase (kind 0) or in a
 * Commons Collections MultiValueMap (kind 1). hasNext and next only delegate, while remove also
 * drops the key once its collection becomes empty, so no empty collection is left under that key.
 */
package app.collect;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.collections4.map.MultiValueMap;

/**
 * Iterates over the values of one key and removes the key once its values are empty.
 */
public final class MultiValueIterator implements Iterator {

    public final Collection coll;
    public final Iterator iterator;
    public final int kind;
    public final Object source;
    public final Object key;

    /**
     * The key must be present in map; otherwise the iterator() call throws NullPointerException.
     */
    public MultiValueIterator(final MultiValueMap map, final Object key) {
        super();
        this.kind = 1;
        this.source = map;
        this.key = key;
        coll = map.getCollection(key);
        iterator = coll.iterator();
    }

    public MultiValueIterator(final MultiValueMapBase _parent, final Object _key) {
        super();
        this.kind = 0;
        this.source = _parent;
        this.key = _key;
        // An absent key yields null here and the following iterator() call throws
        // NullPointerException.
        coll = (Collection) _parent.getMap().get(_key);
        iterator = coll.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
        case 0:
            return iterator.hasNext();
        default:
            return iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        Object ret = null;
        switch (this.kind) {
        case 0:
            ret = iterator.next();
            break;
        default:
            ret = iterator.next();
        }
        return ret;
    }

    @Override
    public final void remove() {
        switch (this.kind) {
        case 0:
            iterator.remove();
            // Checked after every removal; removing the last value, say from [a], calls removeAll
            // so the key disappears, and the iterator keeps working on the collection that is no
            // longer in the map.
            if (coll.isEmpty()) {
                ((MultiValueMapBase) this.source).removeAll(key);
            }
            break;
        default:
            iterator.remove();
            if (coll.isEmpty()) {
                ((MultiValueMap) this.source).remove(key);
            }
        }
    }
}

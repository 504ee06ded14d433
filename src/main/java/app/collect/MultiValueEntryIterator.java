package app.collect;

import entries.KeyValueEntry;
import iterators.AbstractIteratorDecorator;

import java.util.Iterator;
import java.util.Map;

/**
 * Wraps the entries of a backing map iterator into multi-valued map entries.
 */
public final class MultiValueEntryIterator extends AbstractIteratorDecorator {
    /**
     * kind 0 wraps a MultiValueMapView, kind 1 an h map. next() picks its entry type from this.
     */
    public final int kind;
    public final Map map;

    public MultiValueEntryIterator(MultiValueMapView parent, Iterator mapIterator) {
        super(mapIterator);
        this.kind = 0;
        this.map = parent;
    }

    /**
     * The parent argument is not stored; only parentMap is kept.
     */
    public MultiValueEntryIterator(org.apache.commons.collections4.map.h parent, Iterator mapIterator,
            org.apache.commons.collections4.map.h parentMap) {
        super(mapIterator);
        this.kind = 1;
        this.map = parentMap;
    }

    @Override
    public final Object next() {
        Object res = null;
        switch (this.kind) {
        case 0: {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            MultiValueMapView map1 = (MultiValueMapView) this.map;
            // Each call builds a new entry whose value is a live wrapper over the key's values, so
            // writes through it reach the owner's map.
            res = new KeyValueEntry(key, map1.owner.wrapCollection(key));
            break;
        }
        default: {
            Map.Entry entry = (Map.Entry) iterator.next();
            org.apache.commons.collections4.map.h map1 = (org.apache.commons.collections4.map.h) this.map;
            res = new org.apache.commons.collections4.bidimap.b_2(entry, map1, 1);
        }
        }
        return res;
    }
}

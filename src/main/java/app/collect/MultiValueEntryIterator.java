package app.collect;

import org.apache.commons.collections4.iterators.AbstractIteratorDecorator;
import org.apache.commons.collections4.keyvalue.UnmodifiableMapEntry;

import java.util.Iterator;
import java.util.Map;

/**
 * Wraps the entries of a backing map iterator into multi-valued map entries.
 */
public final class MultiValueEntryIterator extends AbstractIteratorDecorator {
    /**
     * kind 0 wraps a MultiValueMapView. next() picks its entry type from this.
     */
    public final int kind;
    public final Map map;

    public MultiValueEntryIterator(MultiValueMapView parent, Iterator mapIterator) {
        super(mapIterator);
        this.kind = 0;
        this.map = parent;
    }

    @Override
    public final Object next() {
        Object res = null;
        switch (this.kind) {
        case 0: {
            Map.Entry entry = (Map.Entry) getIterator().next();
            Object key = entry.getKey();
            MultiValueMapView map1 = (MultiValueMapView) this.map;
            // Each call builds a new entry whose value is a live wrapper over the key's values, so
            // writes through it reach the owner's map.
            res = new UnmodifiableMapEntry(key, map1.owner.wrapCollection(key));
            break;
        }
        }
        return res;
    }
}

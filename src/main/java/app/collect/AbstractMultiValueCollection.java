package app.collect;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A live view of one key's values. The key's collection is created on the first add and dropped
 * with its last value.
 */
public abstract class AbstractMultiValueCollection extends AbstractCollection {

    public final MultiValueMapBase owner;
    public final Object key;

    public AbstractMultiValueCollection(final MultiValueMapBase owner, final Object key) {
        super();
        this.owner = owner;
        this.key = key;
    }

    public Collection getCollection() {
        return (Collection) owner.map.get(key);
    }

    @Override
    public boolean add(final Object object) {
        Collection coll = getCollection();
        if (coll == null) {
            coll = owner.createCollection();
            owner.map.put(key, coll);
        }
        return coll.add(object);
    }

    @Override
    public Iterator iterator() {
        return getCollection() == null ? Collections.emptyIterator() : new MultiValueIterator(owner, key);
    }

    @Override
    public int size() {
        final Collection coll = getCollection();
        return coll == null ? 0 : coll.size();
    }
}

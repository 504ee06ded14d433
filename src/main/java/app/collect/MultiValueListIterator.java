/*
 * Wraps a ListIterator over the value list of one key in a MultiValueMapBase, starting on an
 * immutable empty list when the key is absent. The collection and iterator fields are replaced on
 * the first add, which creates and stores the real list, and remove drops the key once the list
 * empties; the other methods delegate unchanged.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * List iterator over the values of one key; the value list is created on the first add.
 */
public final class MultiValueListIterator implements ListIterator<Object> {

    public final MultiValueMapBase owner;
    public final Object key;
    public List collection;
    public ListIterator iterator;

    public MultiValueListIterator(final MultiValueMapBase parent, final Object key) {
        super();
        this.owner = parent;
        this.key = key;
        final List list = (List) parent.map.get(key);
        if (list == null) {
            collection = Collections.EMPTY_LIST;
        } else {
            collection = list;
        }
        iterator = collection.listIterator();
    }

    public MultiValueListIterator(final MultiValueMapBase parent, final Object key, final int index) {
        super();
        this.owner = parent;
        this.key = key;
        final List list = (List) parent.map.get(key);
        if (list == null) {
            collection = Collections.EMPTY_LIST;
        } else {
            collection = list;
        }
        // The index must lie between 0 and the list size; for an absent key only 0 is accepted.
        iterator = collection.listIterator(index);
    }

    @Override
    public final void add(Object object) {
        // The list is created lazily on the first add. The owner must create Lists, or the cast
        // throws ClassCastException.
        if (owner.map.get(key) == null) {
            List coll = (List) owner.createCollection();
            owner.map.put(key, coll);
            collection = coll;
            // The fresh iterator starts at position 0, so any index given to the constructor no
            // longer applies and the first value lands at the front.
            iterator = coll.listIterator();
        }
        iterator.add(object);
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public final Object next() {
        return iterator.next();
    }

    @Override
    public final int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public final Object previous() {
        return iterator.previous();
    }

    @Override
    public final int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public final void remove() {
        iterator.remove();
        // Mirrors MultiValueList.remove: emptying the list removes the key, after which a later
        // add creates and stores a new list.
        if (collection.isEmpty()) {
            owner.map.remove(key);
        }
    }

    @Override
    public final void set(Object object) {
        iterator.set(object);
    }

}

/*
 * Exposes the values stored under one key of a MultiValueMapBase as a live List, reading
 * parent.map on every call rather than caching the list. Adding calls create the list through
 * parent.createCollection on demand and store it in the map, remove(int) drops the key when the
 * list empties, and read calls on an absent key behave as on an empty list. Positional iteration
 * goes through MultiValueListIterator, which follows the same create-on-add and drop-on-empty
 * rules.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class MultiValueList extends AbstractMultiValueCollection implements List {

    public final MultiValueMapBase parent;

    public MultiValueList(MultiValueMapBase parent, final Object key) {
        super(parent, key);
        this.parent = parent;
    }

    @Override
    public final void add(final int index, final Object object) {
        List list = getCollection();
        if (list == null) {
            // The parent must create Lists for this cast to hold; the new list is put in the map
            // before inserting, and since it is empty only index 0 is in range.
            List coll = (List) parent.createCollection();
            parent.map.put(key, coll);
            list = coll;
        }
        list.add(index, object);
    }

    @Override
    public final boolean addAll(final int index, final Collection coll) {
        List list = getCollection();
        if (list == null) {
            List<Object> coll2 = (List) parent.createCollection();
            boolean changed = coll2.addAll(index, coll);
            // An empty argument leaves the new list unchanged, so nothing is stored and the key
            // stays absent.
            if (changed) {
                parent.map.put(key, coll2);
            }
            return changed;
        }
        return list.addAll(index, coll);
    }

    @Override
    public final ListIterator listIterator() {
        return new MultiValueListIterator(parent, key);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new MultiValueListIterator(parent, key, index);
    }

    @Override
    public final List getCollection() {
        return (List) parent.map.get(key);
    }

    @Override
    public final boolean equals(final Object object) {
        Collection coll = getCollection();
        if (coll == null) {
            // An absent key equals any empty List, matching the empty view that get, indexOf and
            // subList present.
            return Collections.EMPTY_LIST.equals(object);
        }
        if ((object instanceof List) == false) {
            return false;
        }
        Collection other = (List) object;
        if (coll == other) {
            return true;
        }
        if (other == null || coll.size() != other.size()) {
            return false;
        }
        Iterator it1 = coll.iterator();
        Iterator it2 = other.iterator();
        Object obj1, obj2;
        while (it1.hasNext() && it2.hasNext()) {
            obj1 = it1.next();
            obj2 = it2.next();
            if (obj1 == null ? obj2 != null : !obj1.equals(obj2)) {
                return false;
            }
        }
        return it1.hasNext() == false && it2.hasNext() == false;
    }

    @Override
    public final Object get(final int index) {
        List list = getCollection();
        if (list == null) {
            // Reading an absent key with any index throws IndexOutOfBoundsException from the empty
            // list.
            list = Collections.EMPTY_LIST;
        }
        return list.get(index);
    }

    @Override
    public final int hashCode() {
        List list = getCollection();
        if (list == null) {
            return 0;
        }
        int total = 1;
        Object obj;
        for (Iterator it = list.iterator(); it.hasNext();) {
            obj = it.next();
            // Same 31-based fold as List.hashCode: for ["a", null], 1*31+97 = 128, then 128*31+0 =
            // 3968.
            total = total * 31 + (obj == null ? 0 : obj.hashCode());
        }
        return total;
    }

    @Override
    public final int indexOf(final Object object) {
        List list = getCollection();
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        return list.indexOf(object);
    }

    @Override
    public final int lastIndexOf(final Object object) {
        List list = getCollection();
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        return list.lastIndexOf(object);
    }

    @Override
    public final Object remove(final int index) {
        List list = getCollection();
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        Object obj = list.remove(index);
        // Removing the last value drops the key from the map, so no empty list remains stored
        // under it.
        if (list.isEmpty()) {
            List coll = (List) parent.map.remove(key);
            if (coll == null) {
                coll = Collections.EMPTY_LIST;
            }
        }
        return obj;
    }

    @Override
    public final Object set(final int index, final Object object) {
        List list = getCollection();
        if (list == null) {
            // The empty list rejects set with UnsupportedOperationException, so an absent key
            // cannot be written through this method.
            list = Collections.EMPTY_LIST;
        }
        return list.set(index, object);
    }

    @Override
    public final List subList(final int fromIndex, final int toIndex) {
        List list = getCollection();
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        return list.subList(fromIndex, toIndex);
    }
}

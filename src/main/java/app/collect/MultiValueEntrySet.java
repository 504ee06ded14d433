package app.collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections4.map.E_2;
import org.apache.commons.collections4.map.F_2;
import org.apache.commons.collections4.map.ListOrderedMap;

/**
 * kind selects the type of source: 0 a MultiValueMapView, 1 a ListOrderedMap, any other value a
 * d_2. A mismatched source makes the casts throw ClassCastException.
 */
public final class MultiValueEntrySet extends AbstractSet {
    public final int kind;
    public final Object source;

    public MultiValueEntrySet(final int kind, final Object source) {
        super();
        this.kind = kind;
        this.source = source;
    }

    /**
     * This constructor always uses kind 0.
     */
    public MultiValueEntrySet(final MultiValueMapView parent) {
        super();
        this.kind = 0;
        this.source = parent;
    }

    @Override
    public void clear() {
        switch (this.kind) {
        // Clearing kind 0 empties the owner's whole backing map.
        case 0:
            ((MultiValueMapView) this.source).clear();
            return;
        case 1:
            ((ListOrderedMap) this.source).clear();
            return;
        default:
            // Falls back to AbstractSet behaviour, which removes elements one by one through
            // iterator().
            super.clear();
            return;
        }
    }

    @Override
    public final boolean contains(final Object object) {
        boolean ret = false;
        switch (this.kind) {
        case 0:
            ret = ((MultiValueMapView) this.source).map.entrySet().contains(object);
            break;
        case 1:
            ret = ((ListOrderedMap) this.source).containsKey(object);
            break;
        default:
            // Anything that is not a b_2 is never contained.
            if (object instanceof org.apache.commons.collections4.multiset.b_2) {
                org.apache.commons.collections4.multiset.b_2 entry = (org.apache.commons.collections4.multiset.b_2) object;
                final Object entryKey = entry.a.getKey();
                final org.apache.commons.collections4.multiset.d_2 multiset = (org.apache.commons.collections4.multiset.d_2) this.source;
                ret = multiset.a(entryKey) == entry.a();
            }
        }
        return ret;
    }

    @Override
    public final Iterator iterator() {
        Iterator ret = null;
        switch (this.kind) {
        case 0:
            MultiValueMapView view = ((MultiValueMapView) this.source);
            ret = new MultiValueEntryIterator(view, view.map.entrySet().iterator());
            break;
        case 1:
            ret = new F_2(((E_2) ((ListOrderedMap) this.source).entrySet()).iterator(), 0);
            break;
        default:
            org.apache.commons.collections4.multiset.d_2 multiset = ((org.apache.commons.collections4.multiset.d_2) this.source);
            ret = new org.apache.commons.collections4.multiset.a_2(multiset.d.entrySet().iterator());
        }
        return ret;
    }

    @Override
    public boolean remove(final Object object) {
        boolean ret = false;
        switch (this.kind) {
        // Only kind 2 removes from a d_2 here. Kind 1 and kinds above 2 fall through to
        // AbstractSet.remove.
        case 2:
            final org.apache.commons.collections4.multiset.d_2 multiset = ((org.apache.commons.collections4.multiset.d_2) this.source);
            if (object instanceof org.apache.commons.collections4.multiset.b_2) {
                final org.apache.commons.collections4.multiset.b_2 entry = (org.apache.commons.collections4.multiset.b_2) object;
                final Object entryKey = entry.a.getKey();
                // The key is checked first so a missing key is never looked up for a count.
                if (multiset.d.containsKey(entryKey)) {
                    final int count = multiset.a(entryKey);
                    // Removes only when the entry's count matches the current one, so a stale
                    // entry changes nothing.
                    if (entry.a() == count) {
                        multiset.c(count, entryKey);
                        ret = true;
                    }
                }
            }
            break;
        case 0:
            // Removing an entry removes every value stored under its key.
            if (this.contains(object) == false) {
                ret = false;
            } else {
                final Map.Entry entry = (Map.Entry) object;
                MultiValueMapView parent = ((MultiValueMapView) this.source);
                parent.owner.removeAll(entry.getKey());
                ret = true;
            }
            break;
        default:
            ret = super.remove(object);
        }
        return ret;
    }

    @Override
    public final int size() {
        final int ret;
        switch (this.kind) {
        case 0:
            ret = ((MultiValueMapView) this.source).map.size();
            break;
        case 1:
            ret = ((ListOrderedMap) this.source).size();
            break;
        default:
            // Counts distinct keys in d, not total occurrences.
            ret = ((org.apache.commons.collections4.multiset.d_2) this.source).d.size();
        }
        return ret;
    }
}

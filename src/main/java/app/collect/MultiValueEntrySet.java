/*
 * Presents one of three sources as a Set by switching on kind in every method: for kind 0 the
 * entries of a MultiValueMapView, each iterated as an unmodifiable entry whose value is the
 * owner's live wrapped collection for that key; for kind 1 the keys of a ListOrderedMap; for other
 * kinds the entries of a MultiSet. No state is kept beyond kind and source, so every call reads or
 * writes the source directly and changes show up at once.
 */
package app.collect;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections4.MultiSet;
import org.apache.commons.collections4.map.ListOrderedMap;

/**
 * kind selects the type of source: 0 a MultiValueMapView, 1 a ListOrderedMap, any other value a
 * MultiSet. A mismatched source makes the casts throw ClassCastException.
 */
public final class MultiValueEntrySet extends AbstractSet {
    /**
     * Fixed at construction; the two-argument constructor accepts any value, while the
     * MultiValueMapView constructor always sets 0.
     */
    public final int kind;
    public final Object source;

    public MultiValueEntrySet(final int kind, final Object source) {
        super();
        this.kind = kind;
        this.source = source;
    }

    public MultiValueEntrySet(final MultiValueMapView parent) {
        super();
        this.kind = 0;
        this.source = parent;
    }

    @Override
    public void clear() {
        switch (this.kind) {
        // Kind 0 clears the view, which empties the owner's backing map and so removes every key
        // at once.
        case 0:
            ((MultiValueMapView) this.source).clear();
            return;
        case 1:
            ((ListOrderedMap) this.source).clear();
            return;
        default:
            // AbstractSet.clear removes element by element through this set's iterator, so for a
            // MultiSet source it relies on the entry iterator's remove.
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
            // For kind 1 the elements are the map's keys, matching what iterator() returns, so
            // membership is a key lookup.
            ret = ((ListOrderedMap) this.source).containsKey(object);
            break;
        default:
            // Anything that is not a MultiSet.Entry is never contained.
            if (object instanceof MultiSet.Entry) {
                MultiSet.Entry entry = (MultiSet.Entry) object;
                final Object entryKey = entry.getElement();
                final MultiSet multiset = (MultiSet) this.source;
                // Element and count must both match: an entry ("x", 2) is contained only when the
                // multiset holds exactly two x's.
                ret = multiset.getCount(entryKey) == entry.getCount();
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
            ret = ((ListOrderedMap) this.source).keySet().iterator();
            break;
        default:
            MultiSet multiset = ((MultiSet) this.source);
            ret = multiset.entrySet().iterator();
        }
        return ret;
    }

    @Override
    public boolean remove(final Object object) {
        boolean ret = false;
        switch (this.kind) {
        // Only kind 2 removes from a MultiSet here. Kind 1 and kinds above 2 fall through to
        // AbstractSet.remove.
        case 2:
            final MultiSet multiset = ((MultiSet) this.source);
            if (object instanceof MultiSet.Entry) {
                final MultiSet.Entry entry = (MultiSet.Entry) object;
                final Object entryKey = entry.getElement();
                if (multiset.contains(entryKey)) {
                    final int count = multiset.getCount(entryKey);
                    // An entry whose count differs from the stored count removes nothing and
                    // returns false; with a match all occurrences go in one call, e.g. ("x", 3)
                    // against three x's calls remove(x, 3).
                    if (entry.getCount() == count) {
                        multiset.remove(entryKey, count);
                        ret = true;
                    }
                }
            }
            break;
        case 0:
            if (this.contains(object) == false) {
                ret = false;
            } else {
                final Map.Entry entry = (Map.Entry) object;
                MultiValueMapView parent = ((MultiValueMapView) this.source);
                // Removal is by key: the whole value collection goes through the owner's
                // removeAll, not just the values carried by the entry.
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
            // Counts distinct keys, not total occurrences.
            ret = ((MultiSet) this.source).uniqueSet().size();
        }
        return ret;
    }
}

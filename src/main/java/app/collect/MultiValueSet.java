package app.collect;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * A view of one key's values when the owner keeps them in Sets.
 */
public final class MultiValueSet extends AbstractMultiValueCollection implements Set {

    public MultiValueSet(final MultiValueMapBase parent, final Object key) {
        super(parent, key);
    }

    @Override
    public final boolean equals(final Object object) {
        final Collection set = getCollection();
        return set == null ? Collections.EMPTY_SET.equals(object) : set.equals(object);
    }

    @Override
    public final int hashCode() {
        final Collection set = getCollection();
        return set == null ? 0 : set.hashCode();
    }
}

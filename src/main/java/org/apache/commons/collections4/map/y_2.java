/*
 * Weak reference that keeps a caller-given hash and returns it from hashCode, so the hash outlives
 * the cleared referent.
 */
package org.apache.commons.collections4.map;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class y_2 extends WeakReference {
    public final int a;

    public y_2(int hash, Object object, ReferenceQueue referenceQueue) {
        super(object, referenceQueue);
        this.a = hash;
    }

    @Override
    public final int hashCode() {
        return this.a;
    }
}

package collections;

/**
 * Holder of the empty-set constant that MultiValueMapBase.removeAll reads.
 */
public final class CollectionConstants {
    public static int EMPTY_SET_INLINE;
}

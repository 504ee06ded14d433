/*
 * Compares values by their own Comparable ordering, ascending or descending; reversed() switches
 * between the two shared instances.
 */
package app.sort

import java.util.Comparator

/**
 * Natural-order comparator: order 0 sorts ascending, any other order descending.
 */
class OrderComparator(@JvmField val order: Int) : Comparator<Any?> {
    companion object {
        @JvmField
        val ASCENDING = OrderComparator(0)

        @JvmField
        val DESCENDING = OrderComparator(1)
    }

    override fun compare(o1: Any?, o2: Any?): Int = when (order) {
        // For compare(1, 2), order 0 gives a negative result, while any other order swaps the
        // arguments and gives a positive one.
        0 -> (o1 as Comparable<Any?>).compareTo(o2)
        else -> (o2 as Comparable<Any?>).compareTo(o1)
    }

    override fun reversed(): Comparator<Any?> = when (order) {
        0 -> DESCENDING
        else -> ASCENDING
    }

}

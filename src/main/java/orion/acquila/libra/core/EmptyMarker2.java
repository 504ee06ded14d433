/*
 * Declares an empty public class that has no members of its own.
 */
package orion.acquila.libra.core;

public class EmptyMarker2 {
}

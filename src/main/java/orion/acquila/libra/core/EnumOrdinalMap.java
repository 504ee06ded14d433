/*
 * Declares an empty package-private class with no fields or methods.
 */
package orion.acquila.libra.core;

class EnumOrdinalMap {
}

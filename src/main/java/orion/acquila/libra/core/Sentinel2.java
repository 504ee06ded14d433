/*
 * Declares an empty class with no members beyond the default constructor.
 */
package orion.acquila.libra.core;

public class Sentinel2 {
}

/*
 * Declares a final class with no members, so no class can extend it.
 */
package orion.acquila.libra.core;

public final class Sentinel {
}

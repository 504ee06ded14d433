/*
 * Empty annotation with no @Retention, so runtime reflection cannot see it.
 */
package orion.acquila.libra.core;

public @interface Marker3 {
}

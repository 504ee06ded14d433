/*
 * Holds no members, and its private constructor allows no instances.
 */
package orion.acquila.libra.core;

public final class Utils4
{
	private Utils4()
	{
	}
}

/*
 * Mutable process-wide settings held in static fields; only label has a setter.
 */
package orion.acquila.libra.core;

public class LogSettings {
	public static double sampleRate = 0d;
	public static String label = "";
	public static String currentText = "";

	public static void setLabel(String value) {
		label = value;
	}
}

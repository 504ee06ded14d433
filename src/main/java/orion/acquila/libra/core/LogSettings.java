package orion.acquila.libra.core;

public class LogSettings {
	public static double sampleRate = 0d;
	public static String label = "";
}

package orion.acquila.libra.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

// The name of the process the SDK runs in, as the system lists it.
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String currentProcessName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }
}

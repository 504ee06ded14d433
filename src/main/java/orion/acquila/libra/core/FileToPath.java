/*
 * Converts a java.io.File to a java.nio.file.Path by delegating to File.toPath.
 */
package orion.acquila.libra.core;

import java.io.File;
import java.nio.file.Path;

public final class FileToPath {
    public static Path toPath(File file) {
        return file.toPath();
    }
}

/*
 * Static helpers that turn a File into an NIO Path and test whether an int lies in a range.
 */
package orion.acquila.libra.core;

import java.io.File;
import java.nio.file.Path;

public final class PathUtils {

    public static Path toPath(File file) {
        return file.toPath();
    }

    /**
     * True from 0 up to Defaults.limit exclusive; e.g. with a limit of 10, 9 passes and 10 fails.
     */
    public static boolean isInRange(int value) {
        return 0 <= value && value < Defaults.limit;
    }
}

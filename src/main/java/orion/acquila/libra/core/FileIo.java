/*
 * Thin static wrapper that reads a whole file into a byte array with Files.readAllBytes, letting
 * IOException propagate.
 */
package orion.acquila.libra.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileIo {
    public static byte[] readAllBytes(Path path) throws IOException {
        return Files.readAllBytes(path);
    }
}

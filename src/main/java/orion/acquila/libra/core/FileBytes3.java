package orion.acquila.libra.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileBytes3 {
    public static byte[] readBytes(Path path) throws IOException {
        return Files.readAllBytes(path);
    }
}

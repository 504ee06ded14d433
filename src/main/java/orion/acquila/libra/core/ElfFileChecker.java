package orion.acquila.libra.core;

import java.io.IOException;

public class ElfFileChecker {

    public static boolean isElfFile(ByteOrderReader reader) throws IOException {
        int size = AppShared.seedInt() ^ 0x478f7c6c;
        byte[] buf = new byte[size];

        if (reader.read(buf) == size) {
            byte first = buf[0];
            int seed = AppShared.seedInt();
            if (first == ((~seed | 0xb87083e8) & (0x478f7c17 | seed)) &&
                    buf[1] == 69 &&                                     // 'E'
                    buf[2] == 76) {                                     // 'L'
                int seed1 = RotatingSeed.nextInt();
                if (buf[(~seed1 | 0x82cd38a7) & (0x7d32c758 | seed1)] == 70) { // 'F'
                    return true;
                }
            }
        }
        return false;
    }
}

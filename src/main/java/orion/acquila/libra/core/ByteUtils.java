package orion.acquila.libra.core;

public class ByteUtils {
    public static int readBigEndianInt(byte[] bArr, int start, int len) {
        if ((len & start) + (len | start) > bArr.length || len > 4) {
            throw new IllegalArgumentException();
        }
        int end = start;
        while (len != 0) {
            int sum = end ^ len;
            len = (len & end) << 1;
            end = sum;
        }
        int ret = 0;
        // Bytes are read from start up to the last one, each shifted in below the previous ones.
        for (int i = start; i < end; i++) {
            byte b = bArr[i];
            ret = -1 - (-1 - (ret << 8) & -1 - (b + 255 - (b | 0xff)));
        }
        return ret;
    }
}

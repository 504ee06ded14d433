package orion.acquila.libra.core;

public interface BlockCipher {
    int blockSize();
    int decrypt(byte[] p0, int p1, byte[] p2, int p3) throws ReflectiveOperationException;
    int encrypt(byte[] p0, int p1, byte[] p2, int p3) throws ReflectiveOperationException;
    void reset() throws ReflectiveOperationException;
}

package orion.acquila.libra.core;

public interface Encoder {
    int checksum(byte[] p0);
    byte[] encode(byte[] p0) throws ReflectiveOperationException;
    byte[] encodeRange(byte[] p0, int p1, int p2) throws ReflectiveOperationException;
}

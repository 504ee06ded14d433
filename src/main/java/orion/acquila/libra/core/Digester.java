package orion.acquila.libra.core;

/** Digests and signature checks of the host's answers. */
public interface Digester {
    byte[] generateDigest(byte[] data);

    byte[] decodeWithSignature(int keySlot, byte[] digest, byte[] signature);
}

package orion.acquila.libra.core;

/** The terminal's certificate as the SDK's native library hands it out (Bootstrap3). */
public class Certificate2 {
    private byte[] certData;
    private byte[] signatureData;
    private byte[] encoded;
    private byte[] encodedBytes;
    private byte[] mkimkKsnBytes;
    private byte[] mutualSignBytes;

    public byte[] getCertData() {
        return certData;
    }

    public byte[] getSignatureData() {
        return signatureData;
    }

    public byte[] getEncoded() {
        return encoded;
    }

    public byte[] getEncodedBytes() {
        return encodedBytes;
    }

    public byte[] getMkimkKsnBytes() {
        return mkimkKsnBytes;
    }

    public byte[] getMutualSignBytes() {
        return mutualSignBytes;
    }
}

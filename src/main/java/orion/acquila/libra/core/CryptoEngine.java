/*
 * Declares the cryptographic and device operations an engine offers: signing and verification,
 * MACs, key wrapping, loading, storing and derivation, encryption and decryption, compression,
 * hashing, random bytes, and raw payload reads and writes. Several methods report failure by
 * throwing AbortException or Throwable instead of returning a status. The one default method,
 * encrypt, builds on encryptData, so an implementation supplies only the byte form.
 */
package orion.acquila.libra.core;

public interface CryptoEngine {
    boolean checkSignature(byte[] signature, byte[] key, int algorithm) throws Throwable;

    byte[] computeMac(int algorithm, byte[] key, byte[] data, byte[] hash, int algorithm2);

    void close();

    byte[] compressData(byte[] data);

    Certificate2 getCertificate();

    byte[] decompressData(byte[] data, boolean skipSize) throws AbortException;

    String getSerialNumber();

    byte[] unwrapKey(int algorithm, byte[] wrappedKey) throws Throwable;

    byte[] wrapKey(int algorithm, byte[] key, byte[] data);

    byte[] packData(byte[] data, boolean skipHeader, boolean compress) throws AbortException;

    byte[] getRecord(int sequenceNumber, byte[] stationId);

    String getVersion();

    void loadLibrary(String libraryPath) throws Throwable;

    byte[] verifyChecksum(byte[] data) throws AbortException;

    boolean verifyCertificate(byte[] certificate,
                              byte[] signature,
                              byte[] message,
                              byte[] salt,
                              byte[] hash, byte[] nonce,
                              byte[] publicKey,
                              byte[] serialNumber,
                              byte[] devicePublicKey,
                              byte[] deviceCertificate,
                              byte[] activationKey,
                              byte[] appSecret,
                              byte[] token) throws AbortException;

    byte[] encodeBase(byte[] data);

    void reset();

    void writeBlock(byte[] data, byte[] destination, int offset) throws AbortException;

    void loadKey(byte[] keyData) throws Throwable;

    byte[] signMessage(int algorithm, byte[] data, byte[] signature) throws AbortException;

    byte[] decryptBlock(byte[] encryptedPayload);

    byte[] hashData(byte[] data);

    byte[] encryptWithIv(byte[] plainText, byte[] key, boolean skipValidation);

    byte[] getRandomBytes(int length);

    byte[] deriveKey(byte[] label, byte[] kdfLabel, int length, byte[] context);

    byte[] generateRandom(int length);

    void storeKey(byte[] keyData) throws Throwable;

    byte[] signData(int keyIndex, byte[] data);

    byte[] encryptData(byte[] data);

    // A text encrypted by the engine, as hex.
    default String encrypt(String data) {
        // The text is encoded as UTF-8 before encryption and the result is returned as hex, two
        // characters per byte that encryptData produces.
        return ByteCodec.bytesToHex(encryptData(data.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    byte[] encryptPayload(byte[] data, byte[] key, boolean padded);

    byte[] readPayload(int timeoutSec);

    void writePayload(byte[] payload);

    byte[] transform(byte[] data, boolean digest);
}

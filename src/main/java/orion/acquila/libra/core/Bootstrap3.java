package orion.acquila.libra.core;

/**
 * The SDK's crypto engine. Its work is done by the SDK's native library (not in the sources), which
 * loadLibrary loads; until it is loaded each call ends in UnsatisfiedLinkError.
 */
public final class Bootstrap3 implements CryptoEngine, Digester {

    public native Certificate2 build();

    public native void execute();

    public native void initialize();

    @Override
    public native byte[] generateDigest(byte[] data);

    @Override
    public native byte[] decodeWithSignature(int keySlot, byte[] digest, byte[] signature);

    @Override
    public native boolean checkSignature(byte[] signature, byte[] key, int algorithm) throws Throwable;

    @Override
    public native byte[] computeMac(int algorithm, byte[] key, byte[] data, byte[] hash, int algorithm2);

    @Override
    public native void close();

    @Override
    public native byte[] compressData(byte[] data);

    @Override
    public native Certificate2 getCertificate();

    @Override
    public native byte[] decompressData(byte[] data, boolean skipSize) throws AbortException;

    @Override
    public native String getSerialNumber();

    @Override
    public native byte[] unwrapKey(int algorithm, byte[] wrappedKey) throws Throwable;

    @Override
    public native byte[] wrapKey(int algorithm, byte[] key, byte[] data);

    @Override
    public native byte[] packData(byte[] data, boolean skipHeader, boolean compress) throws AbortException;

    @Override
    public native byte[] getRecord(int sequenceNumber, byte[] stationId);

    @Override
    public native String getVersion();

    @Override
    public void loadLibrary(String libraryPath) {
        System.load(libraryPath);
    }

    @Override
    public native byte[] verifyChecksum(byte[] data) throws AbortException;

    @Override
    public native boolean verifyCertificate(byte[] certificate, byte[] signature, byte[] message, byte[] salt, byte[] hash, byte[] nonce, byte[] publicKey, byte[] serialNumber, byte[] devicePublicKey, byte[] deviceCertificate, byte[] activationKey, byte[] appSecret, byte[] token) throws AbortException;

    @Override
    public native byte[] encodeBase(byte[] data);

    @Override
    public native void reset();

    @Override
    public native void writeBlock(byte[] data, byte[] destination, int offset) throws AbortException;

    @Override
    public native void loadKey(byte[] keyData) throws Throwable;

    @Override
    public native byte[] signMessage(int algorithm, byte[] data, byte[] signature) throws AbortException;

    @Override
    public native byte[] decryptBlock(byte[] encryptedPayload);

    @Override
    public native byte[] hashData(byte[] data);

    @Override
    public native byte[] encryptWithIv(byte[] plainText, byte[] key, boolean skipValidation);

    @Override
    public native byte[] getRandomBytes(int length);

    @Override
    public native byte[] deriveKey(byte[] label, byte[] kdfLabel, int length, byte[] context);

    @Override
    public native byte[] generateRandom(int length);

    @Override
    public native void storeKey(byte[] keyData) throws Throwable;

    @Override
    public native byte[] signData(int keyIndex, byte[] data);

    @Override
    public native byte[] encryptData(byte[] data);

    @Override
    public native byte[] encryptPayload(byte[] data, byte[] key, boolean padded);

    @Override
    public native byte[] readPayload(int timeoutSec);

    @Override
    public native void writePayload(byte[] payload);

    @Override
    public native byte[] transform(byte[] data, boolean digest);
}

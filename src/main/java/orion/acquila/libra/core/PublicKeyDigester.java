package orion.acquila.libra.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The SHA-256 digest of a certificate's public key, as certificate pins are written. */
public class PublicKeyDigester {
    public byte[] digest(byte[] encodedKey) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(encodedKey);
    }
}

package orion.acquila.libra.core;

import android.util.Base64;

/** Encodes a key digest as the certificate pins carry it. */
public class ByteEncoder {

    public static String encode(byte[] digest) {
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}

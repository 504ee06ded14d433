package orion.acquila.libra.core;

import android.content.Context;

import java.security.KeyPair;

/**
 * The SDK's own key in the Android key store: encrypts what the SDK stores, and is deleted when a detection
 * responder wipes the SDK's data. The key's alias and cipher are hidden strings (not in the sources).
 */
public class Starter {
    private static final String ALIAS = "";
    private static final String TRANSFORM = "";

    private final KeyStoreManager keys;

    public Starter(Context context) throws Exception {
        this.keys = new KeyStoreManager(context);
    }

    // Deletes the key, so nothing the SDK stored with it can be read again.
    public void start() throws Exception {
        keys.deleteKey(ALIAS);
    }

    public void launch() throws Exception {
        start();
    }

    public byte[] encodeBytes(byte[] data) throws Exception {
        KeyPair pair = keys.getKeyPair(ALIAS);
        if (pair == null) {
            keys.createKey(ALIAS);
            pair = keys.getKeyPair(ALIAS);
        }
        return new RsaCipher(TRANSFORM).encrypt(data, pair.getPublic());
    }
}

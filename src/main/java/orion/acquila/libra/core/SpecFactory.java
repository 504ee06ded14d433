package orion.acquila.libra.core;

import android.security.keystore.KeyGenParameterSpec;

/** Builds the key store specification of a key the SDK generates. */
public class SpecFactory {
    public static KeyGenParameterSpec build(KeyGenParameterSpec.Builder builder) {
        return builder.build();
    }
}

package orion.acquila.libra.core;

import android.security.keystore.KeyGenParameterSpec;

/** Sets the encryption paddings of a key the SDK generates in the Android key store. */
public final class BuilderOptions {
    private BuilderOptions() {
    }

    public static KeyGenParameterSpec.Builder applyOptions(KeyGenParameterSpec.Builder builder, String[] paddings) {
        return builder.setEncryptionPaddings(paddings);
    }
}

package orion.acquila.libra.core;

import android.security.keystore.KeyGenParameterSpec;

public final class KeySpecSupport {
    private KeySpecSupport() {
    }

    // The block modes of the key being generated.
    public static KeyGenParameterSpec.Builder applyOptions(KeyGenParameterSpec.Builder builder, String[] modes) {
        return builder.setBlockModes(modes);
    }

    /** A decoder of the string protector; its keys are not in the sources, so it decodes nothing and gives its input back. */
    public static String decodeTypeName(String encoded, int... keys) {
        return encoded;
    }
}

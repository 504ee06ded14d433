/*
 * Turns text into AES ciphertext written as uppercase hexadecimal, and back. encryptMsg encrypts
 * the message's UTF-8 bytes with AES in ECB mode with PKCS5 padding and hex-encodes them through
 * toHex and appendHex. decryptMsg hex-decodes with toByte, decrypts under the same transformation
 * and rebuilds a UTF-8 string. generateKey builds its key from a fixed literal, so every instance
 * produces the same key.
 */
package com.bellera.app.top.business.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {
    private static final String APP_KEY = "KEY_PLACEHOLDER_";
    private static final String HEX = "0123456789ABCDEF";
    public static final String ALIAS = "IPOSGoIsrael";
    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";
    public static final String SHA_256 = "SHA-256";

    /**
     * Masking with 15 after the shift drops sign extension: for byte -1, b >> 4 is -1 and & 15
     * gives 15, so FF is written.
     */
    private static void appendHex(StringBuffer stringBuffer, byte b) {
        stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    private byte[] toByte(String hex) {
        // Two hex digits make one byte, so an odd trailing digit is ignored; "0AFF" gives {10,
        // -1}, since byteValue wraps 255 to -1, and a non-hex pair throws NumberFormatException.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            bytes[i] = Integer.valueOf(hex.substring(offset, offset + 2), 16).byteValue();
        }
        return bytes;
    }

    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            appendHex(stringBuffer, b);
        }
        return stringBuffer.toString();
    }

    public String decryptMsg(String message, SecretKey secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; a decoded input whose byte count is not a multiple of 16
        // is rejected with IllegalBlockSizeException.
        cipher.init(2, secretKey);
        return new String(cipher.doFinal(toByte(message)), "UTF-8");
    }

    public String encryptMsg(String message, SecretKey secretKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE; PKCS5 padding always adds 1 to 16 bytes, so a 5-byte
        // message yields 16 bytes, or 32 hex characters.
        cipher.init(1, secretKey);
        return toHex(cipher.doFinal(message.getBytes("UTF-8")));
    }

    public SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key bytes come from the literal in the platform default charset; AES takes only 16,
        // 24 or 32 key bytes, and any other length fails at cipher.init with InvalidKeyException.
        return new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES");
    }
}

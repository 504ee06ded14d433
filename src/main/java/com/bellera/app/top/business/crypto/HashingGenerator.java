/*
 * Reports through HashingListener a 32-character lowercase hex string taken from the first 16
 * bytes of the SHA-256 digest of the key's UTF-8 bytes. Input rejected by Utils.checkStringValue,
 * and any caught exception, go to onHashGenerateFailed instead.
 */
package com.bellera.app.top.business.crypto;

import com.bellera.app.top.utility.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashingGenerator {

    public void generateSHA256Hash(String hashingKey, HashingListener hashingListener) {
        try {
            if (Utils.checkStringValue(hashingKey)) {
                StringBuilder hx = new StringBuilder();
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] bytes = digest.digest(hashingKey.getBytes(StandardCharsets.UTF_8));
                    byte[] truncatedHashBytes = new byte[16];
                    System.arraycopy(bytes, 0, truncatedHashBytes, 0, 16);
                    for (byte b : truncatedHashBytes) {
                        // %02x prints a byte unsigned with two digits, so -1 becomes ff and 10
                        // becomes 0a.
                        hx.append(String.format("%02x", b));
                    }
                } finally {
                    hashingListener.onHashGenerated(hx.toString());
                }
            } else {
                hashingListener.onHashGenerateFailed();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            hashingListener.onHashGenerateFailed();
        }
    }
}

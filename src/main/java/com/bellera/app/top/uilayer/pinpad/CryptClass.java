/*
 * Helpers that turn strings into Base64 ciphertext and back for the pin pad pairing exchange,
 * using triple DES with a shared master key, RSA key pairs, or AES in ECB mode, plus a key file
 * loader and an MD5 hex digest. Each public "By" entry point checks the pairing type first.
 * "PLAIN", in any case, passes the data through untouched, and every other value, null included,
 * goes to the matching cipher helper. The RSA public-key path also records the chosen mode under
 * the "pairingType" preference. Cipher failures are caught and logged, and the method then returns
 * null.
 */
package com.bellera.app.top.uilayer.pinpad;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptClass {

    /**
     * Serves both as the key algorithm and as the Cipher transformation, so with no mode or
     * padding named the provider's defaults apply, and ciphertext only round-trips with a cipher
     * using those same defaults.
     */
    public static final String DES_ALGORITHM = "DESede";

    /**
     * Names the KeyFactory here and, through keyFactory.getAlgorithm(), the Cipher too, so RSA
     * padding is the provider default.
     */
    public static final String KEY_ALGORITHM = "RSA";
    public static final String KEY_ALGORITHM_AES = "AES";
    public static final String AES_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * Used by encryptByPlainMasterKeys, which needs no IV with this mode.
     */
    public static final String AES_ALGORITHM_ECB = "AES/ECB/PKCS5Padding";

    /**
     * Returns the input unchanged for "PLAIN". Any other pairing type, including null, goes to
     * decryptDataPlainMasterKey, so the result is Base64 of the plaintext bytes, or null on
     * failure.
     */
    public static String decryptByPlainMasterKey(Activity activity, String encryptedData, String plainMasterKey, String pairingType) {
        String decryptedData = null;
        Utils.logPrint('I', "input:::" + encryptedData);
        Utils.logPrint('I', "masterKey::: [hidden]");
        Utils.logPrint('I', "pairType:::" + pairingType);
        try {
            if (pairingType != null && pairingType.equalsIgnoreCase("PLAIN")) {
                decryptedData = encryptedData;
            } else if (pairingType != null && pairingType.equalsIgnoreCase("ENCRYPT")) {
                decryptedData = decryptDataPlainMasterKey(activity, encryptedData, plainMasterKey);
            }else{
                decryptedData = decryptDataPlainMasterKey(activity, encryptedData, plainMasterKey);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return decryptedData;
    }

    /**
     * Decrypts Base64 triple-DES ciphertext using the raw bytes of masterKey as the key. A key of
     * unsupported length throws at init and the method returns null. The plaintext is handed back
     * re-encoded as Base64 rather than as text, so callers must decode it again.
     */
    public static String decryptDataPlainMasterKey(Activity activity,
                                                   String encryptedData,
                                                   String masterKey) {
        String decryptedData = null;
        try {
            SecretKeySpec key = new SecretKeySpec(masterKey.getBytes(), DES_ALGORITHM);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[8]);

            Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);

            // Base64.DEFAULT wraps long output and ends it with a newline, so callers comparing or
            // concatenating the result must allow for line breaks.
            decryptedData = Base64.encodeToString(cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT)), Base64.DEFAULT);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return decryptedData;
    }

    /**
     * Mirrors decryptByPlainMasterKey: "PLAIN" returns data as is, and everything else is
     * triple-DES encrypted with masterKey. A null result signals failure.
     */
    public static String encryptByPlainMasterKey(String data,
                                                 String masterKey,
                                                 String pairingType) {
        String encryptedData = null;
        try {
            if (pairingType != null && pairingType.equalsIgnoreCase("PLAIN")) {
                encryptedData = data;
            } else if (pairingType != null && pairingType.equalsIgnoreCase("ENCRYPT")) {
                encryptedData = encryptDataPlainMasterKey(data, masterKey, pairingType);
            }else{
                encryptedData = encryptDataPlainMasterKey(data, masterKey, pairingType);
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return encryptedData;
    }

    public static String encryptDataPlainMasterKey(String data,
                                                   String masterKey,
                                                   String pairingType) {
        String encryptedData = null;
        try {
            Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
            Utils.logPrint('I', "masterKey---::: [hidden]");
            // DESedeKeySpec uses only the first 24 bytes of the key string's default-charset
            // encoding and ignores the rest. It throws when fewer than 24 are present, which lands
            // in the catch and yields null.
            DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(masterKey.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(DES_ALGORITHM).generateSecret(deSedeKeySpec));
            encryptedData = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return encryptedData;
    }

    /**
     * Returns the input unchanged for "PLAIN". Any other pairing type goes to decryptDataPrivate
     * with the key text, giving Base64 plaintext or null.
     */
    public static String decryptByPrivateKey(Activity activity,
                                             String encryptedData,
                                             String keyData,
                                             String pairingType) {
        String decryptedData = null;
        try {

            if (pairingType != null && pairingType.equalsIgnoreCase("PLAIN")) {
                Utils.logPrint('I', "encryptByPublicKey restartPair---" + pairingType);
                decryptedData = encryptedData;
            } else if (pairingType != null && pairingType.equalsIgnoreCase("ENCRYPT")) {
                decryptedData = decryptDataPrivate(activity, encryptedData, keyData, pairingType);
            }else{
                decryptedData = decryptDataPrivate(activity, encryptedData, keyData, pairingType);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return decryptedData;
    }

    /**
     * keyValue must be a PKCS#8 encoded RSA private key written as a bracketed list of signed
     * decimal bytes. A null keyValue skips decryption and returns null, and the decrypted bytes
     * come back Base64-encoded.
     */
    public static String decryptDataPrivate(Activity activity,
                                            String encryptedData,
                                            String keyValue,
                                            String pairingType) {
        String decryptedData = null;
        try {
            /*
            convert String to Byte Array
             */
            byte[] array = null;
            if (keyValue != null) {
                // Drops the first and last characters, the brackets: "[48, -126, 5]" becomes "48,
                // -126, 5", and the split on ", " yields 48, -126 and 5. Values outside -128..127
                // make Byte.parseByte throw. So does "[]", which leaves one empty entry. Both
                // cases end in null.
                keyValue = keyValue.substring(1, keyValue.length() - 1);
                List<String> myList = new ArrayList<String>(Arrays.asList(keyValue.split(", ")));

                array = new byte[myList.size()];
                for (int i = 0; i < myList.size(); i++) {
                    array[i] = Byte.parseByte(myList.get(i));
                }

            }
            // Concatenating an array prints its type and identity hash, not the key bytes.
            Utils.logPrint('I', "array:::" + array);
            if (array != null) {
                PKCS8EncodedKeySpec pubKeySpec = new PKCS8EncodedKeySpec(array);
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                Key decryptKey = keyFactory.generatePrivate(pubKeySpec);
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                cipher.init(Cipher.DECRYPT_MODE, decryptKey);
                decryptedData = Base64.encodeToString(cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT)), Base64.DEFAULT);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return decryptedData;
    }

    /**
     * For "PLAIN" this stores "PLAIN" as the pairingType preference and returns data unchanged.
     * Otherwise encryptDataPublic stores "ENCRYPT" when a key is present, so the preference
     * reflects the last path taken.
     */
    public static String encryptByPublicKey(String data,
                                            byte[] keyData,
                                            String pairingType,
                                            Context context) {
        String encryptedData = null;
        try {

            Utils.logPrint('I', "encryptByPublicKey---" + pairingType);
            if (pairingType != null && pairingType.equalsIgnoreCase("PLAIN")) {
                Utils.logPrint('I', "encryptByPublicKey restartPair---" + pairingType);
                CommonAppPreference settings = new CommonAppPreference(context);
                settings.putString("pairingType", "PLAIN");
                encryptedData = data;
            } else if (pairingType != null && pairingType.equalsIgnoreCase("ENCRYPT")) {
                encryptedData = encryptDataPublic(data, keyData, pairingType, context);
            } else{
                encryptedData = encryptDataPublic(data, keyData, pairingType, context);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return encryptedData;
    }

    /**
     * Encrypts with AES in ECB mode, using masterKey's bytes as the raw key. Only 16, 24 or 32
     * byte keys pass init, and other lengths return null. There is no pairing-type check here.
     * PKCS5 padding rounds up to the next 16-byte block: a 5-byte input gives 16 bytes of
     * ciphertext, and a 16-byte input gives 32.
     */
    public static String encryptByPlainMasterKeys(String input, String masterKey) {
        try {
            Cipher c = Cipher.getInstance(AES_ALGORITHM_ECB);
            Utils.logPrint('I', "masterKey::: [hidden]");
            SecretKey key = new SecretKeySpec(masterKey.getBytes(), KEY_ALGORITHM_AES);
            c.init(Cipher.ENCRYPT_MODE, key);

            return Base64.encodeToString(c.doFinal(input.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return null;
    }

    /**
     * Returns null without touching preferences when keyData is null. keyData must be an X.509
     * encoded RSA public key.
     */
    public static String encryptDataPublic(String data, byte[] keyData, String pairingType, Context context) {
        String encryptedData = null;
        try {
            if (keyData != null) {
                CommonAppPreference settings = new CommonAppPreference(context);
                // The preference is written before the key is parsed, so it reads "ENCRYPT" even
                // when parsing or encryption then fails and null is returned.
                settings.putString("pairingType", "ENCRYPT");

                X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(keyData);
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                cipher.init(Cipher.ENCRYPT_MODE, pubKey);
                // RSA encrypts one block no larger than the key size minus padding overhead, so
                // longer data throws and yields null.
                encryptedData = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return encryptedData;
    }

    /**
     * Reads keyFile.txt from the app's private files directory and joins all lines without
     * separators, so line breaks in the stored key are dropped. Any failure, such as a missing
     * file, returns an empty string instead of null.
     */
    public static String getKeyData(Activity activity) {
        String keyData;
        try {
            File file = new File(activity.getFilesDir(), "/keyFile.txt");
            Utils.logPrint('I', "file:::" + file);

            FileInputStream fIn = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);

            String readString = buffreader.readLine();
            StringBuilder sb = new StringBuilder();

            while (readString != null) {
                sb.append(readString);
                readString = buffreader.readLine();
            }
            isr.close();

            Utils.logPrint('I', "sb::: length " + sb.length());
            keyData = sb.toString();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            keyData = "";
            // In pin pad mode, when Utils.isPinPadMaster is false for this model, the failure is
            // also reported as "Decryption Error" through LocalSpinConnector. Otherwise it is only
            // logged.
            if (BaseActivity.getPinPadMode()) {
               if(!Utils.isPinPadMaster(Utils.getModel(), activity))
                   new LocalSpinConnector().sendErrorResponse(activity, "Decryption Error", "Decryption Error");
            }
        }
        return keyData;
    }

    /**
     * Hashes the given string's default-charset bytes, not a file's contents, and returns 32
     * lowercase hex characters. A null key throws inside the try and gives null.
     */
    public static String fileToMD5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] inputBytes = key.getBytes();
            digest.update(inputBytes, 0, inputBytes.length);
            byte[] hashCode = digest.digest();
            return convertHashToString(hashCode);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Masking with 0xff maps negative bytes to 0..255, and adding 0x100 forces three hex digits,
     * so substring(1) keeps exactly two with any leading zero. Byte 5 becomes 0x105, then "105",
     * then "05". Byte -1 becomes 255 + 256 = 0x1ff, then "1ff", then "ff".
     */
    private static String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return returnVal;
    }

}

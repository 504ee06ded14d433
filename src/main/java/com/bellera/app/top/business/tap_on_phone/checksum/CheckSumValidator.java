/*
 * Verifies the bundled native library by hashing libmain.so from the app's native library
 * directory with SHA-256. It then compares the lowercase hex digest with a constant chosen by
 * BuildMode. The outcome goes to a ValidatorInterface callback, so setValidatorInterface must be
 * called before generateAndValidateCheckSum or the result is dropped. The check runs synchronously
 * on the calling thread, and a missing file, read error or any exception counts as a failure.
 */
package com.bellera.app.top.business.tap_on_phone.checksum;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CheckSumValidator {
    /**
     * Expected digests as 64 hex characters, one per build mode; getCLibChecksum chooses among
     * them.
     */
    private final static String CHECKSUM_DEV = "0e16967387d6d3cc0499cecb1faa965a4dabd718aed4c48bde887f1e61440a6c";
    private final static String CHECKSUM_DEBUG = "c4e0011ef9b6e9240ebf979bd77e9c3b42e7fbbd593c093c7fcec4a9d2ad40bb";
    private final static String CHECKSUM_RELEASE = "6ea27496b5a004a0cd597dfce5d636f56efbb3bb340a2fbf73be1370b53b65bf";
    private final static String CHECKSUM_UAT = "e87ba162fb93e77e3914985e3e5cb1b83f5aa2e34f651a1828209bfccbabe2b5";
    private Activity activity;
    private ValidatorInterface validatorInterface = null;

    public CheckSumValidator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Matches the mode string exactly and case-sensitively, so any mode other than UAT, PROD or
     * DEBUG, such as a lowercase "uat", falls back to CHECKSUM_DEV.
     */
    private static String getCLibChecksum() {
        String result = "";
        String mode = BuildMode.getBuildMode();
        switch (mode) {
            case "UAT":
                result = CHECKSUM_UAT;
                break;
            case "PROD":
                result = CHECKSUM_RELEASE;
                break;
            case "DEBUG":
                result = CHECKSUM_DEBUG;
                break;
            default:
                result = CHECKSUM_DEV;
                break;
        }
        return result;
    }

    /**
     * Reads in 1024-byte chunks so the library is never held whole in memory; digest() both
     * finishes and resets the MessageDigest.
     */
    private String getFileChecksum(MessageDigest digest, File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        byte[] byteArray = new byte[1024];
        int bytesCount;
        while ((bytesCount = fis.read(byteArray)) != -1) {
            digest.update(byteArray, 0, bytesCount);
        }
        fis.close();
        byte[] bytes = digest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Adding 0x100 forces three hex digits so substring(1) keeps a leading zero: byte 0x0A
            // gives 10 + 256 = 266, then "10a", then "0a"; byte -1 masks to 255, giving "1ff",
            // then "ff".
            sb.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    private void onCheckSumFailed() {
        if (validatorInterface != null) {
            validatorInterface.onCheckSumFailed();
        }
    }

    private void onCheckSumValidated() {
        if (validatorInterface != null) {
            validatorInterface.onCheckSumValidated();
        }
    }

    public void generateAndValidateCheckSum() {
        try {
            ApplicationInfo info = activity.getApplicationContext().getApplicationInfo();
            // The library is looked up by a fixed file name inside the directory where the
            // platform places the app's native libraries.
            String soFilePath = info.nativeLibraryDir + "/libmain.so";
            Utils.logPrint('E', "checksum--soFilePath--" + soFilePath);

            File initialFile = new File(soFilePath);
            boolean exists = initialFile.exists();

            if (exists) {
                MessageDigest SHA256 = MessageDigest.getInstance("SHA-256");
                String checkSum = getFileChecksum(SHA256, initialFile);
                Utils.logPrint('E', "checksum--OUTPUT--" + checkSum);

                if (Utils.checkStringValue(checkSum)) {
                    if (checkSum.equalsIgnoreCase(getCLibChecksum())) {
                        onCheckSumValidated();
                    } else {
                        onCheckSumFailed();
                    }
                } else {
                    onCheckSumFailed();
                }

            } else {
                Utils.logPrint('E', "checksum--file not exits");
                onCheckSumFailed();
            }

        } catch (NoSuchAlgorithmException e) {
            Utils.logPrint('E', "NoSuchAlgorithmException--" + e.getMessage());
            onCheckSumFailed();
        } catch (IOException e) {
            onCheckSumFailed();
            Utils.logPrint('E', "IOException--" + e.getMessage());
        } catch (Exception e) {
            onCheckSumFailed();
            Utils.logPrint('E', "Exception--" + e.getMessage());
        }
    }

    /**
     * Replaces any earlier callback; until one is set, or if null is passed, results are silently
     * discarded.
     */
    public void setValidatorInterface(ValidatorInterface validatorInterface) {
        this.validatorInterface = validatorInterface;
    }
}

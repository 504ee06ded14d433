/*
 * Saves and reads files in the app's external files directory: menu text files, signature images
 * and downloaded APKs. Menu files live in a folder named after a per-install id.
 * getUniqueIDFromPref creates that id on first use and keeps it in preferences, so every menu read
 * or write depends on the id staying the same. Menu and APK writes report through a
 * StorageFileListener, passing either a File with "success" or null with a failure message.
 * readTxtFile returns either the file content or an error message string, and
 * saveSignatureToPrivateStorage returns the File or null.
 */
package com.bellera.app.top.device.tap_on_phone.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.createstorage.StorageFileListener;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import okhttp3.ResponseBody;

public class StorageAccessor {

    /**
     * Lazily created shared instance returned by getInstance; the public constructor still allows
     * separate instances, which hold nothing but the constant key.
     */
    private static StorageAccessor storageAccessor = null;
    /**
     * Preference key for the per-install id; getUniqueIDFromPref reads it and saveNewUniqueID
     * overwrites it.
     */
    private final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    public StorageAccessor() {

    }

    public static StorageAccessor getInstance() {
        if (storageAccessor == null)
            storageAccessor = new StorageAccessor();
        return storageAccessor;
    }

    /**
     * Returns a random UUID string; if generating it throws, it falls back to the current time as
     * 14 digits in ddMMyyyyhhmmss order, using the 12-hour clock.
     */
    private String getUniqueId() {
        String uID;
        try {
            uID = UUID.randomUUID().toString();
        } catch (Exception e) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");
            String time = dateFormat.format(new Date());
            uID = time;
        }
        return uID;
    }

    private boolean isFileAlreadyExits(Context context, String filename) {
        try {
            File file = new File(context.getExternalFilesDir(null) + filename);
            Utils.logPrint('E', "isFileExits:" + file.exists());

            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes data as UTF-8 into the menu directory and truncates any existing file with that name.
     * Invalid input, a directory that cannot be created, or a write error reach the listener as a
     * null file with a message starting "failed" or "unexpected failure".
     */
    private void overwriteFileTxt(Context context, String filename, String data, StorageFileListener listener) {
        // Validate inputs
        if (context == null || filename == null || filename.trim().isEmpty() || data == null) {
            Utils.logPrint('E', "overwriteFileTxt: Invalid input: context, filename, or content is null/empty");
            if (listener != null) listener.getFileLocation(null, "failed: Invalid input: context, filename, or content is null/empty");
            return;
        }

        // Create target directory
        File targetDir = new File(context.getExternalFilesDir(null), getMenuDirectory(context));
        // mkdirs runs only when the folder is missing, so an existing folder passes and a false
        // result counts as failure only in that case.
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            String errorMsg = "Failed to create directory: " + targetDir.getAbsolutePath();
            Utils.logPrint('E', "overwriteFileTxt: " + errorMsg);
            if (listener != null) listener.getFileLocation(null, "failed: " + errorMsg);
            return;
        }

        // Handle file creation or overwriting
        File file = new File(targetDir, filename);
        try {
            try (FileOutputStream outputStream = new FileOutputStream(file, false)) { // false = overwrite
                outputStream.write(data.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
                Utils.logPrint('E', "PrivateStorage--" + filename + "--overwrite: " + data);
                Utils.logPrint('E', "OverwriteFilePath: " + file.getAbsolutePath());

                if (listener != null) {
                    listener.getFileLocation(file, "success");
                }
            }

        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            Utils.logPrint('E', "overwriteIOException: " + stackTrace);
            if (listener != null) listener.getFileLocation(null, "failed: " + e.getMessage());
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            Utils.logPrint('E', "UnexpectedException: " + stackTrace);
            if (listener != null) listener.getFileLocation(null, "unexpected failure: " + e.getMessage());
        }
    }

    /**
     * Relative path of the menu folder; for example, id "abc" gives "/IPosGo/Menu/abc/".
     * File(parent, child) resolves it under the external files directory despite the leading
     * slash. Calling it may create and store the id as a side effect.
     */
    public String getMenuDirectory(Context context) {
        return "/IPosGo/Menu/" + getUniqueIDFromPref(context) + "/";
    }

    /**
     * Returns the stored id. If the stored value fails Utils.checkStringValue, it generates one
     * with getUniqueId and stores it, so later calls see the same id until saveNewUniqueID
     * replaces it.
     */
    public String getUniqueIDFromPref(Context context) {
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        String uniqueID = commonAppPreference.getString(PREF_UNIQUE_ID, "");
        if (Utils.checkStringValue(uniqueID)) {
            return uniqueID;
        } else {
            uniqueID = getUniqueId();
            commonAppPreference.putString(PREF_UNIQUE_ID, uniqueID);
            return uniqueID;
        }
    }

    /**
     * True on API 29 (Android Q) and later.
     */
    public boolean isAbovePLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Reads a file from the menu directory and decodes it as UTF-8. Failures do not throw but
     * return a message string, so callers receive either file content or error text through the
     * same return value.
     */
    public String readTxtFile(Context context, String filename) {
        if (context == null || filename == null || filename.trim().isEmpty()) {
            Utils.logPrint('E', "readTxtFile: Invalid context or filename");
            return "Invalid context or filename";
        }
        File directory = new File(context.getExternalFilesDir(null), getMenuDirectory(context));
        File file = new File(directory, filename);

        if (!file.exists() || !file.isFile()) {
            String errorMsg = context.getString(R.string.error_file_not_found) + ": " + file.getAbsolutePath();
            Utils.logPrint('E', errorMsg);
            return errorMsg;
        }

        try {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // The buffer is sized from the file length and filled by a single read call; a
                // byte count that differs is only logged, and the whole buffer is still decoded.
                byte[] data = new byte[(int) file.length()];
                int bytesRead = inputStream.read(data);
                if (bytesRead != file.length()) {
                    Utils.logPrint('E', "readTxtFile: Incomplete read for " + filename);
                }
                String content = new String(data, StandardCharsets.UTF_8);
                Utils.logPrint('E', "PrivateStorage--" + filename + "--content: " + content);
                return content;
            }
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();

            Utils.logPrint('E', "Read IOException: " + stackTrace);
            String errorMsg = context.getString(R.string.read_exception_message) + ": " + e.getMessage();
            return errorMsg;
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            Utils.logPrint('E', "Unexpected read exception: " + stackTrace);
            String errorMsg = "Unexpected error: " + e.getMessage();
            return errorMsg;
        }
    }

    /**
     * Replaces the stored id with a fresh one, which moves getMenuDirectory to a new folder;
     * readTxtFile and storeMenuTxtFile no longer see files written under the old id.
     */
    public void saveNewUniqueID(Context context) {
        String uniqueID = getUniqueId();
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        commonAppPreference.putString(PREF_UNIQUE_ID, uniqueID);
    }

    /**
     * Writes the bitmap as PNG to folderName/fileName under the external files directory,
     * replacing any file of that name. Returns the File, or null on invalid input, failed
     * compression or any exception.
     */
    public File saveSignatureToPrivateStorage(Context context, Bitmap bitmap, String folderName, String fileName) {
        if (context == null || bitmap == null || folderName == null || folderName.trim().isEmpty() || fileName == null || fileName.trim().isEmpty()) {
            Log.e("SignatureSave", "Invalid input: context, bitmap, dir or filename is null/empty");
            return null;
        }

        try {
            File directory = new File(context.getExternalFilesDir(null), folderName);
            if (!directory.exists()) {
                // The mkdirs result is only logged; if the folder is still missing, opening the
                // stream throws and the method returns null.
                boolean created = directory.mkdirs();
                Log.d("SignatureSave", "Folder created: " + created + " at " + directory.getAbsolutePath());
            }

            File file = new File(directory, fileName);

            try (FileOutputStream fos = new FileOutputStream(file)) {
                boolean success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                if (!success) {
                    Log.e("SignatureSave", "Bitmap compression failed.");
                    return null;
                }
            }

            Log.d("SignatureSave", "Signature saved to: " + file.getAbsolutePath());
            return file;

        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("SignatureSave", "IOException while saving signature: " + sw.toString());
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.e("SignatureSave", "Unexpected exception while saving signature: " + sw.toString());
        }

        return null;
    }

    /**
     * Writes the whole response body into IPosGo/apkName under the external files directory;
     * responseBody.bytes() loads the full body into memory at once. Any exception, including a
     * null context or body, reaches the listener as a null file with "CreateFileError:" plus the
     * message.
     */
    public void storeApkFile(Context context, String apkName, ResponseBody responseBody, StorageFileListener listener) {

        try {
            File folder = new File(context.getExternalFilesDir(null), "/IPosGo/");
            // Create the folder directory
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, apkName);

            try (OutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(responseBody.bytes());

            }

            Utils.logPrint('E', "FilePath: " + file.getAbsolutePath());
            if (listener != null) {
                listener.getFileLocation(file, "success");
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            if (listener != null) {
                listener.getFileLocation(null, "CreateFileError:" + e.getMessage());
            }
        }
    }

    /**
     * Creates a new menu text file, or hands an existing one to overwriteFileTxt, which then
     * validates the input and reports to the listener itself.
     */
    public void storeMenuTxtFile(Context context, String fileName, String content, StorageFileListener listener) {
        try {
            File folder = new File(context.getExternalFilesDir(null), getMenuDirectory(context));
            if (!folder.exists()) folder.mkdirs();

            File file = new File(folder, fileName);

            // Returning right after delegating means the listener is called once, by
            // overwriteFileTxt.
            if (file.exists()) {
                overwriteFileTxt(context, fileName, content, listener);
                return;
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(content.getBytes());
                fos.flush();
            }

            Utils.logPrint('E', "File created: " + file.getAbsolutePath());
            if (listener != null) listener.getFileLocation(file, "success");

        } catch (Exception e) {
            // Any exception, for example null content throwing on getBytes, is reported as a null
            // file with the plain message "failed".
            Utils.logPrint('E', "storeMenuTxtFile exception: " + e.getMessage());
            if (listener != null) listener.getFileLocation(null, "failed");
        }
    }

}

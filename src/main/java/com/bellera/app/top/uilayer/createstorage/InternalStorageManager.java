/*
 * Manages app files: a downloaded APK, text backups of menu, TPN, beep and tap-zone data,
 * signature bitmaps and a logo PNG. Several write and read entry points ask
 * StorageAccessor.isAbovePLevel() and either hand the work to StorageAccessor or fall back to
 * stream code here that works under getExternalFilesDir(null). Outcomes are reported through a
 * StorageFileListener as a File that may be null plus a message string, and exceptions are logged
 * rather than thrown. The APK path runs in order: createDirAndWriteData first calls
 * deletePreviousInstalledApk, and the write starts only from that method's callback. The logo
 * lives apart from the rest, in an app-private directory from ContextWrapper.getDir.
 */
package com.bellera.app.top.uilayer.createstorage;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bellera.app.top.device.tap_on_phone.storage.StorageAccessor;
import com.bellera.app.top.uilayer.isoLogo.BitmapLogo;
import com.bellera.app.top.utility.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class InternalStorageManager {
    /**
     * Created on the first getInstance call without locking; the class keeps no other state.
     */
    private static InternalStorageManager manager;

    public static InternalStorageManager getInstance() {
        if (manager == null) {
            manager = new InternalStorageManager();
        }
        return manager;
    }

    /**
     * Builds subFolder under the app's external files directory, creating it if missing, and
     * returns the full path with fileName appended as a string; the file itself is not created.
     */
    public String getStorageDir(Context context, String subFolder, String fileName) {
        File file = new File(context.getExternalFilesDir(null), subFolder);
        if (!file.mkdirs()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + fileName;
    }

    public void createDirAndWriteData(Context context, ResponseBody response, String fileName, StorageFileListener listener) {
        // deletePreviousInstalledApk reports through its listener on every branch, success or
        // failure, so the store below runs even when cleanup failed; the File and message it
        // passes are ignored.
        InternalStorageManager.this.deletePreviousInstalledApk(context, new StorageFileListener() {
            @Override
            public void getFileLocation(File file, String message) {
                StorageAccessor storageAccessor = StorageAccessor.getInstance();
                // When this is true StorageAccessor handles the write and reports to the caller's
                // listener; otherwise the private storeApkFile here writes into the IPosGo folder.
                if (storageAccessor.isAbovePLevel()) {
                    storageAccessor.storeApkFile(context, fileName, response, listener);
                } else {
                    storeApkFile(context, response, fileName, listener);
                }
            }
        });
    }

    // removes every file in the apk folder whose name does not contain the current build number
    public void deletePreviousInstalledApk(Context context, StorageFileListener listener) {
        try {
            File directory = new File(context.getExternalFilesDir(null), "/IPosGo/");
            if (directory.isDirectory()) {
                String customBuildNumber = Utils.getCustomBuildNumber();
                // listFiles returns null on an I/O error, and iterating that null array throws
                // into the catch below, which reports a DeleteExpMsg message.
                for (File child : directory.listFiles()) {
                    // Keeps a file only if its name holds the build number without touching
                    // another digit; with build number 42, app_42.apk is kept while app_142.apk
                    // and app_421.apk are deleted. Pattern.quote makes characters such as dots in
                    // the build number match literally.
                    if (!child.getName().matches("(?s).*(?<!\\d)" + Pattern.quote(customBuildNumber) + "(?!\\d).*")) {
                        child.delete();
                    }
                }
                // Success and failure both pass a null File; callers tell them apart by the
                // DeleteMsg or DeleteExpMsg prefix.
                listener.getFileLocation(null, "DeleteMsg:DeleteFolderSuccess");
            } else {
                listener.getFileLocation(null, "DeleteExpMsg:FileIsNotConsideredAsDirectory");
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            listener.getFileLocation(null, "DeleteExpMsg:" + e.getMessage());
        }
    }

    private void storeApkFile(Context context, ResponseBody response, String fileName, StorageFileListener listener) {
        FileOutputStream fileOutputStream = null;
        File apkFile;
        try {
            File directory = context.getExternalFilesDir(null);
            directory = new File(directory, "/IPosGo/");
            if (!directory.mkdirs()) {
                directory.mkdirs();
            }

            apkFile = new File(directory.getAbsoluteFile(), fileName);
            fileOutputStream = new FileOutputStream(apkFile);
            // response.bytes() reads the whole body into memory before writing, and Success is
            // reported before the finally block flushes and closes the stream, so a close failure
            // makes a second listener call with a CreateFileExp2 message.
            fileOutputStream.write(response.bytes());
            listener.getFileLocation(apkFile, "Success");
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            listener.getFileLocation(null, "CreateFileExp1:" + e.getMessage());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                    listener.getFileLocation(null, "CreateFileExp2:" + e.getMessage());
                }
            }
        }
    }


    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, the read-write state.
        if (Environment.MEDIA_MOUNTED.equals(state)) return true;
        return false;
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // True only for the read-only mounted state, so a normally mounted writable volume returns
        // false here.
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }


    //writing menu.txt and tpn.txt and beep.txt in internal storage...

    public void createMenuDirectory(Context context, String data, String fileNamePrefix) {
        // No listener is passed on either branch, so the caller gets no result from this write.
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        if (storageAccessor.isAbovePLevel()) {
            storageAccessor.storeMenuTxtFile(context, data, fileNamePrefix, null);
        } else {
            saveFileToMenuFolder(context, data, fileNamePrefix, null);
        }
    }

    public void createTPNDirectory(Context context, String data, String fileNamePrefix, StorageFileListener listener) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        if (storageAccessor.isAbovePLevel()) {
            // Same branching as createMenuDirectory, but the caller's listener receives the
            // outcome.
            storageAccessor.storeMenuTxtFile(context, data, fileNamePrefix, listener);
        } else {
            saveFileToMenuFolder(context, data, fileNamePrefix, listener);
        }
    }

    public void writeSignatureData(String path, Bitmap b) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output. Errors are
            // only logged, so the caller is not told of a failure.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (FileNotFoundException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    public String readData(Context context, String path) {
        StringBuilder text = new StringBuilder();
        try {
            // path is appended straight onto the directory's string form, so it must begin with
            // its own separator.
            File file = new File(context.getExternalFilesDir(null) + path);
            if (file.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
                     InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                     BufferedReader br = new BufferedReader(inputStreamReader)) {
                    String line;
                    // readLine drops line terminators and lines are joined with nothing between
                    // them, so a file holding "a" and "b" on two lines yields "ab". A missing file
                    // or read error gives an empty or partial string, never null.
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (IOException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        return text.toString();
    }

    public File createSignatureDirectory(Context context, String finalSignaturePath, String storageDirectory, Bitmap bitmap) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        // Delegates entirely to StorageAccessor and returns whatever File it gives back.
        return storageAccessor.saveSignatureToPrivateStorage(context, bitmap, finalSignaturePath, storageDirectory);
    }

    public boolean deleteFileOrDirectory(File file) {
        // Deletes depth-first, children before the directory, since File.delete fails on a
        // non-empty directory. The first failed child stops the walk and returns false, leaving
        // later entries in place; a null file returns false.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteFileOrDirectory(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }

        }
        return file != null && file.delete();
    }

    public boolean deleteFileOrDirectory1(File file) {
        // Same logic as deleteFileOrDirectory, recursing into itself.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteFileOrDirectory1(new File(file, child));
                    if (!success) {
                        return false;
                    }
                }
            }

        }
        return file != null && file.delete();
    }

    public Bitmap loadBitMapFromImage(String path) {
        Bitmap b = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // decodeStream returns null when the data is not a decodable image, and an unopenable
            // path is only logged, so callers must handle a null Bitmap.
            b = BitmapFactory.decodeStream(fis);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }
        return b;
    }

    public void deleteMenuPasswordBkpFile(Context context) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        // Both this and deleteTpnDirectory only call saveNewUniqueID; neither removes a file here.
        storageAccessor.saveNewUniqueID(context);
    }

    public void deleteTpnDirectory(Context context) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        storageAccessor.saveNewUniqueID(context);
    }

    /**
     * The listener receives the directory, not the written file. A failed write reports
     * "failed" only; "success" is reported when the write and close both succeed.
     */
    public void saveFileToMenuFolder(Context context, String data, String fileNamePrefix, StorageFileListener listenerCallback) {
        FileOutputStream fileOutputStream = null;
        File directory = null;
        boolean writeFailed = false;
        try {
            StorageAccessor storageAccessor = StorageAccessor.getInstance();
            // The folder name comes from StorageAccessor.getMenuDirectory, and the written file is
            // named by fileNamePrefix itself with nothing added.
            directory = new File(context.getExternalFilesDir(null), storageAccessor.getMenuDirectory(context));
            if (!directory.mkdirs()) {
                directory.mkdirs();
            }
            File apkFile = new File(directory.getAbsoluteFile(), fileNamePrefix);
            fileOutputStream = new FileOutputStream(apkFile);
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            fileOutputStream.write(data.getBytes());
            Utils.logPrint('E', "FILE-- write--done-" + fileNamePrefix);

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            // The flag keeps the finally block from also reporting success after this failure.
            writeFailed = true;
            if (listenerCallback != null) {
                listenerCallback.getFileLocation(null, "failed");
            }
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (listenerCallback != null && !writeFailed) {
                    listenerCallback.getFileLocation(directory, "success");
                }
            } catch (IOException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                if (listenerCallback != null) {
                    listenerCallback.getFileLocation(null, "failed");
                }
            }
        }
    }

    public String readMenuPasswordFromInternalStorage(Context context) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        if (storageAccessor.isAbovePLevel()) {
            // When this is true the file is read by name through StorageAccessor; otherwise
            // readData joins the menu directory string and the file name directly, so that string
            // supplies any separator.
            return (storageAccessor.readTxtFile(context, "MenuBackUp.txt"));
        } else {
            return (readData(context, storageAccessor.getMenuDirectory(context) + "MenuBackUp.txt"));//menu password
        }

    }

    public String readTPNFromInternalStorage(Context context) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        if (storageAccessor.isAbovePLevel()) {
            return (storageAccessor.readTxtFile(context, "TpnBackUp.txt"));
        } else {
            return (readData(context, storageAccessor.getMenuDirectory(context) + "TpnBackUp.txt"));//tpn password
        }
    }

    public String readBeepFromInternalStorage(Context context) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        if (storageAccessor.isAbovePLevel()) {
            return (storageAccessor.readTxtFile(context, "BeepBackUp.txt"));
        } else {
            return (readData(context, storageAccessor.getMenuDirectory(context) + "BeepBackUp.txt"));//beep path
        }
    }

    public boolean checkForMenuPasswordFile(Context context) {
        // The check methods always look under the menu-directory path through checkForFile and do
        // not branch on isAbovePLevel as the read methods do.
        return (checkForFile(context, StorageAccessor.getInstance().getMenuDirectory(context) + "MenuBackUp.txt"));
    }

    public boolean checkForTpnBackUpFile(Context context) {
        return (checkForFile(context, StorageAccessor.getInstance().getMenuDirectory(context) + "TpnBackUp.txt"));
    }

    public boolean checkForBeepBackUpFile(Context context) {
        return (checkForFile(context, StorageAccessor.getInstance().getMenuDirectory(context) + "BeepBackUp.txt"));
    }

    public boolean checkForTapZoneFile(Context context) {
        return (checkForFile(context, StorageAccessor.getInstance().getMenuDirectory(context) + "TapZoneData.txt"));
    }

    public String readTapZoneBackUpFile(Context context) {
        StorageAccessor storageAccessor = StorageAccessor.getInstance();
        if (storageAccessor.isAbovePLevel()) {
            return (storageAccessor.readTxtFile(context, "TapZoneData.txt"));
        } else {
            return (readData(context, storageAccessor.getMenuDirectory(context) + "TapZoneData.txt"));
        }

    }

    public boolean checkForFile(Context context, String fileName) {
        // As in readData, fileName is appended directly to the external files directory string.
        File file = new File(context.getExternalFilesDir(null) + fileName);
        Utils.logPrint('E', "--FileCheck--" + file.getAbsolutePath());
        return (file.exists());
    }

    public void saveImageToCache(Context context, Bitmap bitmap) {

        // getDir creates the isoLogos directory in the app's private internal storage if needed,
        // apart from the external files directory used elsewhere.
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        // app-private isoLogos directory
        File dir = cw.getDir("isoLogos", Context.MODE_PRIVATE);
        // logo file inside that directory
        File mypath = new File(dir, "logo.png");

        // deleting logo from the internal storage -- start //

        if (mypath.exists()) {

            Utils.logPrint('E', "file.exists()");
            // delete the file
            BitmapLogo bitmapLogo = new BitmapLogo();
            // Any existing logo is removed first through BitmapLogo; if the file still exists
            // afterward, the else branch only logs and nothing is written.
            bitmapLogo.deleteLogoDirectory(context);
        }

        // deleting logo from the internal storage -- end //

        if (!mypath.exists()) {


            try {
                FileOutputStream fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Utils.logPrint('E', "Download image stored successfully");
                fos.flush();
                fos.close();
            } catch (Exception e) {

                Utils.logPrint('E', "Download image stored failed");
                e.printStackTrace();
            } finally {

                // get the file size -- start //

                // 1 kb = 1024 b
                // 1 mb = 1024 kb


                long fileSizeInKB = mypath.length() / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;

                Utils.logPrint('E', "img length= " + mypath.length());
                Utils.logPrint('E', "img fileSizeInKB = " + fileSizeInKB + "kb");
                Utils.logPrint('E', "img fileSizeInMB = " + fileSizeInMB + "mb");
                Utils.logPrint('E', "img maxLogoSizeInMB = " + 1 + "mb");

                // Both divisions truncate, so any file under 2 MiB passes: 1,900,000 bytes gives
                // 1855 KB and 1 MB and is kept, while 2,097,152 bytes gives 2048 KB and 2 MB and
                // is deleted. The finally block also runs after a failed compress, so a partly
                // written file is measured too.
                boolean isLogoSizeEligible = fileSizeInMB <= 1;


                if (isLogoSizeEligible) {

                    Utils.logPrint('E', "with in our limit");

                } else {

                    Utils.logPrint('E', "Limit exceeded");

                    BitmapLogo bitmapLogo = new BitmapLogo();
                    bitmapLogo.deleteLogoDirectory(context);
                }

                // get the file size -- end //

            }
        } else {
            Utils.logPrint('E', "file.exists() not deleted properly");
        }

    }


    public String getImageFromCache(Context context) {

        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        // app-private isoLogos directory
        File directory = cw.getDir("isoLogos", Context.MODE_PRIVATE);

        // Stays null unless isoLogos/logo.png exists, so callers get either an absolute path or
        // null.
        String filePath = null;

        if (directory.exists()) {
            File mypath = new File(directory, "logo.png");
            Utils.logPrint('E', "getAbsolutePath= " + mypath.getAbsolutePath());
            if (mypath.exists()) {
                filePath = mypath.getAbsolutePath();
            } else {
                Utils.logPrint('E', "filePath--" + "null");
            }
        } else {
            Utils.logPrint('E', "filePath Direc--" + "null");
        }

        return filePath;
    }

}

/*
 * Saves a bitmap as a PNG to one file, reads it back, deletes it, or decodes a bitmap from any
 * given path. The target path is rebuilt on every call from the directoryName, fileName and
 * external fields, so the chained setters must run before save, load or deleteImageFile to reach
 * the intended file. Failures are logged through Utils.logPrint instead of thrown.
 */
package com.bellera.app.top.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    private final Context context;
    private String directoryName = "images";
    private String fileName = "image.png";
    private boolean external;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Creates the directory if it is missing and deletes any existing file of the same name, so
     * each save writes into a fresh file; the returned File is not created here.
     */
    private File createFile() {
        File directory;
        File sdCardDirectory = getDirectory();
        if (!sdCardDirectory.exists()) {
            sdCardDirectory.mkdirs();
        }
        directory = new File(sdCardDirectory, fileName);
        if (directory.exists()) {
            directory.delete();
        }
        Utils.logPrint('E', "FILE-PATH--" + directory.getAbsolutePath());
        return directory;
    }

    /**
     * An absolute directoryName is used as is and ignores the external flag. A relative one, such
     * as the default "images", goes under the app's external files directory when external is
     * true, otherwise under the internal files directory.
     */
    private File getDirectory() {
        File dir = new File(directoryName);
        if (dir.isAbsolute()) {
            return dir;
        }
        return external ? getAlbumStorageDir(directoryName) : new File(context.getFilesDir(), directoryName);
    }

    private File getAlbumStorageDir(String albumName) {
        File file = new File(context.getExternalFilesDir(null), albumName);
        return file;
    }

    /**
     * Read-only media counts as readable, while isExternalStorageWritable accepts only the fully
     * mounted state.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public void deleteImageFile()
    {
        File file = new File(getDirectory(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * After logging, returns null if the file cannot be opened or decoding throws; the stream is
     * closed in finally whenever it was opened.
     */
    public Bitmap load() {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(getDirectory(), fileName));
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }
        return null;
    }

    /**
     * Works like load, but with an explicit path instead of the directory and file name fields.
     */
    public Bitmap loadBitMapFromImage(String path) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(path));
            return BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }
        return null;
    }

    /**
     * A failure to open the file or to compress is logged and not rethrown; a null bitmap throws
     * inside the try and is logged the same way.
     */
    public void save(Bitmap bitmapImage) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(createFile());
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            }
        }
    }

    /**
     * Each setter returns this so calls chain, for example new
     * ImageSaver(ctx).setFileName("a.png").setExternal(true).save(bmp).
     */
    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    public ImageSaver setExternal(boolean external) {
        this.external = external;
        return this;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
}

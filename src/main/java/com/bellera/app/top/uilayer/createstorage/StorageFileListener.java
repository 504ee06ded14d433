/*
 * Callback taking a File that may be null and a status message.
 */
package com.bellera.app.top.uilayer.createstorage;

import java.io.File;

public interface StorageFileListener {
    void getFileLocation(File file, String message);
}

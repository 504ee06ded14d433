/*
 * Callback for a media download: failure, or the ready file and whether it is a GIF.
 */
package com.pelriren.softpos.utils.nfc;

import java.io.File;

public interface NFCMediaDownloadListener {
    void onFail();
    void onReady(File file, boolean isGif);
}

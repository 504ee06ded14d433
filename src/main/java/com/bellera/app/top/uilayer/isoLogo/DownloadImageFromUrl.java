/*
 * Downloads a logo image in an AsyncTask through NetworkCall, saves it as logo.png in the
 * app-private isoLogos directory and reports "Success" or "Failure" as a String through callBack.
 * The response handler accepts the body only if its declared length is at most 1024 KB and its
 * decoded size does not exceed 1024x500 on both sides at once. While the task runs it drives the
 * progress dialog, whose 60-second lifetime and close button reach onTimeout and onUserCancel
 * through ImageDownloadListener. Both of those report "Failure" and cancel the Retrofit call
 * captured in urlCall.
 */
package com.bellera.app.top.uilayer.isoLogo;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitImageCallBack;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.uilayer.interfaces.LogoCancelListener;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadImageFromUrl extends AsyncTask<String, Void, Boolean> {

    /**
     * Resolution limit: a logo is rejected only when its width exceeds maxWidth and its height
     * exceeds maxHeight together.
     */
    private int maxWidth = 1024;
    private int maxHeight = 500;
    private final StatusCallBack callBack;
    private final Context context;
    private final CommunicationListener communicationListener;
    private final LogoCancelListener logoCancelListener;
    /**
     * Set by onSuccess from saveImage; doInBackground returns whatever it holds once
     * NetworkCall.downloadImage returns.
     */
    private boolean result;
    /**
     * Captured from getCall so cancelURL can abort the request; null until NetworkCall hands it
     * over.
     */
    private Call<ResponseBody> urlCall;
    private DAO dao;
    private final ProgressDialog progressDialog;

    @Override
    public Boolean doInBackground(String... strings) {
        // Only the first URL argument is used.
        String url = strings[0];
        RetrofitImageCallBack callBackResponse = new RetrofitImageCallBack() {
            @Override
            public void getCall(Call<ResponseBody> call) {
                Utils.logPrint('E', "callback call object received");
                urlCall = call;
            }

            @Override
            public void onFailure(int key, Object error) {
                Utils.logPrint('E', "image download onFailure");
                callBack.getStatus("Failure");
            }

            @Override
            public void onSuccess(int key, Response<ResponseBody> response) {
                // A non-2xx response and a rejected file both report "Failure"; only a saved and
                // validated file reports "Success".
                if (response.isSuccessful()) {
                    result = saveImage(response);
                    if(result){
                        callBack.getStatus("Success");
                    }
                    else {
                        callBack.getStatus("Failure");
                    }
                } else {
                    callBack.getStatus("Failure");
                }
            }
        };
        new NetworkCall().downloadImage(context, dao, url, callBackResponse);
        SoftPosHelpers.logValue(new StringBuilder("callback result= "), result, 'E');
        return result;
    }

    @Override
    public void onPostExecute(Boolean isDone) {
        super.onPostExecute(isDone);
    }

    /**
     * Sends a diagnostic report when Utils.isLogRequired allows it, then cancels; the timeOut
     * value does not change what happens.
     */
    void onTimeout(Context context, DAO dao, Boolean timeOut) {
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(context, dao, "LogoDownloadLog", "Timed out at Logo Downloading", true);
        }
        cancelURL();
    }

    void onUserCancel(Context context, DAO dao) {
        if (Utils.isLogRequired()) {
            AsosManager.getInstance().sendSos(context, dao, "LogoDownloadLog", "User Cancelled Logo Downloading", true);
        }
        cancelURL();
    }

    /**
     * Reports "Failure" and then cancels the captured call; with a null callBack neither happens.
     */
    private void cancelURL() {
        if (callBack != null) {
            callBack.getStatus("Failure");
            if (urlCall != null) {
                urlCall.cancel();
            }
        }
    }

    /**
     * Looks up a MIME type from the URL's file extension through MimeTypeMap, returning null when
     * the extension is null or unknown to the map.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * Writes the body to isoLogos/logo.png and then checks it; true means the file is kept. Size
     * and resolution rejections delete the whole isoLogos directory.
     */
    private boolean saveImage(Response<ResponseBody> response) {
        // A failure while closing the streams also counts as a failed save
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                ResponseBody responseBody = response.body();
                ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
                File directory = cw.getDir("isoLogos", Context.MODE_PRIVATE);
                File file = new File(directory, "logo.png");

                if (file.exists()) {
                    Utils.logPrint('E', "file.exists()");
                    BitmapLogo bitmapLogo = new BitmapLogo();
                    bitmapLogo.deleteLogoDirectory(context);
                }

                // If the earlier delete did not remove the old file, the save is abandoned instead
                // of overwriting it.
                if (file.exists()) {
                    return false;
                }

                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the server sends no length, which divides to 0 KB and
                // passes the limit; the check uses the declared length, not the bytes read.
                long fileSize = responseBody.contentLength();
                long fileSizeInKB = fileSize / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;
                long maxLogoSizeInMB = 1;
                long maxLogoSizeInKB = maxLogoSizeInMB * 1024;

                Utils.logPrint('E', "img length= " + fileSize);
                Utils.logPrint('E', "img fileSizeInKB = " + fileSizeInKB + "kb");
                Utils.logPrint('E', "img fileSizeInMB = " + fileSizeInMB + "mb");
                Utils.logPrint('E', "img maxLogoSizeInMB = " + maxLogoSizeInMB + "mb");
                Utils.logPrint('E', "img maxLogoSizeInKB = " + maxLogoSizeInKB + "kb");

                // Integer division truncates: 1,049,599 bytes is 1024 KB and passes, while
                // 1,049,600 bytes is 1025 KB and is rejected.
                if (fileSizeInKB > maxLogoSizeInKB) {
                    Utils.logPrint('E', "Limit exceeded");
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(context, dao, "LogoDownloadLog", "Received file size is " + fileSizeInKB + "KB that is exceeded than device capable size(" + maxLogoSizeInKB + " KB). So stopped the file downloading", true);
                    }
                    BitmapLogo bitmapLogo = new BitmapLogo();
                    bitmapLogo.deleteLogoDirectory(context);
                    return false;
                }

                long fileSizeDownloaded = 0;

                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);
                // Copies the body in 4096-byte chunks until read returns -1, logging the running
                // total against the declared size.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Utils.logPrint('E', "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // The saved file is decoded again to read its dimensions; a file that does not
                // decode makes getWidth throw, which the catch below turns into false.
                Bitmap bitmap;
                try (InputStream savedFileStream = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(savedFileStream);
                }
                Utils.logPrint('E', "W " + bitmap.getWidth() + " H " + bitmap.getHeight());

                // Example: 1100x400 passes because its height is within 500, while 1100x600 is
                // rejected.
                if (bitmap.getWidth() > maxWidth && bitmap.getHeight() > maxHeight) {
                    Utils.logPrint('E', "Resolution exceed.");
                    if (Utils.isLogRequired()) {
                        AsosManager.getInstance().sendSos(context, dao, "LogoDownloadLog", "Received high resolution logo w " + bitmap.getWidth() + " h " + bitmap.getHeight() + ". MaxWidth" + maxWidth + " MaxHeight " + maxHeight, true);
                    }
                    BitmapLogo bitmapLogo = new BitmapLogo();
                    bitmapLogo.deleteLogoDirectory(context);
                    return false;
                }
                Utils.logPrint('E', "Correct resolution and size. Success logo");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs after every return above, so the streams opened for the copy are closed on
                // success and on rejection alike.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds two separate ImageDownloadListener instances, one for the dialog timeout and one for
     * its close button, each pointing back at this task.
     */
    public DownloadImageFromUrl(Context context, DAO dao, ProgressDialog progressDialog, ImageView isoLogo, StatusCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.dao = dao;
        this.progressDialog = progressDialog;
        this.communicationListener = new ImageDownloadListener(this, context, dao);
        this.logoCancelListener = new ImageDownloadListener(this, context, dao);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (progressDialog != null) {
            progressDialog.setDialogMessage(context.getResources().getString(R.string.logo_downloading));
            progressDialog.setAlertLifeTime(60000L, communicationListener);
            progressDialog.setCloseListener(logoCancelListener);
        }
    }
}

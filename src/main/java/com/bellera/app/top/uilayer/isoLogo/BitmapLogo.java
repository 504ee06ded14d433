/*
 * Decides whether a custom logo is configured, downloads it when its URL has changed, and shows it
 * from local storage. downloadLogo starts a chain of StatusCallBack hops: the enabled check
 * reports a Boolean to onLogoEnabledChecked, the URL change check reports a Boolean to
 * onLogoChangeChecked, and the download reports a String to onDownloadStatus, with the two Boolean
 * hops routed through LogoStatusDispatcher. The screen timer settings and the current logo URL
 * live in static BaseActivity state shared by every step. The change check stores the new URL
 * there before downloadImage reads it back. Each path of the chain ends by sending an empty string
 * to the caller's callback, and the disabled and failed paths delete the isoLogos directory first.
 */
package com.bellera.app.top.uilayer.isoLogo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.workmanager.StatusCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.dialogs.ProgressDialog;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapLogo {

    /**
     * Last decoded logo and the copy actually shown, kept between loads so loadLogoBitmap can
     * recycle them; when no scaling was needed both fields point to the same bitmap.
     */
    Bitmap bitmap;
    Bitmap scaledBitmap;

    /**
     * Reports true to callBack when CUST_LOGO passes Utils.checkStringValue and equals "1"
     * ignoring case, and LOGO_URL passes the same check; otherwise it clears the stored logo URL
     * and reports false. The cached screen timer is used when present, and only without it is the
     * DAO read, off the main thread.
     */
    public void isEnabledIsoLogo(Context context, DAO dao, StatusCallBack callBack) {
        if (BaseActivity.getScreenTimerObject() != null) {
            ScreenTimer screenTimerObject = BaseActivity.getScreenTimerObject();
            if (Utils.checkStringValue(screenTimerObject.getCUST_LOGO())
                    && screenTimerObject.getCUST_LOGO().equalsIgnoreCase("1")
                    && Utils.checkStringValue(screenTimerObject.getLOGO_URL())) {
                Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ isEnabledIsoLogo");
                callBack.getStatus(true);
            } else {
                Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ isEnabledIsoLogo");
                BaseActivity.setIsoLogoURL("");
                callBack.getStatus(false);
            }
        } else {
            // With no cached settings, they are read from the DAO in the background and cached in
            // BaseActivity, so later checks skip the database; the cast requires context to be an
            // Activity.
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    return dao.getScreenTimer();
                }

                @Override
                public void onPostExecute(Object object) {
                    // A null or non-ScreenTimer result reports false without touching the stored
                    // URL or the cache.
                    if (object instanceof ScreenTimer) {
                        ScreenTimer screenTimerObject = (ScreenTimer) object;
                        BaseActivity.setScreenTimerObject(screenTimerObject);
                        if (Utils.checkStringValue(screenTimerObject.getCUST_LOGO())
                                && screenTimerObject.getCUST_LOGO().equalsIgnoreCase("1")
                                && Utils.checkStringValue(screenTimerObject.getLOGO_URL())) {
                            callBack.getStatus(true);
                        } else {
                            BaseActivity.setIsoLogoURL("");
                            callBack.getStatus(false);
                        }
                    } else {
                        callBack.getStatus(false);
                    }
                }
            }.execute();
        }
    }

    /**
     * Synchronous form of the same rule for a ScreenTimer already in hand; null gives false and no
     * shared state is changed.
     */
    public boolean isEnabledIsoLogo(ScreenTimer screenTimerObject) {
        return screenTimerObject != null &&
                (Utils.checkStringValue(screenTimerObject.getCUST_LOGO())
                        && screenTimerObject.getCUST_LOGO().equalsIgnoreCase("1")
                        && Utils.checkStringValue(screenTimerObject.getLOGO_URL()));
    }

    /**
     * Deletes the app-private isoLogos directory that holds the downloaded logo.png; getDir
     * creates the directory if it is missing, and the delete result is only logged, not returned.
     */
    public void deleteLogoDirectory(Context context) {
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directoryToDelete = cw.getDir("isoLogos", Context.MODE_PRIVATE);
        Utils.logPrint('E', "directoryToDelete = " + directoryToDelete.getAbsolutePath());
        boolean isDeleted = InternalStorageManager.getInstance().deleteFileOrDirectory(directoryToDelete);
        Utils.logPrint('E', "directoryToDeleted = " + isDeleted);
    }

    /**
     * Downloads from the URL currently stored in BaseActivity, so the change check must have set
     * it first. The wrapper forwards only String statuses ("Success" or "Failure" from
     * DownloadImageFromUrl) to callBackResponse.
     */
    public void downloadImage(Context context, DAO dao, ProgressDialog progressDialog, StatusCallBack callBackResponse) {
        StatusCallBack callBack = new StatusCallBack() {
            @Override
            public void getStatus(Object response) {
                if (response instanceof String) {
                    callBackResponse.getStatus(response);
                }
            }
        };
        String iconURL = BaseActivity.getIsoLogoURL();
        new DownloadImageFromUrl(context, dao, progressDialog, null, callBack).execute(iconURL);
    }

    /**
     * Entry point: wraps callBack in a dispatcher bound to onLogoEnabledChecked and starts the
     * enabled check.
     */
    public void downloadLogo(Activity activity, DAO dao, Context context, ProgressDialog progressDialog, StatusCallBack callBack) {
        StatusCallBack statusCallBack = new LogoStatusDispatcher(this, context, dao, progressDialog, callBack);
        isEnabledIsoLogo(context, dao, statusCallBack);
    }

    /**
     * True moves on to the URL change check through a dispatcher bound to onLogoChangeChecked;
     * false or any non-Boolean status removes the stored logo files and ends the chain with an
     * empty string.
     */
    void onLogoEnabledChecked(Context context, DAO dao, ProgressDialog progressDialog, StatusCallBack callBack, Object object) {
        if (object instanceof Boolean) {
            boolean isEnabled = (Boolean) object;
            if (isEnabled) {
                StatusCallBack statusCallBack = new LogoStatusDispatcher(this, progressDialog, context, dao, callBack);
                isEnabledIsoLogoAndUrlHasChanges(context, dao, statusCallBack);
            } else {
                Utils.logPrint('E', "logo disabled ");
                deleteLogoDirectory(context);
                callBack.getStatus("");
            }
        } else {
            deleteLogoDirectory(context);
            callBack.getStatus("");
        }
    }

    /**
     * A changed URL updates the dialog text, removes the old logo directory so the new file starts
     * fresh, and downloads, handing the caller's callBack on to onDownloadStatus. An unchanged URL
     * ends with an empty string and keeps the logo on disk.
     */
    void onLogoChangeChecked(ProgressDialog progressDialog, Context context, DAO dao, StatusCallBack callBack, Object object) {
        if (object instanceof Boolean) {
            boolean hasChanges = (Boolean) object;
            if (hasChanges) {
                Utils.logPrint('E', "logo has change");
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(context.getResources().getString(R.string.logo_downloading));
                }
                deleteLogoDirectory(context);
                StatusCallBack statusCallBack = status -> onDownloadStatus(progressDialog, context, callBack, status);
                downloadImage(context, dao, progressDialog, statusCallBack);
            } else {
                callBack.getStatus("");
            }
        } else {
            deleteLogoDirectory(context);
            callBack.getStatus("");
        }
    }

    /**
     * "Success" in any letter case only updates the dialog message; any other string also deletes
     * the files and clears the stored URL, so the failed URL no longer counts as current. A
     * non-String status just deletes the directory. The caller gets an empty string whatever the
     * outcome, so the result must be read from disk or BaseActivity.
     */
    void onDownloadStatus(ProgressDialog progressDialog, Context context, StatusCallBack callBack, Object object) {
        if (object instanceof String) {
            String status = (String) object;
            Utils.logPrint('E', "logo download status= " + status);
            if (status.equalsIgnoreCase("Success")) {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(context.getResources().getString(R.string.logo_downloaded));
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.setDialogMessage(context.getResources().getString(R.string.logo_download_fail));
                }
                deleteLogoDirectory(context);
                BaseActivity.setIsoLogoURL("");
            }
        } else {
            deleteLogoDirectory(context);
        }
        callBack.getStatus("");
    }

    /**
     * Static bridge to the instance method, with the BitmapLogo passed explicitly.
     */
    public static void onDownloadStatus(BitmapLogo bitmapLogo, ProgressDialog progressDialog, Context context, StatusCallBack callBack, Object object) {
        bitmapLogo.onDownloadStatus(progressDialog, context, callBack, object);
    }

    /**
     * Reports true only when the logo is enabled by the same rule as isEnabledIsoLogo and the
     * stored URL fails Utils.checkStringValue or differs from LOGO_URL. The stored URL is replaced
     * before reporting, so a second call with the same settings reports false. Example: stored "A"
     * and LOGO_URL "B" give true and store "B"; repeating then gives false.
     */
    public void isEnabledIsoLogoAndUrlHasChanges(Context context, DAO dao, StatusCallBack callBack) {
        if (BaseActivity.getScreenTimerObject() != null) {
            ScreenTimer screenTimerObject = BaseActivity.getScreenTimerObject();
            if (Utils.checkStringValue(screenTimerObject.getCUST_LOGO())
                    && screenTimerObject.getCUST_LOGO().equalsIgnoreCase("1")
                    && Utils.checkStringValue(screenTimerObject.getLOGO_URL())) {
                if ((!Utils.checkStringValue(BaseActivity.getIsoLogoURL())
                        || (Utils.checkStringValue(BaseActivity.getIsoLogoURL())
                        && !BaseActivity.getIsoLogoURL().equals(screenTimerObject.getLOGO_URL())))) {

                    BaseActivity.setIsoLogoURL(screenTimerObject.getLOGO_URL());
                    Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ isEnabledIsoLogoAndUrlHasChanges");
                    callBack.getStatus(true);
                } else {
                    Utils.logPrint('E', "ScreenTimerObject from Buffer_OBJ isEnabledIsoLogoAndUrlHasChanges");
                    callBack.getStatus(false);
                }
            } else {
                BaseActivity.setIsoLogoURL("");
                callBack.getStatus(false);
            }
        } else {
            // Same DAO fallback as isEnabledIsoLogo, except that a missing result also clears the
            // stored URL.
            new BackgroundDBTask((Activity) context) {
                @Override
                public Object doInBackground() {
                    return dao.getScreenTimer();
                }

                @Override
                public void onPostExecute(Object object) {
                    if (object instanceof ScreenTimer) {
                        ScreenTimer screenTimerObject = (ScreenTimer) object;
                        BaseActivity.setScreenTimerObject(screenTimerObject);
                        if (Utils.checkStringValue(screenTimerObject.getCUST_LOGO())
                                && screenTimerObject.getCUST_LOGO().equalsIgnoreCase("1")
                                && Utils.checkStringValue(screenTimerObject.getLOGO_URL())) {
                            if ((!Utils.checkStringValue(BaseActivity.getIsoLogoURL())
                                    || (Utils.checkStringValue(BaseActivity.getIsoLogoURL())
                                    && !BaseActivity.getIsoLogoURL().equals(screenTimerObject.getLOGO_URL())))) {

                                BaseActivity.setIsoLogoURL(screenTimerObject.getLOGO_URL());
                                callBack.getStatus(true);
                            } else {
                                callBack.getStatus(false);
                            }
                        } else {
                            BaseActivity.setIsoLogoURL("");
                            callBack.getStatus(false);
                        }
                    } else {
                        BaseActivity.setIsoLogoURL("");
                        callBack.getStatus(false);
                    }
                }
            }.execute();
        }
    }

    /**
     * Treats logoURL as a local file path and loads it on the UI thread, since loadLogoBitmap sets
     * the view's bitmap. Nothing happens if the activity is finishing or destroyed or an argument
     * is missing; a context that is not an Activity fails the cast and is caught below.
     */
    public void setImageNew(Context context, AppCompatImageView isoLogo, String logoURL) {
        try {
            Activity activity = (Activity) context;
            if (context != null && isoLogo != null && Utils.checkStringValue(logoURL) && !activity.isFinishing() && !activity.isDestroyed()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadLogoBitmap(logoURL, isoLogo);
                    }
                };
                activity.runOnUiThread(runnable);
            } else {
                Utils.logPrint('E', "activity finished");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shown logo by recycling the previous pair, decoding the file, halving images
     * over 1000 pixels on either side and setting the result. A decode that yields null fails at
     * getWidth and, like a missing file, is logged through SoftPosHelpers.
     */
    private void loadLogoBitmap(String logoURL, AppCompatImageView isoLogo) {
        File file = new File(logoURL);
        try {
            if (bitmap != null && scaledBitmap != null) {
                // Clearing the view first keeps it from drawing a bitmap that is about to be
                // recycled.
                isoLogo.setImageBitmap(null);
                bitmap.recycle();
                scaledBitmap.recycle();
                bitmap = null;
                scaledBitmap = null;
                Utils.logPrint('E', "BitmapLogo recycle done");
            }
            try (InputStream inputStream = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            Utils.logPrint('E', "W " + bitmap.getWidth() + " H " + bitmap.getHeight());
            // Example: 1600x900 is wider than 1000, so resize gets an 800x450 box and returns
            // about 800x450; 900x900 is shown as decoded.
            if (bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000) {
                scaledBitmap = resize(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            } else {
                scaledBitmap = bitmap;
            }
            Utils.logPrint('E', "W " + scaledBitmap.getWidth() + " H " + scaledBitmap.getHeight());
            isoLogo.setImageBitmap(scaledBitmap);
        } catch (Exception e) {
            SoftPosHelpers.logException(e, new StringBuilder("BitmapLogo file Exception : "), 'E');
        }
    }

    /**
     * Fits image inside maxWidth by maxHeight while keeping its aspect ratio, matching the
     * limiting side exactly. Example: 900x300 in a 600x400 box gives ratios 3 and 1.5, so the
     * width stays 600 and the height becomes 600/3 = 200. A zero or negative bound returns the
     * image unscaled.
     */
    private Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        Utils.logPrint('E', "maxWidth " + maxWidth + " maxHeight " + maxHeight);
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            Utils.logPrint('E', "ratioBitmap " + ratioBitmap + " ratioMax " + ratioMax);
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }
}

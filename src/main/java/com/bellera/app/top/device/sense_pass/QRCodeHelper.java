/*
 * Builds QR code bitmaps with ZXing through a shared, builder-style singleton. The first
 * newInstance call sizes the code to half the shorter screen side. The setters change that shared
 * state, so settings persist between callers until they are set again. generate encodes the
 * content with UTF-8, error-correction and margin hints, maps each matrix cell to an opaque black
 * or white pixel, and returns a bitmap, or null if encoding fails.
 */
package com.bellera.app.top.device.sense_pass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.bellera.app.top.utility.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.common.BitMatrix;

import java.util.HashMap;

public class QRCodeHelper {

    /**
     * The context is used only when this is first created; later newInstance calls ignore their
     * argument.
     */
    private static QRCodeHelper qrCodeHelper;

    private int mHeight;
    private int mWidth;
    private String mContent;
    private int mMargin;
    /**
     * Null until set, and passed into the hints as it stands.
     */
    private ErrorCorrectionLevel mErrorCorrectionLevel;

    private QRCodeHelper(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenHeight = point.y;
        int screenWidth = point.x;
        int smallSize = screenHeight < screenWidth ? screenHeight : screenWidth;
        // On a 720x1280 screen the smaller side is 720, giving 720 * 2 / 4 = 360 for both width
        // and height.
        this.mWidth = this.mHeight = smallSize * 2 / 4;
    }

    public static QRCodeHelper newInstance(Context context) {
        if (qrCodeHelper == null) {
            qrCodeHelper = new QRCodeHelper(context);
        }
        return qrCodeHelper;
    }

    public QRCodeHelper setContent(String content) {
        this.mContent = content;
        return this;
    }

    public QRCodeHelper setErrorCorrectionLevel(ErrorCorrectionLevel errorCorrectionLevel) {
        this.mErrorCorrectionLevel = errorCorrectionLevel;
        return this;
    }

    public QRCodeHelper setMargin(int margin) {
        this.mMargin = margin;
        return this;
    }

    /**
     * Overrides the size derived from the screen for every later caller of the shared instance.
     */
    public QRCodeHelper setWidthAndHeight(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    public Bitmap getQRCOde() {
        return generate();
    }

    private Bitmap generate() {
        HashMap<EncodeHintType, Object> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        map.put(EncodeHintType.ERROR_CORRECTION, mErrorCorrectionLevel);
        map.put(EncodeHintType.MARGIN, mMargin);
        try {
            // Asks for exactly mWidth by mHeight, so the matrix can be read cell by cell at those
            // sizes.
            BitMatrix bitMatrix = new QRCodeWriter().encode(mContent, BarcodeFormat.QR_CODE, mWidth, mHeight, map);
            // Row-major buffer: pixel (x, y) lives at y * mWidth + x, so with width 360 the pixel
            // (2, 1) is index 362.
            int[] pixels = new int[mWidth * mHeight];
            for (int y = 0; y < mHeight; y++) {
                for (int x = 0; x < mWidth; x++) {
                    // read the bit for (x, y) from the matrix's packed rows
                    int bits = bitMatrix.get(x, y) ? 1 : 0;
                    if ((bits & 1) != 0) {
                        // A set cell becomes opaque black; every other cell becomes opaque white.
                        pixels[y * mWidth + x] = 0xff000000;
                    } else {
                        pixels[y * mWidth + x] = 0xffffffff;
                    }
                }
            }
            // RGB_565 has no alpha channel, which is enough for pure black and white.
            return Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        // Reached only after a WriterException, so callers must handle a null bitmap.
        return null;
    }
}

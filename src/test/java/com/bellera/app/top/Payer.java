package com.bellera.app.top;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** The payer's phone: it scans the QR code that a payment dialog shows and answers the payment link in it. */
public final class Payer {
    private Payer() {
    }

    /** The text of the QR code that the latest dialog shows, waiting (the app's main looper running) until it shows one. */
    public static String scan() throws Exception {
        for (int i = 0; i < 1200; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ImageView qrCode = dialog == null ? null : dialog.findViewById(R.id.qrCodeImageView);
            if (qrCode != null && qrCode.getDrawable() != null) return scan(qrCode);
        }
        throw new AssertionError("no QR code shown");
    }

    /** The screen the activity starts once the payer has answered, waiting up to 30 s as {@link #scan} does (null when none). */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the app's main looper 25 ms on (its timers too) and gives its other threads as long. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        Thread.sleep(25);
    }

    /** Reads the image as the whole code it is; without that hint zxing misses the finder patterns of a few codes. */
    private static String scan(ImageView qrCode) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Opens the link (GET), or, with a body, answers it (POST); returns the HTTP status. */
    public static int open(String link, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }
}

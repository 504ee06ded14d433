/*
 * Intercepts rich content that an input method commits, wraps it as a ContentInfoCompat and offers
 * it to the edit text held as the router's target through ViewCompat.performReceiveContent. If the
 * view leaves part of the content unconsumed, or the read permission cannot be granted, the call
 * goes on to the wrapped connection with its original arguments.
 */
package app.input;

import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {

    public final CallbackRouter router;

    public ContentCommitConnection(InputConnection inputConnection, CallbackRouter router) {
        // Passing false makes the wrapper non-mutable, so its wrapped connection cannot be swapped
        // later.
        super(inputConnection, false);
        this.router = router;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfoCompat, int flags, Bundle opts) {
        AppCompatEditText client = (AppCompatEditText) router.target;
        Bundle options = opts;

        // Bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION, and the URI is readable only after
        // requestPermission succeeds.
        if ((flags & 1) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfoCompat, flags, opts);
            }

            // Copying keeps the caller's bundle unmodified.
            options = opts == null ? new Bundle() : new Bundle(opts);
            options.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoCompat);
        }

        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(),
                new ClipData.Item(inputContentInfoCompat.getContentUri()));

        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfoCompat.getLinkUri());
        builder.setExtras(options);

        // A null result from performReceiveContent counts as fully consumed. Any other result is
        // sent to the wrapped connection.
        if (ViewCompat.performReceiveContent(client, builder.build()) == null) {
            return true;
        }
        // The original opts go on here, not the copy that carries the content info.
        return super.commitContent(inputContentInfoCompat, flags, opts);
    }
}

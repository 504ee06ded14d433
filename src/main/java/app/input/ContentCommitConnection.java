package app.input;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.Z_2;
import androidx.core.view.d_2;

import compat.CompatAdapter;
import content.ContentHolder;

/**
 * Sends rich content that an input method commits to the AppCompatEditText held as router.target.
 * Content that is not accepted goes on to the wrapped connection.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

    public final CallbackRouter router;

    public ContentCommitConnection(InputConnection inputConnection, CallbackRouter router) {
        // The false argument makes the wrapped connection fixed for the life of this wrapper.
        super(inputConnection, false);
        this.router = router;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfoCompat, int flags, Bundle opts) {
        ContentHolder richImeRequest = inputContentInfoCompat == null ? null : new ContentHolder(7,
                new CompatAdapter(8, inputContentInfoCompat));

        AppCompatEditText client = (AppCompatEditText) router.target;
        Bundle options = opts;

        // When bit 1 of flags is set, permission is requested before inserting. If that fails, the
        // call goes to the wrapped connection instead.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) ((CompatAdapter) richImeRequest.value).value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfoCompat, flags, opts);
            }

            InputContentInfo unwrapped = (InputContentInfo) ((CompatAdapter) richImeRequest.value).value;
            // Copies opts, or makes a new Bundle, so the caller's bundle is never changed when the
            // content info is added.
            options = opts == null ? new Bundle() : new Bundle(opts);
            options.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", unwrapped);
        }

        // One clip item carries the content URI, and the content description supplies its MIME
        // types.
        ClipData clip = new ClipData(((InputContentInfo) ((CompatAdapter) richImeRequest.value).value).getDescription(),
                new ClipData.Item(((InputContentInfo) ((CompatAdapter) richImeRequest.value).value).getContentUri()));

        androidx.core.view.c_2 builder;
        // From API 31 a different builder class is used; older versions fill d_2's fields
        // directly.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new CompatAdapter(clip, 2);
        } else {
            d_2 legacy = new d_2();
            legacy.d = clip;
            legacy.e = 2;
            builder = legacy;
        }
        InputContentInfo unwrapped = (InputContentInfo) ((CompatAdapter) richImeRequest.value).value;
        builder.c(unwrapped.getLinkUri());
        builder.setExtras(options);

        // A null result from Z_2.h counts as fully consumed. Any other result is sent to the
        // wrapped connection.
        if (Z_2.h(client, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfoCompat, flags, opts);
    }
}

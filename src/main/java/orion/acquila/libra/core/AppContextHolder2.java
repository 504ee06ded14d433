package orion.acquila.libra.core;

import android.content.Context;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;

/** The app's context for the SDK's card and PIN parts; the SDK's service sets it when it is made. */
public final class AppContextHolder2 {
    private AppContextHolder2() {
    }

    public static Context appContext;

    /** Whether the device has NFC switched on, so the kernel can use the reader mode. */
    public static boolean isReaderAvailable() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(appContext);
        return adapter != null && adapter.isEnabled();
    }

    /** Whether the app shows in night mode; the PIN screen follows it. */
    public static boolean isModeEnabled() {
        int mode = appContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}

package listeners;

import android.view.View;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NFCSpotterView;

/**
 * Routes a click by kind: 3 is the progress loader's close icon, with the dialog layout as arg;
 * any other value is the NFC spotter's Proceed card, with the zone data as arg.
 */
public final class ProgressLoaderClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public ProgressLoaderClickListener(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 3:
                ProgressLoader.dispatchWaitMoreClick((ProgressLoader) this.target, (View) this.arg, v);
                return;
            default:
                NFCSpotterView.onProceedClicked((NFCSpotterView) this.target, (String) this.arg, v);
        }
    }
}

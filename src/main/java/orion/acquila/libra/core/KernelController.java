package orion.acquila.libra.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.kernel.L2KernelNative2Java;

// The phone's NFC reader for the card kernel: reader mode and foreground dispatch on the current activity, and the
// parameters of the running transaction that a card presented in reader mode is handed to the kernel with.
public class KernelController implements NfcAdapter.ReaderCallback {
    private static final int READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
            | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS;

    private final NfcKernelBridge engine;
    private NfcAdapter adapter;
    private L2KernelListener listener;
    private boolean active;
    private long amount;
    private int transactionType;
    private int regionCode;
    private Tag tag;
    private boolean started;
    private boolean finished;
    private byte[] extraData = new byte[0];

    public KernelController(NfcKernelBridge engine, L2KernelNative2Java kernel, KernelSession session) {
        this.engine = engine;
    }

    public boolean initialize() {
        adapter = NfcAdapter.getDefaultAdapter(SoftPosSession.appContext);
        return isReady();
    }

    public boolean isReady() {
        return adapter != null && adapter.isEnabled();
    }

    public void resetTransaction() {
        active = false;
        amount = 0;
        transactionType = 0;
        started = false;
        finished = false;
    }

    public void setExtraData(byte[] data) {
        extraData = data;
    }

    // A card was handed to the kernel in this transaction.
    public boolean isStarted() {
        return started;
    }

    // The kernel has returned from the card's transaction.
    public boolean isFinished() {
        return finished;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public void setListener(L2KernelListener listener) {
        this.listener = listener;
    }

    public void startReaderMode(Activity activity) {
        if (adapter != null && activity != null) {
            adapter.enableReaderMode(activity, this, READER_FLAGS, null);
        }
    }

    public void stopReaderMode(Activity activity) {
        if (adapter != null && activity != null) {
            adapter.disableReaderMode(activity);
        }
    }

    public boolean enableForegroundDispatch(Activity activity) {
        if (adapter == null || activity == null) {
            return false;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.enableForegroundDispatch(activity,
                PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        return true;
    }

    public boolean disableForegroundDispatch(Activity activity) {
        if (adapter == null || activity == null) {
            return false;
        }
        adapter.disableForegroundDispatch(activity);
        return true;
    }

    // A card in the field goes to the kernel while a transaction is running.
    @Override
    public void onTagDiscovered(Tag tag) {
        if (!active) {
            return;
        }
        this.tag = tag;
        started = true;
        if (listener != null) {
            listener.onCardDetected();
        }
        int status = engine.startTransaction(tag, String.valueOf(amount), transactionType, Boolean.TRUE, regionCode, extraData);
        finished = true;
        if (status != 0 && listener != null) {
            listener.onCardReadFail();
        }
    }

    // The card of the last transaction has left the field: its tag no longer takes a connection.
    public boolean isCardLost() {
        if (tag == null) {
            return true;
        }
        IsoDep card = IsoDep.get(tag);
        try {
            if (!card.isConnected()) {
                card.connect();
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }
}

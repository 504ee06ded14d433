package com.bellera.app.top.uilayer.cardpresent;

import android.os.Parcelable;

import androidx.lifecycle.ViewModel;

import com.bellera.app.top.uilayer.custom_view.txn_options.model.BtnOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Cache that keeps Card Present UI state across Activity recreation.
 */
public class CardPresentUiStateViewModel extends ViewModel {

    public enum TapPhase {
        NONE,
        INITIALIZING,
        READY_FOR_TAP,
        NFC_SPOTTER,
        CARD_DETECTED,
        CARD_READING,
        SUCCESS,
        ERROR,
        ALTERNATE_PAYMENT
    }

    public static final class PendingAlternateFlowOutcome {
        public final String message;
        public final boolean useIntentToDecline;

        public PendingAlternateFlowOutcome(String message, boolean useIntentToDecline) {
            this.message = message;
            this.useIntentToDecline = useIntentToDecline;
        }
    }

    /** Persisted transaction options grid (adapter recreated after config change). */
    private ArrayList<BtnOptions> cachedBtnOptions;
    private String cachedViewType;
    private BtnOptions cachedCardEntryOption;
    /** When true, the grid is kept empty across config changes. */
    private boolean noTxnOptionsMode;
    private int noTxnOptionsTxnType;

    private Parcelable txnOptionsRvLayoutState;

    // ===== Alternate payment / tap UI state =====
    private TapPhase tapPhase = TapPhase.NONE;
    private String tapErrorMessage;
    /**
     * Defaults to showing the options grid until an error layout state is set.
     */
    private boolean tapErrorShowBtnOptions = true;
    private boolean tapErrorHideRetry;
    private boolean alternatePaymentEngaged;

    private String pendingAlternateFlowMessage;
    private boolean pendingAlternateFlowUseIntentToDecline;

    /**
     * When an alternate payment flow disables a MOP button, its tag is cached
     * so config-change recreations can reapply it.
     */
    private final LinkedHashSet<String> alternateMopTagsDisabledByFlow = new LinkedHashSet<>();

    /**
     * Save a snapshot of current grid state to survive Activity recreation.
     */
    public void saveTxnOptionsForConfigChange(ArrayList<BtnOptions> btnOptions,
                                              String viewType,
                                              BtnOptions cardEntryOption) {
        // Saving a grid snapshot always leaves no-options mode, so the two restore paths are never
        // both active.
        noTxnOptionsMode = false;
        noTxnOptionsTxnType = 0;
        // A null list clears the whole snapshot, including view type and card-entry option, so
        // nothing stale is restored.
        if (btnOptions == null) {
            cachedBtnOptions = null;
            cachedViewType = null;
            cachedCardEntryOption = null;
            return;
        }
        ArrayList<BtnOptions> copy = new ArrayList<>(btnOptions.size());
        // Null entries are dropped and the rest copied, so later edits to the live adapter's items
        // don't reach the cache. Example: [a, null, b] is cached as two copies.
        for (BtnOptions b : btnOptions) {
            if (b != null) {
                copy.add(b.copyForSnapshot());
            }
        }
        cachedBtnOptions = copy;
        cachedViewType = viewType;
        cachedCardEntryOption = cardEntryOption != null ? cardEntryOption.copyForSnapshot() : null;
    }

    /** Call when the activity uses a fixed empty txn grid (no option rows for this flow). */
    public void saveNoTxnOptionsMode(int txnType) {
        // Entering no-options mode discards any grid snapshot, so hasTxnOptionsCache reports false
        // even if a grid was saved earlier.
        noTxnOptionsMode = true;
        cachedBtnOptions = null;
        cachedViewType = null;
        cachedCardEntryOption = null;
        noTxnOptionsTxnType = txnType;
    }

    public boolean isNoTxnOptionsMode() {
        return noTxnOptionsMode;
    }

    public int getNoTxnOptionsTxnType() {
        return noTxnOptionsTxnType;
    }

    /** True if we have a non-empty cached snapshot to restore into a new adapter. */
    public boolean hasTxnOptionsCache() {
        // An empty snapshot counts as no cache, as does a null one.
        if (noTxnOptionsMode) {
            return false;
        }
        return cachedBtnOptions != null && !cachedBtnOptions.isEmpty();
    }

    public ArrayList<BtnOptions> getCachedBtnOptions() {
        if (cachedBtnOptions == null) {
            return null;
        }
        // Only the list is new; its elements are the cached snapshot objects themselves.
        return new ArrayList<>(cachedBtnOptions);
    }

    public String getCachedViewType() {
        return cachedViewType;
    }

    public BtnOptions getCachedCardEntryOption() {
        return cachedCardEntryOption;
    }

    public Parcelable getTxnOptionsRvLayoutState() {
        return txnOptionsRvLayoutState;
    }

    public void setTxnOptionsRvLayoutState(Parcelable state) {
        txnOptionsRvLayoutState = state;
    }

    // ===== Tap flow state API =====

    public TapPhase getTapPhase() {
        return tapPhase;
    }

    public void setTapPhase(TapPhase phase) {
        // Null is stored as NONE, so getTapPhase never returns null.
        this.tapPhase = phase != null ? phase : TapPhase.NONE;
    }

    public void setTapErrorLayoutState(String message, boolean showBtnOptions, boolean hideRetry) {
        this.tapErrorMessage = message;
        this.tapErrorShowBtnOptions = showBtnOptions;
        this.tapErrorHideRetry = hideRetry;
    }

    public String getTapErrorMessage() {
        return tapErrorMessage;
    }

    public boolean isTapErrorShowBtnOptions() {
        return tapErrorShowBtnOptions;
    }

    public boolean isTapErrorHideRetry() {
        return tapErrorHideRetry;
    }

    public void setAlternatePaymentEngaged(boolean engaged) {
        this.alternatePaymentEngaged = engaged;
    }

    public boolean isAlternatePaymentEngaged() {
        return alternatePaymentEngaged;
    }

    public void setPendingAlternateFlowOutcome(String message, boolean useIntentToDecline) {
        this.pendingAlternateFlowMessage = message;
        this.pendingAlternateFlowUseIntentToDecline = useIntentToDecline;
    }

    /**
     * Remember which MOP tag was disabled during alternate flow so it can be restored across
     * configuration changes (e.g. rotate).
     */
    public void markAlternateMopDisabledByFlow(String mopTag) {
        // Null or empty tags are ignored; marking the same tag again has no effect.
        if (mopTag == null || mopTag.isEmpty()) return;
        alternateMopTagsDisabledByFlow.add(mopTag);
    }

    /**
     * Returns the flow-disabled MOP tags and clears the list.
     */
    public String[] consumeAlternateMopTagsDisabledByFlow() {
        // Tags come back in the order first marked, each once; the set is emptied, so a second
        // call returns an empty array.
        String[] tags = alternateMopTagsDisabledByFlow.toArray(new String[0]);
        alternateMopTagsDisabledByFlow.clear();
        return tags;
    }

    public PendingAlternateFlowOutcome consumePendingAlternateFlowOutcome() {
        // A null message means nothing is pending, so an outcome set with a null message is never
        // returned, whatever its decline flag.
        if (pendingAlternateFlowMessage == null) return null;
        PendingAlternateFlowOutcome out = new PendingAlternateFlowOutcome(
                pendingAlternateFlowMessage,
                pendingAlternateFlowUseIntentToDecline);
        // Reset after reading so the outcome is delivered once; a second call returns null.
        pendingAlternateFlowMessage = null;
        pendingAlternateFlowUseIntentToDecline = false;
        return out;
    }

    public void clearTapFlowState() {
        this.tapPhase = TapPhase.NONE;
        this.tapErrorMessage = null;
        this.alternatePaymentEngaged = false;
        this.pendingAlternateFlowMessage = null;
        this.pendingAlternateFlowUseIntentToDecline = false;
        this.alternateMopTagsDisabledByFlow.clear();
    }
}

/*
 * Overlay that reads the last tapped NFC zone from app preferences. It either highlights that zone
 * with a finder view or raises a non-draggable bottom sheet asking the user to find the spot. A
 * host registers an NFCSpotterInterface to learn about QR requests, finder-page requests and
 * cancels. Finder views get this view as their SpotterDismissInterface, so their dismissal runs
 * the same teardown as the sheet's close button: notify onCancelled, hide the fade overlay,
 * collapse the sheet and hide every finder container. Call setNfcSpotterInterface and
 * setAutoDismiss before showTapSpotter, since showing passes the current flag to the finder views.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import listeners.ProgressLoaderClickListener;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.NFCSpotterInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.SpotterDismissInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.utility.FinderConstants;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Also serves as the click listener for the four finder containers.
 */
public class NFCSpotterView extends FrameLayout implements SpotterDismissInterface, View.OnClickListener {
    /**
     * May stay null; every use checks it first.
     */
    private NFCSpotterInterface nfcSpotterInterface = null;
    /**
     * Set to this view in initViews and passed to each finder prompt.
     */
    private SpotterDismissInterface spotterDismissInterface = null;
    private BottomSheetBehavior bottomSheetBehavior = null;
    /**
     * When true, a tap on any finder container hides it; it is also forwarded to each finder
     * prompt when shown.
     */
    private boolean isAutoDismiss = false;

    private LinearLayout fadeLinear, bottomSheetLinear, orLinear,
            qrCodeLinear, finderLinear, finder4Linear, finder5Linear, finderFullViewLinear;
    private AppCompatTextView nfcReaderDescTxt;
    private AppCompatImageView sheetCloseImg;
    private CardView nfcProceedCardView, qrCodeCardView;
    private NfcFinderView nfcFinderView1, nfcFinderView2, nfcFinderView3, nfcFinderView4, nfcFinderView5, nfcFinderViewFullScreen;

    //##############################################################################################
    //#############################   CONSTRUCTORS
    //##############################################################################################

    public NFCSpotterView(@NonNull Context context) {
        super(context);
        init();
    }


    public NFCSpotterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NFCSpotterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //##############################################################################################

    private void init() {
        // Inflates into this FrameLayout before any findViewById, so all three constructors share
        // one setup order.
        View.inflate(getContext(), R.layout.view_nfc_spotter, this);
        initViews();
    }

    private void initViews() {
        spotterDismissInterface = this;
        fadeLinear = findViewById(R.id.vns_fadeLinear);
        bottomSheetLinear = findViewById(R.id.nfp_bottomSheetLinear);
        nfcReaderDescTxt = findViewById(R.id.nfp_nfcReaderDescTxt);
        orLinear = findViewById(R.id.nfp_orLinear);
        qrCodeLinear = findViewById(R.id.nfp_qrCodeLinear);
        sheetCloseImg = findViewById(R.id.nfp_sheetCloseImg);
        nfcProceedCardView = findViewById(R.id.nfp_nfcProceedCardView);
        qrCodeCardView = findViewById(R.id.nfp_qrCodeCardView);
        // The sheet is driven only from code; users cannot drag it open or shut.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLinear);
        bottomSheetBehavior.setDraggable(false);
        nfcFinderView1 = findViewById(R.id.vns_nfcFinderView1);
        nfcFinderView2 = findViewById(R.id.vns_nfcFinderView2);
        nfcFinderView3 = findViewById(R.id.vns_nfcFinderView3);
        finderLinear = findViewById(R.id.vns_finderLinear);
        finder4Linear = findViewById(R.id.vns_finder4Linear);
        nfcFinderView4 = findViewById(R.id.vns_nfcFinderView4);
        finder5Linear = findViewById(R.id.vns_finder5Linear);
        nfcFinderView5 = findViewById(R.id.vns_nfcFinderView5);
        finderFullViewLinear = findViewById(R.id.vns_finderFullViewLinear);
        nfcFinderViewFullScreen = findViewById(R.id.vns_nfcFinderViewFullScreen);
        // Only these four containers use onClick below; the close image and QR card get their own
        // listeners.
        finderLinear.setOnClickListener(this);
        finder4Linear.setOnClickListener(this);
        finder5Linear.setOnClickListener(this);
        finderFullViewLinear.setOnClickListener(this);

        // SpotterClickListener positions 0 and 1 distinguish the close image from the QR card.
        sheetCloseImg.setOnClickListener(new SpotterClickListener(this, 0));
        qrCodeCardView.setOnClickListener(new SpotterClickListener(this, 1));

    }


    //##############################################################################################
    //#############################   GETTER SETTER & CHECKER METHODS
    //##############################################################################################
    public void setNfcSpotterInterface(NFCSpotterInterface nfcSpotterInterface) {
        this.nfcSpotterInterface = nfcSpotterInterface;
    }

    /**
     * Reads the same key with the same default as isTapZoneDataAvailable, so both give the same
     * answer.
     */
    public boolean isNfcRegionSpotted() {
        String tapedZoneData = new CommonAppPreference(getContext()).getString(FinderConstants.ZONE_DATA, "");
        return Utils.checkStringValue(tapedZoneData);
    }

    public boolean isTapZoneDataAvailable() {
        String tapedZoneData = getTapZoneData();
        return Utils.checkStringValue(tapedZoneData);
    }

    /**
     * Builds a fresh preference wrapper on each call, so the value is whatever is stored now; an
     * absent key yields the empty string.
     */
    public String getTapZoneData() {
        return new CommonAppPreference(getContext()).getString(FinderConstants.ZONE_DATA, "");
    }

    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }

    /**
     * Hides whichever finder containers are visible. Passing true also runs dismissPromptSheet,
     * which notifies onCancelled; that method calls back here with false, so the pair never loops.
     */
    public void closeSpotterLayout(boolean canShowBottomSheet){
        if (finderLinear.getVisibility() == View.VISIBLE) {
            finderLinear.setVisibility(View.GONE);
        }
        if (finder4Linear.getVisibility() == View.VISIBLE) {
            finder4Linear.setVisibility(View.GONE);
        }
        if (finder5Linear.getVisibility() == View.VISIBLE) {
            finder5Linear.setVisibility(View.GONE);
        }
        if (finderFullViewLinear.getVisibility() == View.VISIBLE) {
            finderFullViewLinear.setVisibility(View.GONE);
        }
        if (canShowBottomSheet) {
            dismissPromptSheet();
        }
    }

    //##############################################################################################
    //#############################   ON CLICK METHODS
    //##############################################################################################
    @Override
    public void onClick(View v) {
        // With auto-dismiss off the tap is ignored; with it on, the containers hide but the host
        // is not notified.
        if (isAutoDismiss) {
            closeSpotterLayout(false);
        }
    }
    //##############################################################################################
    //###########################      LAYOUT METHODS
    //##############################################################################################

    public void showTapSpotter(boolean qrCodeCheck) {
        // Three outcomes. A stored zone with qrCodeCheck true gives the sheet with the suggest
        // text and QR row. A stored zone without the check shows the zone; for example, ZONE_FOUR
        // makes finder4Linear visible. No stored zone logs, then opens the sheet with null zone
        // data, adding the QR row only when qrCodeCheck is true.
        String tapedZoneData = getTapZoneData();
        boolean isDataAvailable = Utils.checkStringValue(tapedZoneData);
        if (isDataAvailable) {
            if (qrCodeCheck) {
                openPromptBottomSheet(tapedZoneData, true);
            } else {
                showTapZoneData(tapedZoneData);
            }
        } else {
            Utils.logPrint('E',"NFC-no tap zone data");
            openPromptBottomSheet(null, qrCodeCheck);
        }
    }

    //################################   showing zones
    private void showTapZoneData(String tapedZoneData) {
        // A value matching no case leaves every container as it was. Zones one to three share
        // finderLinear and each also makes its own finder view visible; four, five and all zones
        // each switch to their own container.
        switch (tapedZoneData) {
            case FinderConstants.ZONE_ONE: {
                showSpotter1Linear();
                nfcFinderView1.setVisibility(View.VISIBLE);
                nfcFinderView1.showNFCDetectionPrompt(isAutoDismiss, spotterDismissInterface);
            }
            break;
            case FinderConstants.ZONE_TWO: {
                showSpotter2Linear();
                nfcFinderView2.setVisibility(View.VISIBLE);
                nfcFinderView2.showNFCDetectionPrompt(isAutoDismiss, spotterDismissInterface);
            }
            break;
            case FinderConstants.ZONE_THREE: {
                showSpotter3Linear();
                nfcFinderView3.setVisibility(View.VISIBLE);
                nfcFinderView3.showNFCDetectionPrompt(isAutoDismiss, spotterDismissInterface);
            }
            break;

            case FinderConstants.ZONE_FOUR: {
                showSpotter4Linear();
                nfcFinderView4.showNFCDetectionPrompt(isAutoDismiss, spotterDismissInterface);
            }
            break;
            case FinderConstants.ZONE_FIVE: {
                showSpotter5Linear();
                nfcFinderView5.showNFCDetectionPrompt(isAutoDismiss, spotterDismissInterface);
            }
            break;
            case FinderConstants.ALL_ZONE: {
                showSpotterFullViewLinear();
                nfcFinderViewFullScreen.showNFCDetectionPrompt(isAutoDismiss, spotterDismissInterface);
            }
            break;
        }
    }

    /**
     * Each showSpotter method makes exactly one container visible and hides the other three.
     */
    private void showSpotter1Linear() {
        finderLinear.setVisibility(View.VISIBLE);
        finder4Linear.setVisibility(View.GONE);
        finder5Linear.setVisibility(View.GONE);
        finderFullViewLinear.setVisibility(View.GONE);
    }

    private void showSpotter2Linear() {
        finderLinear.setVisibility(View.VISIBLE);
        finder4Linear.setVisibility(View.GONE);
        finder5Linear.setVisibility(View.GONE);
        finderFullViewLinear.setVisibility(View.GONE);
    }

    private void showSpotter3Linear() {
        finderLinear.setVisibility(View.VISIBLE);
        finder4Linear.setVisibility(View.GONE);
        finder5Linear.setVisibility(View.GONE);
        finderFullViewLinear.setVisibility(View.GONE);
    }

    private void showSpotter4Linear() {
        finderLinear.setVisibility(View.GONE);
        finder4Linear.setVisibility(View.VISIBLE);
        finder5Linear.setVisibility(View.GONE);
        finderFullViewLinear.setVisibility(View.GONE);
    }

    private void showSpotter5Linear() {
        finderLinear.setVisibility(View.GONE);
        finder4Linear.setVisibility(View.GONE);
        finder5Linear.setVisibility(View.VISIBLE);
        finderFullViewLinear.setVisibility(View.GONE);
    }

    private void showSpotterFullViewLinear() {
        finderLinear.setVisibility(View.GONE);
        finder4Linear.setVisibility(View.GONE);
        finder5Linear.setVisibility(View.GONE);
        finderFullViewLinear.setVisibility(View.VISIBLE);
    }

    //################################   bottom sheet
    private void openPromptBottomSheet(String zoneData, boolean qrCodeCheck) {
        // With data, the text suggests the stored spot; without it, the text asks the user to find
        // it.
        boolean isDataAvailable = Utils.checkStringValue(zoneData);
        if (isDataAvailable) {
            nfcReaderDescTxt.setText(getResources().getString(R.string.suggest_me_nfc));
        } else {
            nfcReaderDescTxt.setText(getResources().getString(R.string.find_out_nfc));
        }
        if (qrCodeCheck) {
            orLinear.setVisibility(View.VISIBLE);
            qrCodeLinear.setVisibility(View.VISIBLE);
        } else {
            orLinear.setVisibility(View.GONE);
            qrCodeLinear.setVisibility(View.GONE);
        }
        // Expands only from collapsed or settling; a hidden, dragging or already expanded sheet
        // keeps its state.
        int state = bottomSheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_SETTLING) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The fade overlay is shown with the sheet and hidden again by closeFadeLinear on each
        // exit path.
        if (fadeLinear.getVisibility() == View.GONE) {
            fadeLinear.setVisibility(View.VISIBLE);
        }
        // Replaced on every open so the proceed click carries this call's zoneData, which is null
        // when nothing is stored.
        nfcProceedCardView.setOnClickListener(new ProgressLoaderClickListener(this, 5, zoneData));
    }

    /**
     * Collapses only an expanded sheet; a sheet in any other state, including settling, is left
     * alone.
     */
    private void closePromptBottomSheet() {
        int state = bottomSheetBehavior.getState();
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    //##############################################################################################
    //#############################   INTERFACE METHODS & CLICK LISTENR
    //##############################################################################################

    @Override
    public void onSpotterDismissed() {
        // Reached from a finder prompt that was handed this view as its dismiss interface; runs
        // the full teardown.
        dismissPromptSheet();
    }

    /**
     * Full teardown: the host hears onCancelled first (NFCSpotFinderActivity closes itself at that
     * point), then the overlay, sheet and containers are hidden.
     */
    private void dismissPromptSheet() {
        if (nfcSpotterInterface != null) {
            nfcSpotterInterface.onCancelled();
        }
        closeFadeLinear();
        closePromptBottomSheet();
        closeSpotterLayout(false);
        // Looked up within this view's hierarchy; when the inflated layout lacks that id the
        // lookup returns null and the step is skipped.
        View tapSpotterView = findViewById(R.id.acp_tapSpotterView);
        if (tapSpotterView != null) {
            tapSpotterView.clearAnimation();
            tapSpotterView.setVisibility(View.GONE);
        }
    }

    private void closeFadeLinear() {
        if (fadeLinear.getVisibility() == View.VISIBLE) {
            fadeLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry points for outside click listeners, which cannot reach the private handlers.
     */
    public static void onSheetCloseClicked(NFCSpotterView nsfcSpotterView, View v) {
        nsfcSpotterView.handleSheetCloseClick(v);
    }

    public static void onQrCodeClicked(NFCSpotterView nsfcSpotterView, View v) {
        nsfcSpotterView.handleQrCodeClick(v);
    }

    public static void onProceedClicked(NFCSpotterView nsfcSpotterView, String zoneData, View v) {
        nsfcSpotterView.handleProceedClick(zoneData, v);
    }

    /**
     * Stored zone data shows that zone in place; without data the host is asked for the finder
     * page, which in NFCSpotFinderActivity starts NFCReaderActivity. Either way the sheet closes
     * without onCancelled, so the host stays open.
     */
    private void handleProceedClick(String zoneData, View v) {
        boolean isDataAvailable = Utils.checkStringValue(zoneData);
        if (isDataAvailable) {
            showTapZoneData(zoneData);
        } else {
            if (nfcSpotterInterface != null) {
                nfcSpotterInterface.onIntentToFinderPage();
            }
        }

        closeFadeLinear();
        closePromptBottomSheet();
    }

    /**
     * The host decides what a QR request does; NFCSpotFinderActivity's handler is empty, so there
     * only the sheet closes.
     */
    private void handleQrCodeClick(View v) {
        if (nfcSpotterInterface != null) {
            nfcSpotterInterface.onIntentToQrCode();
        }
        closeFadeLinear();
        closePromptBottomSheet();
    }

    /**
     * Unlike proceed and QR, closing the sheet notifies onCancelled.
     */
    private void handleSheetCloseClick(View v) {
        dismissPromptSheet();
    }

    //##############################################################################################

}

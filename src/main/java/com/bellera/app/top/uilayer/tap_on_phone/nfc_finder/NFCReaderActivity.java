/*
 * Runs an NFC "tap zone" finder screen that walks the user through three on-screen segments,
 * counts the NFC tags detected in each, and reports which zone of the phone responds. NfcManager
 * delivers each detected tag, which vibrates and is routed on the UI thread to the NfcFinderView
 * whose segment is named by nextSegment. Each finished view's onCompleted chooses the next view,
 * and after the third view validateTapRate picks a bottom sheet from the three tap counts. An
 * inconclusive result can switch to a single-view layout (finder 4 or 5) for a second pass.
 * Accepting a result saves a zone label to preferences and an encrypted file, then finishes with a
 * distinct result code.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.crypto.AESHelper;
import com.bellera.app.top.device.screenTimeOut.MyCallback;
import com.bellera.app.top.device.screenTimeOut.MyThread;
import com.bellera.app.top.device.tap_on_phone.diagnosis.NfcManager;
import com.bellera.app.top.device.tap_on_phone.vibrator.TapIndicator;
import com.bellera.app.top.uilayer.createstorage.InternalStorageManager;
import com.bellera.app.top.uilayer.createstorage.StorageFileListener;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.NfcFinderInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view.NfcFinderView;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.AppCompatActivity;
import ReportTypes.SpinBuffer;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NFCReaderActivity extends AppCompatActivity implements MyCallback {

  private Context context = null;
  private LinearLayout finderLinear = null;
  private LinearLayout finder4Linear = null;
  private LinearLayout finder5Linear = null;
  private AppCompatTextView tryAgainTxtView = null;
  private AppCompatTextView abortTxtView = null;
  private NfcFinderView nfcFinderView1 = null;
  private NfcFinderView nfcFinderView2 = null;
  private NfcFinderView nfcFinderView3 = null;
  private NfcFinderView nfcFinderView4 = null;
  private NfcFinderView nfcFinderView5 = null;
  private NfcManager nfcManager = null;

  private LinearLayout fadeLinear = null;
  private LinearLayout bottomSheetLinear = null;
  private AppCompatImageView sheetCloseImg = null;
  private AppCompatTextView sheetTitleTxt = null;
  private AppCompatTextView sheetDescriptionTxt = null;
  private CardView sheetNotNowCardView = null;
  private AppCompatTextView sheetNotNowTxt = null;
  private CardView sheetProceedCardView = null;
  private AppCompatTextView sheetProceedTxt = null;

  /**
   * Sheet type keys passed to openBottomSheet; the same key is captured by the sheet buttons'
   * listeners so the click handlers know which sheet produced the click.
   */
  private final String SHEET_NFC_TURN_ON = "SHEET_NFC_TURN_ON";
  private final String SHEET_INIT_TYPE = "SHEET_INIT_TYPE";
  private final String SHEET_RESULT_TYPE = "SHEET_RESULT_TYPE";
  private final String SHEET_REDO_TYPE = "SHEET_REDO_TYPE";
  private final String SHEET_INCONCLUSIVE_ZONE4 = "SHEET_INCONCLUSIVE_ZONE4";
  private final String SHEET_INCONCLUSIVE_ZONE5 = "SHEET_INCONCLUSIVE_ZONE5";
  /**
   * Set non-draggable in initViews, so the sheet can only be closed through closeBottomSheet,
   * never by swiping.
   */
  private BottomSheetBehavior bottomSheetBehavior = null;
  /**
   * Label of the segment whose finder view is currently active; updateFinderUI uses it to decide
   * which of the first three views gets a detected tag, and redoTapDetection resets it to
   * "SEGMENT_ONE".
   */
  private String nextSegment = "SEGMENT_ONE";

  Executor ex = null;
  MyThread th = null;

  /* ---------------------- Regular Usage Methods start here ---------------------- */

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nfc_reader);
    context = this;
    initViews();
    clickListeners();
  }

  @Override
  public void onBackPressed() {
    closePage(1);
  }

  @Override
  public void callBack(int value) {
    closePage(1);
  }

  /* ---------------------- Utility Methods start here ---------------------- */

  private void adaptToFullScreenMode() {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
  }

  private void initViews() {
    finderLinear = findViewById(R.id.anr_finderLinear);
    nfcFinderView1 = findViewById(R.id.anr_nfcFinderView1);
    nfcFinderView2 = findViewById(R.id.anr_nfcFinderView2);
    nfcFinderView3 = findViewById(R.id.anr_nfcFinderView3);

    finder4Linear = findViewById(R.id.anr_finder4Linear);
    nfcFinderView4 = findViewById(R.id.anr_nfcFinderView4);

    finder5Linear = findViewById(R.id.anr_finder5Linear);
    nfcFinderView5 = findViewById(R.id.anr_nfcFinderView5);

    tryAgainTxtView = findViewById(R.id.anr_tryAgainTxtView);
    abortTxtView = findViewById(R.id.anr_abortTxtView);

    fadeLinear = findViewById(R.id.anr_fadeLinear);
    bottomSheetLinear = findViewById(R.id.anr_bottomSheetLinear);

    sheetCloseImg = findViewById(R.id.anr_sheetCloseImg);
    sheetTitleTxt = findViewById(R.id.anr_sheetTitleTxt);
    sheetDescriptionTxt = findViewById(R.id.anr_sheetDescriptionTxt);

    sheetNotNowCardView = findViewById(R.id.anr_sheetNotNowCardView);
    sheetNotNowTxt = findViewById(R.id.anr_sheetNotNowTxt);
    sheetProceedCardView = findViewById(R.id.anr_sheetProceedCardView);
    sheetProceedTxt = findViewById(R.id.anr_sheetProceedTxt);

    // BottomSheetBehavior.from needs bottomSheetLinear to be a child of a CoordinatorLayout with a
    // bottom sheet behaviour in the layout, otherwise it throws.
    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLinear);
    bottomSheetBehavior.setDraggable(false);

    // Must run after all views are looked up, because a disabled NFC adapter immediately opens the
    // sheet and an enabled one starts nfcFinderView1.
    initNFCDetector();
  }

  private void initNFCDetector() {
    TapIndicator tapIndicator = new TapIndicator(context);
    // The tag callback vibrates first and then posts the view update with runOnUiThread, so the
    // view is touched on the main thread whatever thread NfcManager calls back on.
    nfcManager = new NfcManager(this, tag -> {
      tapIndicator.tapVibrate();
      runOnUiThread(() -> updateFinderUI(tag));
    });

    // When NFC is off no broadcast is started; the SHEET_NFC_TURN_ON sheet's proceed button calls
    // this method again to recheck.
    if (nfcManager.isNfcEnabled()) {
      nfcManager.startBroadcast();
      initTapDetect();
    } else {
      openBottomSheet(getResources().getString(R.string.tap_nfc_off), getResources().getString(R.string.tap_please_turn_nfc), SHEET_NFC_TURN_ON);
    }
  }

  private void initTapDetect() {
    // The argument to startFinding is the label of the segment that should follow; nfcFinderView1
    // runs while nextSegment is still "SEGMENT_ONE".
    nfcFinderView1.setNfcFinderInterface(getNfcFinderInterface());
    nfcFinderView1.startFinding("SEGMENT_TWO");
  }

  private NfcFinderInterface getNfcFinderInterface() {
    return new NfcFinderInterface() {
      @Override
      public void onCompleted(String nextSegment, boolean isCorrectSegment) {
        Utils.logPrint('E', "NFC-FINDER-onCompleted--" + nextSegment);
        // Storing the reported label before moveToNextSegment also redirects updateFinderUI, so
        // tags from now on go to the view of the segment just started.
        NFCReaderActivity.this.nextSegment = nextSegment;
        moveToNextSegment(isCorrectSegment);
      }

      @Override
      public void onStarted() {
        Utils.logPrint('E', "NFC-FINDER-onStarted-" + nextSegment);
      }
    };
  }

  private void moveToNextSegment(boolean isCorrectSegment) {
    // Chains the three views in a cycle: 1 starts 2, 2 starts 3, 3 reports "SEGMENT_ONE". Only at
    // that point does isCorrectSegment decide between scoring the counts and restarting view 1;
    // for the other labels the flag is ignored.
    switch (nextSegment) {
      case "SEGMENT_ONE":
        if (isCorrectSegment)
          validateTapRate();
        else {
          nfcFinderView1.setNfcFinderInterface(getNfcFinderInterface());
          nfcFinderView1.startFinding("SEGMENT_TWO");
        }
        break;
      case "SEGMENT_TWO":
        nfcFinderView2.setNfcFinderInterface(getNfcFinderInterface());
        nfcFinderView2.startFinding("SEGMENT_THREE");
        break;
      case "SEGMENT_THREE":
        nfcFinderView3.setNfcFinderInterface(getNfcFinderInterface());
        nfcFinderView3.startFinding("SEGMENT_ONE");
        break;
    }
  }

  private void redoTapDetection() {
    // Resetting the label first makes tags detected during the new run reach nfcFinderView1.
    nextSegment = "SEGMENT_ONE";
    // The finder 4 or finder 5 layout is hidden again here, so the next run uses the three-view
    // layout.
    if (isFinder4Open()) {
      nfcFinderView4.clearEveryThing();
      resetToDefaultLayout();
    } else if (isFinder5Open()) {
      nfcFinderView5.clearEveryThing();
      resetToDefaultLayout();
    }

    // The counts of all three main views are cleared, because validateTapRate and saveZoneData
    // read every count, and leftover taps would skew the result.
    nfcFinderView1.clearEveryThing();
    nfcFinderView2.clearEveryThing();
    nfcFinderView3.clearEveryThing();
    initTapDetect();
  }

  private void resetToDefaultLayout() {
    finderLinear.setVisibility(View.VISIBLE);
    finder4Linear.setVisibility(View.GONE);
    finder5Linear.setVisibility(View.GONE);
  }

  /**
   * Called only from the SHEET_RESULT_TYPE proceed button, so the counts here are the ones that
   * produced a result sheet. The mapping mirrors validateTapRate: e.g. counts 3,0,0 give
   * "ZONE_ONE", and 2,1,1 give "ALL_ZONE". A combination matching no branch leaves the label
   * empty.
   */
  private void saveZoneData() {

    String zoneData = "";
    // The visible layout decides which counts apply; in the finder 4 or 5 layout only that view's
    // count matters, and it needs at least 2 taps.
    if (isFinder4Open()) {
      int s4Count = nfcFinderView4.getTapDetectCount();
      if (s4Count >= 2)
        zoneData = "ZONE_FOUR";
    } else if (isFinder5Open()) {
      int s5Count = nfcFinderView5.getTapDetectCount();
      if (s5Count >= 2)
        zoneData = "ZONE_FIVE";
    } else {
      int s1Count = nfcFinderView1.getTapDetectCount();
      int s2Count = nfcFinderView2.getTapDetectCount();
      int s3Count = nfcFinderView3.getTapDetectCount();
      if (s1Count >= 2 && s2Count == 0 && s3Count == 0)
        zoneData = "ZONE_ONE";
      else if (s1Count == 0 && s2Count >= 2 && s3Count == 0)
        zoneData = "ZONE_TWO";
      else if (s1Count == 0 && s2Count == 0 && s3Count >= 2)
        zoneData = "ZONE_THREE";
      else if (s1Count > 0 && s2Count > 0 && s3Count > 0)
        zoneData = "ALL_ZONE";
    }

    // The label goes to preferences first, then to the encrypted backup file; the callback of the
    // backup closes the page.
    new CommonAppPreference(context).putString("ZONE_DATA", zoneData);
    storeZoneDataBackUp(zoneData, (responseFile, errorMessage) -> dispatchSaveFileResult(this, responseFile, errorMessage));
  }

  private boolean isFinder4Open() {
    // All three visibilities must match exactly; when neither this nor isFinder5Open is true, the
    // three-view layout is assumed.
    return finderLinear.getVisibility() == View.GONE && finder4Linear.getVisibility() == View.VISIBLE && finder5Linear.getVisibility() == View.GONE;
  }

  private boolean isFinder5Open() {
    return finderLinear.getVisibility() == View.GONE && finder4Linear.getVisibility() == View.GONE && finder5Linear.getVisibility() == View.VISIBLE;
  }

  /**
   * Second pass for counts split between segments 1 and 2: only nfcFinderView4 is shown, and it
   * restarts itself until it reports a correct segment, then validateSegment4 scores it.
   */
  private void setUpFinder4Layout() {
    finderLinear.setVisibility(View.GONE);
    finder4Linear.setVisibility(View.VISIBLE);
    finder5Linear.setVisibility(View.GONE);

    nfcFinderView4.setNfcFinderInterface(new NfcFinderInterface() {
      @Override
      public void onCompleted(String nextSegment, boolean isCorrectSegment) {
        if (isCorrectSegment)
          validateSegment4();
        else
          nfcFinderView4.startFinding("SEGMENT_ONE");
      }

      @Override
      public void onStarted() {
      }
    });

    nfcFinderView4.startFinding("SEGMENT_ONE");
  }

  /**
   * Same flow as setUpFinder4Layout for counts split between segments 2 and 3, using
   * nfcFinderView5 and validateSegment5.
   */
  private void setUpFinder5Layout() {
    finderLinear.setVisibility(View.GONE);
    finder4Linear.setVisibility(View.GONE);
    finder5Linear.setVisibility(View.VISIBLE);

    nfcFinderView5.setNfcFinderInterface(new NfcFinderInterface() {
      @Override
      public void onCompleted(String nextSegment, boolean isCorrectSegment) {
        if (isCorrectSegment)
          validateSegment5();
        else
          nfcFinderView5.startFinding("SEGMENT_ONE");
      }

      @Override
      public void onStarted() {
      }
    });

    nfcFinderView5.startFinding("SEGMENT_ONE");
  }

  /**
   * Zone rules: a single segment with at least 2 taps and the others at 0 is a clear result. E.g.
   * 1,2,0 is inconclusive between 1 and 2 and offers finder 4. 0,1,1 offers finder 5. Taps in all
   * three give the "all" result, and 0,0,0 means nothing was detected.
   */
  private void validateTapRate() {
    int s1Count = nfcFinderView1.getTapDetectCount();
    int s2Count = nfcFinderView2.getTapDetectCount();
    int s3Count = nfcFinderView3.getTapDetectCount();

    if (s1Count >= 2 && s2Count == 0 && s3Count == 0)
      openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_spot) + "1", SHEET_RESULT_TYPE);

    else if (s1Count == 0 && s2Count >= 2 && s3Count == 0)
      openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_spot) + "2", SHEET_RESULT_TYPE);

    else if (s1Count == 0 && s2Count == 0 && s3Count >= 2)
      openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_spot) + "3", SHEET_RESULT_TYPE);

    else {
      // The order of these tests matters: 1,1,1 fails the first two (s3 or s1 is non-zero) and
      // reaches the "all" branch. Counts such as 1,0,0 or 2,0,1 match none and fall to the final
      // redo sheet.
      if (s1Count >= 1 && s2Count > 0 && s3Count == 0)
        openBottomSheet(getResources().getString(R.string.tap_nfc_inconc_res), getResources().getString(R.string.tap_nfc_spot_1_2), SHEET_INCONCLUSIVE_ZONE4);


      else if (s2Count >= 1 && s3Count > 0 && s1Count == 0)
        openBottomSheet(getResources().getString(R.string.tap_nfc_inconc_res), getResources().getString(R.string.tap_nfc_spot_2_3), SHEET_INCONCLUSIVE_ZONE5);

      else if (s1Count > 0 && s2Count > 0 && s3Count > 0)
        openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_spot_all), SHEET_RESULT_TYPE);

      else if (s1Count == 0 && s2Count == 0 && s3Count == 0)
        openBottomSheet(getResources().getString(R.string.tap_nfc_not_detected), getResources().getString(R.string.tap_nfc_unable_spot), SHEET_REDO_TYPE);
      else
        openBottomSheet(getResources().getString(R.string.tap_nfc_inconc_res), getResources().getString(R.string.tap_nfc_unable_spot), SHEET_REDO_TYPE);

    }
  }

  private void validateSegment4() {
    int s4Count = nfcFinderView4.getTapDetectCount();

    // One tap is reported as detected but opens a redo sheet, so the user must tap again; only 2
    // or more give a result that can be saved.
    if (s4Count >= 2)
      openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_spot) + "4", SHEET_RESULT_TYPE);
    else if (s4Count == 1)
      openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_least_spot_4), SHEET_REDO_TYPE);
    else
      openBottomSheet(getResources().getString(R.string.tap_nfc_not_detected), getResources().getString(R.string.tap_nfc_unable_spot_4), SHEET_REDO_TYPE);
  }

  private void validateSegment5() {
    int s5Count = nfcFinderView5.getTapDetectCount();

    if (s5Count >= 2)
      openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_spot) + "5", SHEET_RESULT_TYPE);
    else if (s5Count == 1)
      openBottomSheet(getResources().getString(R.string.tap_nfc_zone_detected), getResources().getString(R.string.tap_nfc_least_spot_5), SHEET_REDO_TYPE);
    else
      openBottomSheet(getResources().getString(R.string.tap_nfc_not_detected), getResources().getString(R.string.tap_nfc_unable_spot_5), SHEET_REDO_TYPE);
  }

  private void updateFinderUI(Tag tag) {
    // A null tag is ignored, so a tag event that carries no tag adds to no count.
    if (tag != null) {
      Utils.logPrint('E', "tag--" + tag.toString());

      if (isFinder4Open())
        nfcFinderView4.updateUI();
      else if (isFinder5Open())
        nfcFinderView5.updateUI();
      else {
        // Only the view for the current label receives the tag; a label that matches none of the
        // three cases drops the tag.
        switch (nextSegment) {
          case "SEGMENT_ONE":
            nfcFinderView1.updateUI();
            break;
          case "SEGMENT_TWO":
            nfcFinderView2.updateUI();
            break;
          case "SEGMENT_THREE":
            nfcFinderView3.updateUI();
            break;
        }
      }
    }
  }

  private void startScreenTimeOutThread() {
    // Started each time a result, redo or inconclusive sheet opens; if the thread reaches the
    // callback before a button is pressed, callBack closes the page.
    th = new MyThread(this, this, 0);
    ex = Executors.newSingleThreadExecutor();
    th.setRunning(true);
    ex.execute(th);
    ((ExecutorService) ex).shutdown();
  }

  public void stopScreenTimeOutThread() {
    if (th != null) {
      // Clearing the running flag is how the thread is told to stop; the reference is dropped so a
      // second call does nothing.
      th.setRunning(false);
      th = null;
    }
  }

  private void clickListeners() {
    sheetCloseImg.setOnClickListener(v -> dispatchCloseClick(this, v));
    tryAgainTxtView.setOnClickListener(v -> dispatchRedoClick(this, v));
    abortTxtView.setOnClickListener(v -> dispatchAbortClick(this, v));
  }

  /**
   * These static dispatch methods only forward to the matching private handler of the given
   * activity.
   */
  public static void dispatchCloseClick(NFCReaderActivity target, View v) {
    target.onCloseClick(v);
  }

  public static void dispatchRedoClick(NFCReaderActivity target, View v) {
    target.onRedoClick(v);
  }

  public static void dispatchAbortClick(NFCReaderActivity target, View v) {
    target.onAbortClick(v);
  }

  public static void dispatchSheetNotNowClick(NFCReaderActivity target, String sheetType, View v) {
    target.onSheetNotNowClick(sheetType, v);
  }

  public static void dispatchSheetProceedClick(NFCReaderActivity target, String sheetType, View v) {
    target.onSheetProceedClick(sheetType, v);
  }

  private void openBottomSheet(String sheetTitle, String sheetDescription, String sheetType) {
    // The sheet is expanded only from the collapsed or settling state; fadeLinear is shown with it
    // as a backdrop.
    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING)
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    if (fadeLinear.getVisibility() == View.GONE)
      fadeLinear.setVisibility(View.VISIBLE);

    sheetTitleTxt.setText(sheetTitle);
    sheetDescriptionTxt.setText(sheetDescription);
    // The two button labels depend on the sheet type. Result, redo and inconclusive sheets also
    // start the timeout thread, while the NFC-off and init sheets do not.
    switch (sheetType) {
      case SHEET_NFC_TURN_ON:
        sheetNotNowTxt.setText(getResources().getString(R.string.cancel));
        sheetProceedTxt.setText(getResources().getString(R.string.retry));
        break;
      case SHEET_INIT_TYPE:
        sheetNotNowTxt.setText(getResources().getString(R.string.BTN_NOT_NOW));
        sheetProceedTxt.setText(getResources().getString(R.string.proceed));
        break;
      case SHEET_RESULT_TYPE:
        startScreenTimeOutThread();
        sheetNotNowTxt.setText(getResources().getString(R.string.try_again));
        sheetProceedTxt.setText(getResources().getString(R.string.done));
        break;
      case SHEET_REDO_TYPE:
        startScreenTimeOutThread();
        sheetNotNowTxt.setText(getResources().getString(R.string.BTN_NOT_NOW));
        sheetProceedTxt.setText(getResources().getString(R.string.try_again));
        break;
      case SHEET_INCONCLUSIVE_ZONE4:
      case SHEET_INCONCLUSIVE_ZONE5:
        startScreenTimeOutThread();
        sheetNotNowTxt.setText(getResources().getString(R.string.BTN_NOT_NOW));
        sheetProceedTxt.setText(getResources().getString(R.string.tap_nfc_exact_spot));
        break;
    }

    // Listeners are replaced on every open so each button click carries the sheetType of the sheet
    // shown last.
    sheetNotNowCardView.setOnClickListener(v -> dispatchSheetNotNowClick(this, sheetType, v));

    sheetProceedCardView.setOnClickListener(v -> dispatchSheetProceedClick(this, sheetType, v));
  }

  private void closeBottomSheet() {
    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    if (fadeLinear.getVisibility() == View.VISIBLE)
      fadeLinear.setVisibility(View.GONE);
  }

  private void onCloseClick(View v) {
    // The sheet is collapsed before closePage finishes the activity.
    closeBottomSheet();
    closePage(1);
  }

  private void onRedoClick(View v) {
    // The thread is stopped before the redo so a timeout cannot close the page during the new
    // detection run.
    stopScreenTimeOutThread();
    redoTapDetection();
  }

  private void onAbortClick(View v) {
    closePage(1);
  }

  private void onSheetNotNowClick(String sheetType, View v) {
    // Both buttons collapse the sheet and stop the timeout thread before acting. On a result sheet
    // "not now" is labelled try again and restarts detection; on every other sheet it leaves the
    // page.
    closeBottomSheet();
    stopScreenTimeOutThread();
    switch (sheetType) {
      case SHEET_RESULT_TYPE:
        redoTapDetection();
        break;
      case SHEET_REDO_TYPE:
      case SHEET_INIT_TYPE:
      case SHEET_INCONCLUSIVE_ZONE4:
      case SHEET_INCONCLUSIVE_ZONE5:
      case SHEET_NFC_TURN_ON:
        closePage(1);
        break;
    }
  }

  private void onSheetProceedClick(String sheetType, View v) {
    closeBottomSheet();
    stopScreenTimeOutThread();
    switch (sheetType) {
      // For the NFC-off sheet, proceed (labelled retry) rebuilds NfcManager and rechecks the
      // adapter, reopening the same sheet if NFC is still off.
      case SHEET_NFC_TURN_ON:
      case SHEET_INIT_TYPE:
        initNFCDetector();
        break;
      case SHEET_RESULT_TYPE:
        saveZoneData();
        break;
      case SHEET_REDO_TYPE:
        redoTapDetection();
        break;
      case SHEET_INCONCLUSIVE_ZONE4:
        setUpFinder4Layout();
        break;
      case SHEET_INCONCLUSIVE_ZONE5:
        setUpFinder5Layout();
        break;
    }
  }

  private void closePage(int resultStatus) {
    // Every exit path goes through here, so the broadcast is closed and the timeout thread stopped
    // before finish.
    closeNfcBroadCast();
    stopScreenTimeOutThread();
    // Code 1 is used by every exit except a completed save, which passes 1986.
    setResult(resultStatus, new Intent());
    finish();
  }

  private void closeNfcBroadCast() {
    // The null check and reset make repeated calls harmless, e.g. a timeout callback arriving
    // after the page is already closing.
    if (nfcManager != null) {
      nfcManager.closeBroadCast();
      nfcManager = null;
    }
  }

  private void storeZoneDataBackUp(String data, StorageFileListener listener) {

    try {
      // When Utils.checkStringValue rejects the label, nothing is written and the listener is
      // still called, so the page closes.
      if (Utils.checkStringValue(data)) {
        SpinBuffer spinBuffer = new SpinBuffer();
        spinBuffer.append(data, "TapZoneData");
        AESHelper aesHelper = new AESHelper();
        // The label, appended to a SpinBuffer under the "TapZoneData" tag, is encrypted with a key
        // from aesHelper.generateKey() and written as "TapZoneData.txt" through
        // InternalStorageManager.
        String dataBase64ContentText = aesHelper.encryptMsg(spinBuffer.toString(), aesHelper.generateKey());
        InternalStorageManager.getInstance().createMenuDirectory(context, "TapZoneData.txt", dataBase64ContentText);
        // The listener is always given a null file and an empty message, on success, skip and
        // exception alike.
        listener.getFileLocation(null, "");
      } else
        listener.getFileLocation(null, "");
    } catch (Exception e) {
      // Any exception while building, encrypting or writing the data is logged and still reaches
      // the listener, so the page does not stay open.
      listener.getFileLocation(null, "");
      Utils.logPrint('E', Utils.stackTraceToString(e));
    }
  }

  public static void dispatchSaveFileResult(NFCReaderActivity target, File responseFile, String errorMessage) {
    target.onSaveFileResult(responseFile, errorMessage);
  }

  private void onSaveFileResult(File responseFile, String errorMessage) {
    // The page finishes with 1986 whatever file and message are passed in.
    closePage(1986);
  }
}

/*
 * Drives an NFC tap prompt through up to three timed attempts and reports the result to a
 * listener. startFinding stores the segment, and setCardSelected then reveals the next attempt row
 * and starts a countdown. Either the host calls updateUI on a detected tap, or the countdown's
 * expiry calls setOnDismiss; both go through updateStatus, which marks the current attempt slot
 * with an animation. The two counters and the shared countDownTimer carry state between calls, and
 * clearEveryThing resets them for a new round. showNFCDetectionPrompt is a separate path with its
 * own timer and dismiss callback.
 */
package com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.NfcFinderInterface;
import com.bellera.app.top.uilayer.tap_on_phone.nfc_finder.interfaces.SpotterDismissInterface;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NfcFinderView extends FrameLayout
{
	private AppCompatTextView promptTxt, timerTxt;
	private AppCompatImageView fTopLeftImg, fTopRightImg, fBotLeftImg, fBotRightImg;
	private LinearLayout attempt1Linear, attempt2Linear, attempt3Linear;
	private NfcFinderInterface nfcFinderInterface;
	private CardView cardView;
	private LottieAnimationView animView, attempt1AnimView, attempt2AnimView, attempt3AnimView, attempt2LoadingAnim,
		attempt3LoadingAnim;
	/**
	 * Counts detections reported through updateUI. It is public, so code outside can read or
	 * change it directly, and only clearEveryThing resets it.
	 */
	public int tapDetectCount = 0;
	private int tapDismissCount = 0;
	/**
	 * Segment key from startFinding. It picks the first attempt's duration and is passed back in
	 * onCompleted.
	 */
	private String nextSegment = "";
	/**
	 * Holds the timer started last by either startTimer or startTimerForSpotter, so stopTimer
	 * cancels whichever came most recently.
	 */
	private CountDownTimer countDownTimer = null;

	public NfcFinderView(Context context)
	{
		super(context);
		init();
	}

	public NfcFinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public NfcFinderView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * When isCompleted, the card is tinted from the counters in this order: two or more detections
	 * give green, exactly three dismissals give red, and two or more dismissals give orange. For
	 * example, one detection and one dismissal match none of these and leave the current color.
	 * When not completed, the card turns white.
	 */
	private void attemptSuccess(final boolean isCompleted)
	{
		if( isCompleted )
		{
			if( tapDetectCount >= 2 )
				cardView.setCardBackgroundColor(getResources().getColor(R.color.green_light3));
			else if( tapDismissCount == 3 )
				cardView.setCardBackgroundColor(getResources().getColor(R.color.red_light));
			else if( tapDismissCount >= 2 )
				cardView.setCardBackgroundColor(getResources().getColor(R.color.orange_dark4));
		}
		else
			cardView.setCardBackgroundColor(getResources().getColor(R.color.white));

		enableFrameAndPromptTxt(false);
		// The timer text stays visible between attempts and is hidden only once the round is
		// complete.
		stopTimer(isCompleted);
		// The listener is called 300 ms later on the main thread, after the card color, frame and
		// timer have already changed.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onCompleted(isCompleted);
			}
		}, 300);
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the view's layout space.
	 */
	private void cancelLoaderAnimView(LottieAnimationView lottieAnimationView)
	{
		if( lottieAnimationView.isAnimating() )
			lottieAnimationView.cancelAnimation();

		if( lottieAnimationView.getVisibility() == View.VISIBLE )
			lottieAnimationView.setVisibility(View.INVISIBLE);
	}

	private void cancelStatusAnimView(LottieAnimationView lottieAnimationView)
	{
		if( lottieAnimationView.isAnimating() )
			lottieAnimationView.cancelAnimation();

		if( lottieAnimationView.getVisibility() == View.VISIBLE )
			lottieAnimationView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Makes the loaders of attempts two and three visible and sets them looping. updateStatus
	 * later checks whether each loader is animating to decide which slot to fill.
	 */
	private void clearLoadingsAnim()
	{
		if( attempt2LoadingAnim.getVisibility() == View.INVISIBLE )
			attempt2LoadingAnim.setVisibility(View.VISIBLE);

		if( !attempt2LoadingAnim.isAnimating() )
		{
			attempt2LoadingAnim.setAnimation("nfc_loader.json");
			attempt2LoadingAnim.playAnimation();
			attempt2LoadingAnim.loop(true);
		}

		if( attempt3LoadingAnim.getVisibility() == View.INVISIBLE )
			attempt3LoadingAnim.setVisibility(View.VISIBLE);

		if( !attempt3LoadingAnim.isAnimating() )
		{
			attempt3LoadingAnim.setAnimation("nfc_loader.json");
			attempt3LoadingAnim.playAnimation();
			attempt3LoadingAnim.loop(true);
		}
	}

	private void enableFrameAndPromptTxt(boolean isEnable)
	{
		fTopLeftImg.setVisibility(isEnable ? View.VISIBLE : View.GONE);
		fTopRightImg.setVisibility(isEnable ? View.VISIBLE : View.GONE);
		fBotLeftImg.setVisibility(isEnable ? View.VISIBLE : View.GONE);
		fBotRightImg.setVisibility(isEnable ? View.VISIBLE : View.GONE);
		promptTxt.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	/**
	 * For example, 65000 ms gives min 1 and sec 5, which the "00" format turns into "01:05". The %
	 * 60 on minutes drops whole hours.
	 */
	private String getFormattedCountDown(NumberFormat numberFormat, long milsLeft)
	{
		long min = milsLeft / (60 * 1000) % 60;
		long sec = milsLeft / 1000 % 60;
		return numberFormat.format(min) + ":" + numberFormat.format(sec);
	}

	/**
	 * Every constructor calls this, so all view fields are bound before any public method runs.
	 */
	private void init()
	{
		inflate(getContext(), R.layout.view_nfc_finder, this);
		initViews();
	}

	private void initViews()
	{
		cardView = findViewById(R.id.vnf_cardView);
		fTopLeftImg = findViewById(R.id.vnf_fTopLeftImg);
		fTopRightImg = findViewById(R.id.vnf_fTopRightImg);
		fBotLeftImg = findViewById(R.id.vnf_fBotLeftImg);
		fBotRightImg = findViewById(R.id.vnf_fBotRightImg);
		promptTxt = findViewById(R.id.vnf_promptTxt);
		timerTxt = findViewById(R.id.vnf_timerTxt);
		animView = findViewById(R.id.vnf_animView);
		attempt1Linear = findViewById(R.id.vnf_attempt1Linear);
		attempt2Linear = findViewById(R.id.vnf_attempt2Linear);
		attempt3Linear = findViewById(R.id.vnf_attempt3Linear);
		attempt1AnimView = findViewById(R.id.vnf_attempt1AnimView);
		attempt2AnimView = findViewById(R.id.vnf_attempt2AnimView);
		attempt3AnimView = findViewById(R.id.vnf_attempt3AnimView);
		attempt2LoadingAnim = findViewById(R.id.vnf_attempt2LoadingAnim);
		attempt3LoadingAnim = findViewById(R.id.vnf_attempt3LoadingAnim);
	}

	private void onCompleted(boolean isCompleted)
	{
		if( nfcFinderInterface != null )
			nfcFinderInterface.onCompleted(nextSegment, isCompleted);
	}

	private void onStarted()
	{
		if( nfcFinderInterface != null )
			nfcFinderInterface.onStarted();
	}

	/**
	 * The branches are checked in row order. With no row shown, this is the first attempt and it
	 * shows the scan animation. Otherwise the next hidden row is revealed. If all three rows are
	 * already visible, no timer starts, but onStarted still fires.
	 */
	private void setCardSelected()
	{
		cardView.setCardBackgroundColor(getResources().getColor(R.color.primary_overlay));
		enableFrameAndPromptTxt(true);
		SoftPosHelpers.appendAndLog(new StringBuilder("-currentSegment-"), nextSegment, 'E');

		if( attempt1Linear.getVisibility() == View.GONE )
		{
			showAnimView();

			// SEGMENT_TWO and any unknown segment share the 10 s branch. Attempts after the first
			// always get 5 s.
			switch( nextSegment )
			{
				case "SEGMENT_ONE":
				case "SEGMENT_THREE":
					startTimer(5 * 1000);
					break;
				case "SEGMENT_TWO":
				default:
					startTimer(10 * 1000);
					break;
			}
		}
		else if( attempt1Linear.getVisibility() == View.VISIBLE && attempt2Linear.getVisibility() == View.GONE )
		{
			attempt2Linear.setVisibility(View.VISIBLE);
			startTimer(5 * 1000);
		}
		else if( attempt2Linear.getVisibility() == View.VISIBLE && attempt3Linear.getVisibility() == View.GONE )
		{
			attempt3Linear.setVisibility(View.VISIBLE);
			startTimer(5 * 1000);
		}

		onStarted();
	}

	/**
	 * Reached when an attempt's countdown runs out.
	 */
	private void setOnDismiss()
	{
		tapDismissCount += 1;
		updateStatus("alert.json");
	}

	private void showAnimView()
	{
		if( animView.getVisibility() == View.INVISIBLE )
			animView.setVisibility(View.VISIBLE);

		if( !animView.isAnimating() )
		{
			animView.setAnimation("card_scan.json");
			animView.playAnimation();
		}
	}

	/**
	 * Hides the shared scan animation and plays the outcome in the given slot. The parameter
	 * shadows the field, so the field is reached through this.animView.
	 */
	private void showAttemptStatus(LottieAnimationView animView, String animToPlay)
	{
		if( this.animView.getVisibility() == View.VISIBLE )
			this.animView.setVisibility(View.INVISIBLE);

		if( animView.getVisibility() == View.INVISIBLE )
			animView.setVisibility(View.VISIBLE);

		if( !animView.isAnimating() )
		{
			animView.setAnimation(animToPlay);
			animView.playAnimation();
		}
	}

	private void startTimer(long timerInMils)
	{
		if( timerTxt.getVisibility() == View.INVISIBLE )
			timerTxt.setVisibility(View.VISIBLE);

		final NumberFormat numberFormat = new DecimalFormat("00");

		countDownTimer = new CountDownTimer(timerInMils, 1000)
		{
			@Override
			public void onFinish()
			{
				// Expiry counts as a dismissal and closes the current attempt through
				// updateStatus.
				setOnDismiss();
			}

			@Override
			public void onTick(long milsLeft)
			{
				timerTxt.setText(getFormattedCountDown(numberFormat, milsLeft));
			}
		}.start();
	}

	/**
	 * Expiry notifies spotterDismissInterface and hides the whole card; no dismissal is counted.
	 */
	private void startTimerForSpotter(long timerInMils, final SpotterDismissInterface spotterDismissInterface)
	{
		if( timerTxt.getVisibility() == View.INVISIBLE )
			timerTxt.setVisibility(View.VISIBLE);

		final NumberFormat numberFormat = new DecimalFormat("00");

		countDownTimer = new CountDownTimer(timerInMils, 1000)
		{
			@Override
			public void onTick(long milsLeft)
			{
				timerTxt.setText(getFormattedCountDown(numberFormat, milsLeft));
			}

			@Override
			public void onFinish()
			{
				spotterDismissInterface.onSpotterDismissed();
				cardView.setVisibility(View.GONE);
			}
		}.start();
	}

	private void stopTimer(boolean shouldHideTimerTxt)
	{
		if( countDownTimer != null )
			countDownTimer.cancel();

		if( shouldHideTimerTxt && timerTxt.getVisibility() == View.VISIBLE )
			timerTxt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Picks a slot in this order: slot one if its row is still hidden; slot two if its loader is
	 * running and slot three's is not; otherwise slot three if its loader is running. Only slot
	 * three passes true, which ends the round. If no branch matches, nothing changes and no
	 * callback is sent.
	 */
	private void updateStatus(String animToPlay)
	{
		if( attempt1Linear.getVisibility() == View.GONE )
		{
			animView.setVisibility(View.INVISIBLE);
			attempt1Linear.setVisibility(View.VISIBLE);
			showAttemptStatus(attempt1AnimView, animToPlay);
			attemptSuccess(false);
		}
		else if( attempt2LoadingAnim.isAnimating() && !attempt3LoadingAnim.isAnimating() )
		{
			cancelLoaderAnimView(attempt2LoadingAnim);
			showAttemptStatus(attempt2AnimView, animToPlay);
			attemptSuccess(false);
		}
		else if( attempt3LoadingAnim.isAnimating() )
		{
			cancelLoaderAnimView(attempt3LoadingAnim);
			showAttemptStatus(attempt3AnimView, animToPlay);
			attemptSuccess(true);
		}
	}

	/**
	 * Resets both counters, the card, all animations, the rows and the timer. The loaders
	 * restarted here are what updateStatus checks when choosing slots two and three.
	 */
	public void clearEveryThing()
	{
		tapDetectCount = 0;
		tapDismissCount = 0;
		cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
		enableFrameAndPromptTxt(false);
		cancelStatusAnimView(animView);
		cancelStatusAnimView(attempt1AnimView);
		cancelStatusAnimView(attempt2AnimView);
		cancelStatusAnimView(attempt3AnimView);
		clearLoadingsAnim();
		attempt1Linear.setVisibility(View.GONE);
		attempt2Linear.setVisibility(View.GONE);
		attempt3Linear.setVisibility(View.GONE);
		stopTimer(true);
	}

	public int getTapDetectCount()
	{
		return tapDetectCount;
	}

	/**
	 * Counts 1 and 2 return "TAP_DETECTED_PARTIALLY", and 3 returns "TAP_DETECTED_FULLY". Any
	 * other value, including 0, negatives or values above 3, returns "NO_TAP_DETECTED".
	 */
	public String getTapDetectedStatus()
	{
		switch( tapDetectCount )
		{
			case 1:
			case 2:
				return "TAP_DETECTED_PARTIALLY";
			case 3:
				return "TAP_DETECTED_FULLY";
			default:
				return "NO_TAP_DETECTED";
		}
	}

	public void setNfcFinderInterface(NfcFinderInterface nfcFinderInterface)
	{
		this.nfcFinderInterface = nfcFinderInterface;
	}

	/**
	 * spotterDismissInterface is used only inside the timer's onFinish, so it may be null when
	 * shouldStartTimer is false.
	 */
	public void showNFCDetectionPrompt(boolean shouldStartTimer, SpotterDismissInterface spotterDismissInterface)
	{
		cardView.setCardBackgroundColor(getResources().getColor(R.color.semi_transparent4));
		enableFrameAndPromptTxt(true);
		promptTxt.setText(getResources().getString(R.string.tap_spotted_zone));
		promptTxt.setTextColor(getResources().getColor(R.color.black_light));
		showAnimView();

		if( shouldStartTimer )
			startTimerForSpotter(10 * 1000, spotterDismissInterface);
	}

	public void startFinding(String segment)
	{
		nextSegment = segment;
		setCardSelected();
	}

	/**
	 * The host calls this on a detected tap. It records the tap and closes the current attempt
	 * with the success animation.
	 */
	public void updateUI()
	{
		tapDetectCount += 1;
		updateStatus("tap_success.json");
	}
}

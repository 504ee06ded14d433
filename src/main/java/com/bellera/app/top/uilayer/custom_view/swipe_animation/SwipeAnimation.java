/*
 * Inflates the swipe-hint layout into this frame and animates arrow images sliding across their
 * containers in an endless loop. initAnimate must be called first: it builds the two animators,
 * with animator1 moving the left image and animator2 moving the right. animateSwipeLeft and
 * animateSwipeRight show or hide the containers and set the hint text, then start their animator
 * only if it exists. clearBuffer cancels and drops both animators, so the view stays still until
 * initAnimate runs again.
 */
package com.bellera.app.top.uilayer.custom_view.swipe_animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;

public class SwipeAnimation extends FrameLayout {

    private CardView swipeCardView;
    private LinearLayout swipeRightLinear;
    private AppCompatImageView swipeRightImage;
    private AppCompatTextView swipeText;
    private LinearLayout swipeLeftLinear;
    private AppCompatImageView swipeLeftImage;
    /**
     * typeOfShow is compared case-insensitively against SHOW_BOTH only. Any other value, including
     * SHOW_LEFT or SHOW_RIGHT, takes the single-direction branch.
     */
    public String SHOW_RIGHT="SHOW_RIGHT";
    public String SHOW_LEFT="SHOW_LEFT";
    public String SHOW_BOTH="SHOW_BOTH";
    private ValueAnimator animator1=null;
    private ValueAnimator animator2=null;
    private CountDownTimer countDownTimer=null;
    /**
     * Duration in milliseconds, read only when initAnimate builds the animators. Changing it
     * afterwards affects only animators built by a later initAnimate call.
     */
    private int defaultAnimDuration=2500;//2.5 sec

    public SwipeAnimation(@NonNull Context context) {
        super(context);
        init();
    }

    public SwipeAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeAnimation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated children to this frame, which initViews
        // needs for its findViewById lookups to succeed.
        inflate(getContext(), R.layout.view_swipe_anim,this);
        initViews();
    }
    private void initViews(){
        swipeCardView=findViewById(R.id.vsa_swipeCardView);
        swipeRightLinear=findViewById(R.id.vsa_swipeRightLinear);
        swipeRightImage=findViewById(R.id.vsa_swipeRightImage);
        swipeText=findViewById(R.id.vsa_swipeText);
        swipeLeftLinear=findViewById(R.id.vsa_swipeLeftLinear);
        swipeLeftImage=findViewById(R.id.vsa_swipeLeftImage);
    }
    /**
     * Progress runs from 0 to 1 each cycle and is scaled by the container width. For example, a
     * 200 px container at progress 0.5 shifts the image 100 px to the right.
     */
    private void onLeftSwipeAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        float translationX = swipeLeftLinear.getWidth() * progress;
        swipeLeftImage.setTranslationX(+translationX);
    }

    /**
     * The offset is negated so the image moves left; at progress 1 it sits a full container width
     * to the left of its start.
     */
    private void onRightSwipeAnimationUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        float translationX = swipeRightLinear.getWidth() * progress;
        swipeRightImage.setTranslationX(-translationX);
    }
    /**
     * In single-direction mode this hides the right container and shows the swipe-right text. In
     * both-direction mode the right container's visibility is left as it is.
     */
    public void animateSwipeLeft(String typeOfShow){
        if(swipeCardView.getVisibility() == View.GONE) swipeCardView.setVisibility(View.VISIBLE);
         if(typeOfShow.equalsIgnoreCase(SHOW_BOTH)){
            swipeText.setText(getResources().getString(R.string.swipe));
        }else {
             if(swipeRightLinear.getVisibility()==View.VISIBLE) swipeRightLinear.setVisibility(View.GONE);
            swipeText.setText(getResources().getString(R.string.swipe_right));
        }
        if(swipeLeftLinear.getVisibility() == View.GONE) swipeLeftLinear.setVisibility(View.VISIBLE);
        if(animator1!=null) animator1.start();

    }
    /**
     * Unlike animateSwipeLeft, this always makes its own container visible before the mode check,
     * and hides the left one only in single-direction mode.
     */
    public void animateSwipeRight(String typeOfShow){
        if(swipeCardView.getVisibility() == View.GONE) swipeCardView.setVisibility(View.VISIBLE);
        if(swipeRightLinear.getVisibility()==View.GONE) swipeRightLinear.setVisibility(View.VISIBLE);
        if(typeOfShow.equalsIgnoreCase(SHOW_BOTH)){
            swipeText.setText(getResources().getString(R.string.swipe));
        }else {
            if(swipeLeftLinear.getVisibility() == View.VISIBLE) swipeLeftLinear.setVisibility(View.GONE);
            swipeText.setText(getResources().getString(R.string.swipe_left));
        }
        if(animator2!=null) animator2.start();

    }
    /**
     * Both animators take the duration current at this call and repeat without end, restarting
     * from 0 each cycle.
     */
    public void initAnimate(){
        // Initialize ValueAnimator before displaying the view
        animator1 = ValueAnimator.ofFloat(0f, 1f);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setDuration(defaultAnimDuration);
        animator1.addUpdateListener(this::onLeftSwipeAnimationUpdate);

        animator2 = ValueAnimator.ofFloat(0f, 1f);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(defaultAnimDuration);
        animator2.addUpdateListener(this::onRightSwipeAnimationUpdate);
    }
    /**
     * Hides only the card; any running animator keeps going until clearBuffer cancels it.
     */
    public void disableCardView(){
        if(swipeCardView.getVisibility()==View.VISIBLE) swipeCardView.setVisibility(View.GONE);
    }
    /**
     * Setting the animators to null makes the animateSwipe methods skip starting them until
     * initAnimate creates new ones.
     */
    public void clearBuffer(){
        if(animator1!=null){
            animator1.cancel();
            animator1.removeAllUpdateListeners();
            animator1 = null;
        }
        if(animator2!=null){
            animator2.cancel();
            animator2.removeAllUpdateListeners();
            animator2 = null;
        }
    }
    public void setDefaultAnimDuration(int defaultAnimDuration) {
        this.defaultAnimDuration = defaultAnimDuration;
    }
}

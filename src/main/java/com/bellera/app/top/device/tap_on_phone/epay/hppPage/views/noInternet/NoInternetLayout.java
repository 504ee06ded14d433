package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.noInternet;

import animation.AnimatedImage;

import checks.NullChecks;

import imaging.CharDecoder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.k_2;
import com.bumptech.glide.request.f_2;
import com.bumptech.glide.request.g_2;
import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;
import com.bellera.app.top.device.tap_on_phone.epay.util.LoadingDots;

/**
 * Shows or hides the activity's no-internet panel and starts or stops its loading dots.
 */
public class NoInternetLayout {

    private Activity activity=null;
    private LoadingDots loadingDots=null;

    //-- Constructor --
    public NoInternetLayout(Activity activity){
        this.activity=activity;
    }

    /*** Hide Keyboard ***/
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null && imm.isAcceptingText()) { // verify if the soft keyboard is open
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*** Load Sad Smiley Gif ***/
    private void loadSadSmileyGifImage(AppCompatImageView niSadSmileyImageView){
            NullChecks.checkNotNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            b_2.b(activity).h_2.b(activity)
                    .m()
                    .A(R.raw.sad_smiley)
                    .o()
                    .d(k_2.c)
                    .a(g_2.t(k_2.c))
                    .z(new f_2<AnimatedImage>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, CharDecoder target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(AnimatedImage resource, Object model, CharDecoder target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .y(niSadSmileyImageView);
    }

    /*** Show No Internet Layout ***/
    public void showNoInternetLayout(boolean isShow) {
        // A null activity makes both showing and hiding a no-op.
        if (activity != null) {
            LinearLayout noInternetLinear = activity.findViewById(R.id.ahpp_noInternetLinear);
            if (isShow) {
                // The dots reference is kept so a later hide can stop the animation. A hide before
                // any show skips the stop.
                loadingDots = activity.findViewById(R.id.ahpp_loadingDots);
                loadingDots.startAnimation();
                AppCompatImageView niSadSmileyImageView = activity.findViewById(R.id.ahpp_niSadSmileyImageView);
                loadSadSmileyGifImage(niSadSmileyImageView);
                // The keyboard is dismissed only on the show path.
                hideKeyboard(activity);
            } else {
                if (loadingDots != null) {
                    loadingDots.stopAnimation();
                    HPPUtils.logPrint("Dots--Animation-Stopped-");
                }
            }
            // Visibility changes only when the panel is in the opposite state. A panel that is
            // INVISIBLE stays untouched in both directions.
            if (noInternetLinear.getVisibility() == (isShow ? View.GONE : View.VISIBLE)) {
                noInternetLinear.setVisibility((isShow ? View.VISIBLE : View.GONE));
            }
        }
    }
}

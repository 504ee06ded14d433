/*
 * Shows or hides the activity's offline panel, which is looked up by id on each call. Showing
 * starts the loading-dots animation, loads a sad-face GIF with Glide into the panel's image view
 * and hides the soft keyboard. Hiding stops the dots view remembered from the last show. The only
 * state kept between calls is the activity and that dots view.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.noInternet;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.request.target.Target;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bellera.app.top.R;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;
import com.bellera.app.top.uilayer.custom_view.LoadingDots;

public class NoInternetLayout {

    private Activity activity=null;
    /**
     * Set only by a show call. A hide before any show finds it null and skips stopping the
     * animation.
     */
    private LoadingDots loadingDots=null;

    //-- Constructor --
    public NoInternetLayout(Activity activity){
        this.activity=activity;
    }

    /*** Hide Keyboard ***/
    private void hideKeyboard(Activity activity) {
        // The system service may come back null, which the check below allows for.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A fresh, unattached view is created only to have something to read a window token
            // from when nothing has focus.
            view = new View(activity);
        }
        // isAcceptingText is used as the sign that a soft keyboard is up; when it is false,
        // nothing is hidden.
        if (imm != null && imm.isAcceptingText()) { // verify if the soft keyboard is open
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*** Load Sad Smiley Gif ***/
    private void loadSadSmileyGifImage(AppCompatImageView niSadSmileyImageView){
            // Fails at once with this message when activity is null, before Glide.with is reached.
            Preconditions.checkNotNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            Glide.with(activity)
                    .asGif()
                    .load(R.raw.sad_smiley)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false in both callbacks leaves Glide to put the result, or
                            // the failure, into the view as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(niSadSmileyImageView);
    }

    /*** Show No Internet Layout ***/
    public void showNoInternetLayout(boolean isShow) {
        if (activity != null) {
            LinearLayout noInternetLinear = activity.findViewById(R.id.ahpp_noInternetLinear);
            if (isShow) {
                loadingDots = activity.findViewById(R.id.ahpp_loadingDots);
                loadingDots.startAnimation();
                AppCompatImageView niSadSmileyImageView = activity.findViewById(R.id.ahpp_niSadSmileyImageView);
                loadSadSmileyGifImage(niSadSmileyImageView);
                hideKeyboard(activity);
            } else {
                if (loadingDots != null) {
                    loadingDots.stopAnimation();
                    HPPUtils.logPrint("Dots--Animation-Stopped-");
                }
            }
            // Visibility is switched only from the opposite state, for example GONE to VISIBLE on
            // show. A panel left INVISIBLE is not changed by either call.
            if (noInternetLinear.getVisibility() == (isShow ? View.GONE : View.VISIBLE)) {
                noInternetLinear.setVisibility((isShow ? View.VISIBLE : View.GONE));
            }
        }
    }
}

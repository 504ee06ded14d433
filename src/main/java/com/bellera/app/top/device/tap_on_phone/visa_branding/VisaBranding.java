/*
 * Plays a branding video in a view the caller supplies when the stored card type matches the brand
 * and tap is enabled, and reports through BrandingInterface whether the clip finished or was
 * skipped. A caller sets the listener, then calls showVisaBrandingLogo. The view passed in is
 * kept, so later pause and close calls act on that same player.
 */
package com.bellera.app.top.device.tap_on_phone.visa_branding;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.custom_view.video_player.UniversalVideoView;
import com.bellera.app.top.utility.Utils;

public class VisaBranding {

    public static final String CHECK_FOR_VISA_BRANDING = "CHECK_FOR_VISA_BRANDING";
    /**
     * Used only to build the raw resource URI for the clip.
     */
    private Context context = null;
    private BrandingInterface brandingInterface = null;

    // hold reference to UVV player if in case , we need to close the player
    private UniversalVideoView mVideoView = null;

    public VisaBranding() {
    }

    public VisaBranding(Context context) {
        this.context = context;
    }

    public void setBrandingInterface(BrandingInterface brandingInterface) {
        this.brandingInterface = brandingInterface;
    }

    /**
     * close UVV player
     */
    public void closeBrandingPlayer() {
        // Does nothing before a clip has been shown, or once the clip has stopped playing.
        if (null != mVideoView && mVideoView.isPlaying()) {
            this.mVideoView.closePlayer();
        }
    }

    /**
     *
     * @return true - if loaded card is VISA
     *          false - for other cards
     */
    public boolean isVisaCard() {
        return (!BaseActivity.getCardType().equalsIgnoreCase("VISA")) ? false : true;
    }

    public void pauseBrandingPlayer(){
        if (null != mVideoView && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    /**
     * Load and play the animation if a visa card is used and tap is enabled,
     * else notify that the animation is not needed
     */
    public void showVisaBrandingLogo(UniversalVideoView universalVideoView,boolean isTapEnabled) {
        try {
            // The card type comparison ignores case. When it fails or tap is off, no view is
            // touched and the not-needed callback fires at once.
            if (BaseActivity.getCardType().equalsIgnoreCase("VISA") && isTapEnabled) {
                this.mVideoView = universalVideoView;
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.visa_branding22));
                mVideoView.setZOrderOnTop(true);
                mVideoView.start();

                // The completion handler hides the view passed in and then reports done. It is the
                // only path to onBrandingAnimationDone.
                mVideoView.setOnCompletionListener(mp -> {
                    universalVideoView.setVisibility(View.GONE);
                    Utils.logPrint('D',"branding-play-done");
                    if(null != brandingInterface){
                        brandingInterface.onBrandingAnimationDone();
                    }
                });
            }else {
                if(null != brandingInterface){
                    brandingInterface.onBrandingAnimNotNeeded();
                }
            }
        }catch (Exception e){
            if(null != brandingInterface){
                brandingInterface.onBrandingAnimNotNeeded();
            }
        }
    }
}

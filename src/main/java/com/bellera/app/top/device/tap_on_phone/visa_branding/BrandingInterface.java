package com.bellera.app.top.device.tap_on_phone.visa_branding;

/**
 * Interface to communicate brand animation state
 */
public interface BrandingInterface {
    /**
     * Called after the branding video finishes and its view is hidden.
     */
    void onBrandingAnimationDone();
    /**
     * Called when no animation plays, including after a failure.
     */
    void onBrandingAnimNotNeeded();
}

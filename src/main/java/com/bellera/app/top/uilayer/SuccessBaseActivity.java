package com.bellera.app.top.uilayer;

/**
 * Base of the success screen. When the sleep timeout is reset after the system PIN dialog it ends
 * the task the same way BaseActivity does.
 */
public abstract class SuccessBaseActivity extends BaseActivity {

    public static void runFinishAffinity(SuccessBaseActivity activity, boolean status) {
        resetAndFinishAffinity(activity, status);
    }
}

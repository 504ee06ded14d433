package com.bellera.app.top.uilayer.spin;

import android.content.Context;
import android.util.AttributeSet;

import com.bellera.app.top.uilayer.custom_view.LoadingDots;

/**
 * The SPIN connection indicator on the amount entry screen: the animated dots, coloured by
 * connection state.
 */
public class DotProgress extends LoadingDots {

    public DotProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

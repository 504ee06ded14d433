/*
 * Compound view that inflates view_panel and shows an up or a down arrow image, depending on the
 * expanded state the caller sets. Clicks on the inner linear layout reach dispatchPanelClick
 * through ClearTextClickListener and are forwarded to the registered PanelViewListener. Clicking
 * does not change the arrows by itself, so the listener's owner has to call setPanelExpanded.
 */
package com.bellera.app.top.uilayer.custom_view.panel_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bellera.app.top.R;

import listeners.ClearTextClickListener;

public class PanelView extends FrameLayout {

    private AppCompatImageView panelUpImage;
    private AppCompatImageView panelDownImage;
    /**
     * Stays null until setPanelClickListener is called, and clicks before then are ignored.
     */
    private PanelViewListener panelViewListener = null;

    public PanelView(@NonNull Context context) {
        super(context);
        init();
    }

    public PanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Entry point used by ClearTextClickListener to forward the panel click
    public static void dispatchPanelClick(PanelView panelView, View view) {
        panelView.onPanelLayoutClicked(view);
    }

    private void init() {
        // Inflation must come before initViews, because its findViewById lookups need the inflated
        // children.
        inflate(getContext(), R.layout.view_panel, this);
        initViews();
    }

    private void initViews() {
        LinearLayout linearLayout = findViewById(R.id.vp_linearLayout);
        panelDownImage = findViewById(R.id.vp_panelDownImage);
        panelUpImage = findViewById(R.id.vp_panelUpImage);

        linearLayout.setOnClickListener(new ClearTextClickListener(this, 2));
    }

    public void setPanelClickListener(PanelViewListener listener) {
        this.panelViewListener = listener;
    }

    private void onPanelLayoutClicked(View v) {
            if (panelViewListener != null)
                panelViewListener.onPanelClicked();
    }

    /**
     * Exactly one arrow is visible: up when expanded, down when collapsed.
     */
    public void setPanelExpanded(boolean isExpanded) {
        if (isExpanded) {
            panelUpImage.setVisibility(VISIBLE);
            panelDownImage.setVisibility(GONE);
        } else {
            panelUpImage.setVisibility(GONE);
            panelDownImage.setVisibility(VISIBLE);
        }
    }

    private boolean getExpandStatus(AppCompatImageView imageView) {
        return (imageView.getVisibility() == VISIBLE);
    }

}

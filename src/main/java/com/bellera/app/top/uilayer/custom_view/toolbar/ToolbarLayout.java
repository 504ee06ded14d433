/*
 * Inflates the toolbar layout into this frame and caches the Toolbar, its back and next
 * containers, their icons and the title text. Every constructor routes through init, so these
 * fields are set however the view is created.
 */
package com.bellera.app.top.uilayer.custom_view.toolbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.bellera.app.top.R;

public class ToolbarLayout extends FrameLayout {
    private Toolbar toolbar;
    private LinearLayout backLinear;
    private LinearLayout nextLinear;
    private AppCompatImageView backIcon;
    private AppCompatImageView nextIcon;
    private AppCompatTextView textTitle;
    public ToolbarLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private void init(){
        inflate(getContext(), R.layout.toolbar_layout,this);
        initViews();
    }
    private void initViews(){
        toolbar=findViewById(R.id.toolbar);
        // These lookups search only inside the Toolbar, so the ids must belong to its descendants
        // in the layout; otherwise findViewById returns null.
        backLinear=toolbar.findViewById(R.id.tl_backLinear);
        nextLinear=toolbar.findViewById(R.id.tl_nextLinear);
        backIcon=toolbar.findViewById(R.id.back_icon);
        nextIcon=toolbar.findViewById(R.id.next_icon);
        textTitle=toolbar.findViewById(R.id.toolBarTitle);
    }

}

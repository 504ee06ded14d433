/*
 * Edit text that draws the String held in its tag as a fixed prefix left of the typed text, and
 * widens the left padding by the prefix width so the input starts after it.
 */
package com.bellera.app.top.uilayer.custom_view.prefix_edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PrefixEditText extends AppCompatEditText {
    float mOriginalLeftPadding = -1;

    public PrefixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(0);
    }

    public PrefixEditText(Context context) {
        super(context, null);
    }

    private void calculatePrefix() {
        // The -1 sentinel makes this run once, because otherwise every measure pass would add the
        // prefix width to the padding again. Example: a 30px-wide prefix with 16px compound left
        // padding sets left padding to 46.
        if (mOriginalLeftPadding == -1) {
            String prefix = (String) getTag();
            float[] widths = new float[prefix.length()];
            getPaint().getTextWidths(prefix, widths);
            float textWidth = 0;
            for (float w : widths)
                textWidth += w;
            mOriginalLeftPadding = getCompoundPaddingLeft();
            setPadding((int) (textWidth + mOriginalLeftPadding), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The y value is the first line's baseline from getLineBounds, so the prefix aligns with
        // the typed text.
        canvas.drawText((String) getTag(), mOriginalLeftPadding,getLineBounds(0, null), getPaint());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculatePrefix();
    }
}

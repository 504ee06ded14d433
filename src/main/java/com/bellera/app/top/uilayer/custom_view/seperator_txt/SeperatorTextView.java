package com.bellera.app.top.uilayer.custom_view.seperator_txt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.utility.Utils;

public class SeperatorTextView extends AppCompatTextView {
    public SeperatorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Mycontext=context;
    }
      private Context Mycontext;
    public SeperatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mycontext=context;
    }

    public SeperatorTextView(Context context) {
        super(context, null);
        Mycontext=context;
    }


    /**
     * Draws a 2px line in the primary color across the vertical middle, leaving a 16px gap beside
     * the text.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        // Get the Paint object for drawing

        Paint paint = getPaint();

        // Set the color of the separator, use the app's primary color

        paint.setColor(Utils.getPrimaryColor(Mycontext));

        // Calculate the y coordinate of the split line

        int separatorY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;

        // Calculate the start and end x coordinates of the split line

        int separatorStartX = getPaddingLeft();
        int separatorEndX = getWidth() - getPaddingRight();

        // Calculate the center position of the text and its width

        int centerX = (getWidth() - getPaddingRight() + getPaddingLeft()) / 2;
        // Measured with the same paint as the text, so the gap follows the text size.
        int textWidth = (int) paint.measureText(getText().toString());
        int textHalfWidth = textWidth / 2;


        // START and END contain the LEFT and RIGHT bits, so they take these branches too.
        if ((getGravity() & Gravity.LEFT) == Gravity.LEFT)

        {
            separatorStartX = separatorStartX + textWidth + 8 * 2;
            canvas.drawRect(separatorStartX, separatorY, separatorEndX, separatorY + 2, paint);
        }

        else if ((getGravity() & Gravity.RIGHT) == Gravity.RIGHT)

        {
            separatorEndX = separatorEndX - textWidth - 8 * 2;
            canvas.drawRect(separatorStartX, separatorY, separatorEndX, separatorY + 2, paint);
        }

        else

        {
            canvas.drawRect(separatorStartX, separatorY, centerX - textHalfWidth - 8 * 2, separatorY + 2, paint);
            canvas.drawRect(centerX + textHalfWidth + 8 * 2, separatorY, separatorEndX, separatorY + 2, paint);
        }

    }


}

package com.bellera.app.top.uilayer.custom_view.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad the customer signs on with a finger. Strokes are kept as one path; the signature is handed
 * out as a bitmap of the view's size, black-on-white unless a pen colour is set.
 */
public class SignatureView extends View {

    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private boolean isEmpty = true;
    private float lastX, lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        penPaint.setColor(Color.BLACK);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        setPenSize(3);
    }

    public void setPenColor(int color) {
        penPaint.setColor(color);
        invalidate();
    }

    /** Pen width in dp. */
    public void setPenSize(int size) {
        penPaint.setStrokeWidth(size * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public boolean isBitmapEmpty() {
        return isEmpty;
    }

    /** The signature drawn on white, or null while the view has no size. */
    public Bitmap getSignatureBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, penPaint);
        return bitmap;
    }

    public void clearCanvas() {
        path.reset();
        isEmpty = true;
        invalidate();
    }

    /** Drops the strokes for good; the screen calls it when it lets go of the view. */
    public void clearSgView() {
        clearCanvas();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, penPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                isEmpty = false;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                isEmpty = false;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}

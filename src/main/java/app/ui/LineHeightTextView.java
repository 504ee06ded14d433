package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

public final class LineHeightTextView extends AppCompatTextView
{

  public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  // Returns the first non-negative dimension among the given attributes,
  // resolving theme attribute references; -1 if none is found.
  public static int resolveDimension(Context context, TypedArray a, int... fallbackAttrs)
  {
    int dimensionPixelSize = -1;

    // Stops at the first attribute giving a non-negative size, so earlier attributes take priority
    // over later ones.
    for (int i = 0; i < fallbackAttrs.length && dimensionPixelSize < 0; i++) {
      int attr = fallbackAttrs[i];
      TypedValue value = new TypedValue();

      // A theme attribute reference cannot be read directly as a dimension from the TypedArray, so
      // it is resolved through the current theme instead.
      if (a.getValue(attr, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
        int resId = value.data;
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] { resId });
        dimensionPixelSize = ta.getDimensionPixelSize(0, -1);
        ta.recycle();
      } else {
        dimensionPixelSize = a.getDimensionPixelSize(attr, -1);
      }
    }

    return dimensionPixelSize;
  }

  @Override
  public final void setTextAppearance(Context context, int resid) {
    // setLineHeight works from the current font metrics, so it has to run after the super call,
    // which may change the text size.
    super.setTextAppearance(context, resid);

    // applies the line height of the text appearance when the theme flag is set
    if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
      TypedArray a = context.getTheme().obtainStyledAttributes(resid, R.styleable.MaterialTextAppearance);
      // Index 1 (android:lineHeight) of MaterialTextAppearance is tried before index 2 (lineHeight).
      int lineHeight = LineHeightTextView.resolveDimension(getContext(), a, 1, 2);
      a.recycle();
      // -1 means neither attribute was set. Zero is still applied.
      if (lineHeight >= 0) {
        setLineHeight(lineHeight);
      }
    }
  }
}

package listeners;

import android.widget.CompoundButton;

import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTipView;

/**
 * Routes a tip button check change by kind: 0 is the untipped button, 1 the tipped button, any
 * other value the non-cash button.
 */
public final class TipCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final FilterTipView view;

    public TipCheckChangeListener(FilterTipView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.kind) {
            case 0:
                FilterTipView.dispatchUnTipCheckChange(this.view, button, isChecked);
                return;
            case 1:
                FilterTipView.dispatchTippedCheckChange(this.view, button, isChecked);
                return;
            default:
                FilterTipView.dispatchNonCashCheckChange(this.view, button, isChecked);
        }
    }
}

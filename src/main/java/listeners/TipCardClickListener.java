package listeners;

import android.view.View;

import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTipView;

/**
 * Routes a tip card click by kind: 0 is the untipped card, 1 the tipped card, any other value
 * the non-cash card.
 */
public final class TipCardClickListener implements View.OnClickListener {
    public final int kind;
    public final FilterTipView view;

    public TipCardClickListener(FilterTipView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                FilterTipView.dispatchUnTipCardClick(this.view, v);
                return;
            case 1:
                FilterTipView.dispatchTippedCardClick(this.view, v);
                return;
            default:
                FilterTipView.dispatchNonCashCardClick(this.view, v);
        }
    }
}

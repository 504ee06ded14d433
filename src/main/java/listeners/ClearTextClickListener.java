package listeners;

import android.view.View;

import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTagLabelView;
import com.bellera.app.top.uilayer.custom_view.panel_view.PanelView;

/**
 * Routes a click by kind: 0 clears a FilterTagLabelView's text; any other value is a PanelView
 * header click.
 */
public final class ClearTextClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClearTextClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                FilterTagLabelView.dispatchClearTextClick((FilterTagLabelView) this.target, v);
                return;
            default:
                PanelView.dispatchPanelClick((PanelView) this.target, v);
        }
    }
}

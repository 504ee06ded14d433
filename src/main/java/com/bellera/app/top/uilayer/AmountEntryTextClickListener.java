/*
 * Click listener that keeps a string from construction and hands it, with the clicked view, to one
 * of three UIAmountEntryScreen tag handlers chosen by column.
 */
package com.bellera.app.top.uilayer;

import android.view.View;

public final class AmountEntryTextClickListener implements View.OnClickListener {

    public final int column;
    /**
     * Set from the constructor's tagText parameter and passed unchanged to whichever handler runs.
     */
    public final String row;
    public final UIAmountEntryScreen screen;

    public AmountEntryTextClickListener(UIAmountEntryScreen screen, int column, String tagText) {
        this.column = column;
        this.screen = screen;
        this.row = tagText;
    }

    @Override
    public final void onClick(View view) {
        // Columns 0 and 1 have their own handlers; any other value goes to bridgeTagClick.
        switch (this.column) {
            case 0:
                UIAmountEntryScreen.onTagLabelClicked(this.screen, this.row, view);
                return;
            case 1:
                UIAmountEntryScreen.invokeTagging1ValueLambda(this.screen, this.row, view);
                return;
            default:
                UIAmountEntryScreen.bridgeTagClick(this.screen, this.row, view);
                return;
        }
    }
}

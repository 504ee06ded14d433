/*
 * Runnable form of the tag-text handlers: it keeps a screen and a string from construction and on
 * run passes both to one of two UIAmountEntryScreen methods.
 */
package com.bellera.app.top.uilayer;

public final class AmountEntryTextRunnable implements Runnable {

    public final int column;
    public final String row;
    public final UIAmountEntryScreen screen;

    public AmountEntryTextRunnable(UIAmountEntryScreen screen, int column, String tagText) {
        this.column = column;
        this.screen = screen;
        this.row = tagText;
    }

    @Override
    public final void run() {
        // Only column 0 is special-cased; every other column, including negatives, calls
        // bridgeTagTextChange.
        switch (this.column) {
            case 0:
                UIAmountEntryScreen.invokeInitialiseTagging1Lambda17(this.screen, this.row);
                return;
            default:
                UIAmountEntryScreen.bridgeTagTextChange(this.screen, this.row);
                return;
        }
    }
}

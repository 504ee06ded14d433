package com.bellera.app.top.uilayer;

import com.bellera.app.top.utility.Utils;

class UIAmountEntryScreen$64$1$3
        implements Runnable {
    public UIAmountEntryScreen$64$1$3(UIAmountEntryScreen$64$1 outer, String s) {
        owner = outer;
        message = s;
    }

    public void run() {
        // The pinpad's interim text is shown only if it is non-empty and is not "UICmdShowInfo".
        // Otherwise the loader keeps its current description.
        if (owner.owner.progressLoader != null && Utils.checkStringValue(message) && !message.equalsIgnoreCase("UICmdShowInfo")) {
            owner.owner.progressLoader.setProgressDescription(message);
        }
    }

    final UIAmountEntryScreen$64$1 owner;
    final String message;
}
